/*
 * Shows one news detail inside the floating window. Once the view exists, it styles the toolbar,
 * builds a component list, and requests the detail snippet for the item's integer id, then renders
 * the returned components. The shared flag mHasGetNetResult records that content has arrived. It
 * blocks repeat requests, stops the 3-second loading fallback from switching to the empty view,
 * and gates the show report in onStart. The loading, empty and no-network panels swap visibility
 * with the component page, and their updates are sent to the UI thread, so they can be called from
 * any thread.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.snippet.Snippet;
import com.nearme.play.log.QGLog;
import com.nearme.play.module.preview.components.dataformat.ComponentDataFormatter;
import com.nearme.play.module.preview.components.widget.ComponentAdapter;
import com.nearme.play.module.preview.components.widget.ComponentRootLayout;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameGameNew;
import com.nearme.play.sdk.task.floating.request.FloatingDetailRequest;
import com.nearme.play.sdk.utils.NetInfoUtil;
import com.nearme.transaction.TransactionEndListener;

import java.net.HttpURLConnection;
import java.util.List;

/**
 *  悬浮窗 -News Frame 详情页面
 * 新闻详情页面
 */
public class FloatingFrameNewsDetailFragment extends Fragment {
    private final String TAG = "DetailGameNews";
    private ComponentRootLayout mDynamicPage;
    private View mView;
    private COUIToolbar mCOUITitleBar;
    /**
     * Item whose typeActionData carries the detail id; set by the one-argument constructor, and
     * replaced by refreshData when a request actually starts.
     */
    private FloatingFrameGameNew mData;
    private ComponentAdapter mAdapter;
    /**
     * Set to true only in refreshContent, once at least one component has been parsed; nothing in
     * this class resets it, so one fragment instance loads its content at most once.
     */
    private boolean mHasGetNetResult = false;
    /**
     * Told when the toolbar back arrow closes this page, before the fragment is removed.
     */
    private FloatingView.onDetailFragmentListener mOnDetailFragmentListener;

    /**
     * Leaves mData null, so the refreshData call at the end of initData goes straight to the empty
     * view without a request.
     */
    public FloatingFrameNewsDetailFragment() {

    }

    public FloatingFrameNewsDetailFragment(FloatingFrameGameNew data) {
        mData = data;
    }

    /**
     * Runs from onViewCreated and needs mView already set. The adapter must exist before
     * refreshData runs, because refreshContent hands the parsed components to mAdapter.
     */
    private void initData() {
        mDynamicPage = mView.findViewById(R.id.dl_page);
        mCOUITitleBar = mView.findViewById(R.id.couiTitleBar);

        if (mCOUITitleBar != null) {
            int mToolbarNavigationIconColor = getResources().getColor(R.color.coui_color_white);
            mCOUITitleBar.setTitleTextAppearance(getContext(), R.style.couiTextAppearanceHeadline5);
            mCOUITitleBar.setTitleTextColor(mToolbarNavigationIconColor);
            mCOUITitleBar.setNavigationIcon(R.drawable.coui_back_arrow);
            mCOUITitleBar.tintNavigationIconDrawable(mToolbarNavigationIconColor);
            // The close path works only while a fragment manager is present. The listener is
            // notified first, then the fragment is removed and the close is reported.
            mCOUITitleBar.setNavigationOnClickListener(view -> {
                if (getFragmentManager() != null) {
                    if(mOnDetailFragmentListener != null) {
                        mOnDetailFragmentListener.onFragmentClose();  //悬浮窗 - 关闭 新闻详情页面 事件
                    }
                    getFragmentManager().beginTransaction().remove(this).commit();
                    FloatingViewReporter.reportFrameDetailClose(getContext(), true);
                }
            });

            // Only the first TextView child of the toolbar gets vertical centering and start
            // alignment; the loop stops there, so any later TextViews are left as they are.
            for (int i = 0; i < mCOUITitleBar.getChildCount(); i++) {
                View widgetView = mCOUITitleBar.getChildAt(i);
                if (widgetView instanceof TextView) {
                    ((TextView) widgetView).setGravity(Gravity.CENTER_VERTICAL);
                    widgetView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                }
            }
        }

        // The formatter is initialised before any format call in refreshContent can use it.
        ComponentDataFormatter.init(getContext());
        mAdapter = new ComponentAdapter(getContext(), mDynamicPage);
        mDynamicPage.setAdapter(mAdapter);

        refreshData(mData);
    }

    /**
     * Called from the success callback with a non-null snippet. It does nothing once the activity
     * is gone or finishing. Parsed content goes to the adapter; a snippet that yields no
     * components falls through to the empty view.
     */
    private void refreshContent(Snippet data) {
        Activity mActivity = getActivity();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (data != null) {
            List compBeans = ComponentDataFormatter.format(data).getCompBeanList();
            if (compBeans != null && compBeans.size() > 0) {
                // The flag is set before the UI post, so a pending 3-second fallback that runs in
                // between already sees that content arrived.
                mHasGetNetResult = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        showEmpty(false);
                        mAdapter.updateDataAndNotify(compBeans);
                    }
                });

                // Both reports are sent from the calling thread right away, not inside the UI
                // runnable.
                FloatingViewReporter.reportFrameDetailShow(getContext());
                FloatingViewReporter.reportFrameDetailComplete(getContext(), true);
                return;
            }
        }

        // Reached when the snippet is null or its component list is null or empty.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                showEmpty(true);
            }
        });

    }

    /**
     * Swaps the component page with the rlNoNetwork panel. When showing while connected, it sets
     * the empty-news text and the empty-content animation. When showing while offline, it hands
     * over to showNoNetwork. Hiding only restores the page.
     */
    private void showEmpty(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    return;
                }
                if (mDynamicPage == null) {
                    return;
                }
                RelativeLayout rlNoNetwork = mView.findViewById(R.id.rlNoNetwork);
                mDynamicPage.setVisibility(show ? View.GONE : View.VISIBLE);
                if (rlNoNetwork != null) {
                    rlNoNetwork.setVisibility(show ? View.VISIBLE : View.GONE);
                    if (show) {
                        if (NetInfoUtil.isConnectNet(getContext())) {
                            TextView titleView = rlNoNetwork.findViewById(R.id.tvNoNetWorkText);
                            if (titleView != null) {
                                String noData = getResources().getString(R.string.eg_sdk_floating_empty_no_news);
                                // The panel is already in the empty state, so returning here keeps
                                // the running animation instead of restarting it; visibility was
                                // already applied above.
                                if (titleView.getText().toString().equals(noData)) {
                                    return;
                                }
                                titleView.setText(noData);
                            }
                            ImageView errorView = rlNoNetwork.findViewById(R.id.ivNoNetwork);
                            if (errorView instanceof LottieAnimationView) {
                                LottieAnimationView animView = (LottieAnimationView) errorView;
                                animView.cancelAnimation();
                                animView.setAnimation("lottie/eg_sdk_empty_content.json");
                                animView.playAnimation();
                            }
                        } else {
                            // Offline, the shared panel gets the no-network text and animation
                            // instead.
                            showNoNetwork(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * The two guards run on the caller's thread. The visibility change runs at once on the main
     * thread, or is posted to mView otherwise. Each call with true schedules its own fallback
     * check.
     */
    private void showLoading(boolean show) {
        if (mView == null) {
            return;
        }
        if (mDynamicPage == null) {
            return;
        }

        // Looked up once and captured by the runnable below.
        RelativeLayout rlLoading = mView.findViewById(R.id.rlFloatingFrameLoading);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mDynamicPage != null) {
                    mDynamicPage.setVisibility(show ? View.GONE : View.VISIBLE);
                }
                if (rlLoading != null) {
                    rlLoading.setVisibility(show ? View.VISIBLE : View.GONE);
                    if (show) {
                        // Fallback: if no content has arrived 3000 ms after loading is shown,
                        // loading is hidden and the empty view appears. Example: a request starts
                        // at 0 ms and content arrives at 1200 ms; the flag is true by 3000 ms, so
                        // the check does nothing.
                        rlLoading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mHasGetNetResult) {
                                    showLoading(false);
                                    showEmpty(true);
                                }
                            }
                        }, 3000);
                    }
                }
            }
        };

        // Compares loopers to tell whether the caller is already on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            mView.post(run);
        }
    }

    /**
     * Mirrors showEmpty on the same panel, with the no-network text and animation. Called from
     * showEmpty when offline and from the failure callback.
     */
    private void showNoNetwork(boolean noNetwork) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    return;
                }
                if (mDynamicPage == null) {
                    return;
                }
                RelativeLayout rlNoNetwork = mView.findViewById(R.id.rlNoNetwork);
                mDynamicPage.setVisibility(noNetwork ? View.GONE : View.VISIBLE);
                if (rlNoNetwork != null) {
                    rlNoNetwork.setVisibility(noNetwork ? View.VISIBLE : View.GONE);
                    if(noNetwork) {
                        ImageView errorView = rlNoNetwork.findViewById(R.id.ivNoNetwork);
                        TextView titleView = rlNoNetwork.findViewById(R.id.tvNoNetWorkText);
                        if (titleView != null) {
                            String noData = getResources().getString(R.string.eg_sdk_text_no_network);
                            // Same early return as in showEmpty: the panel already shows
                            // no-network, so the animation is not restarted.
                            if (titleView.getText().toString().equals(noData)) {
                                return;
                            }
                            titleView.setText(noData);
                        }

                        if (errorView instanceof LottieAnimationView) {
                            LottieAnimationView animView = (LottieAnimationView) errorView;
                            animView.cancelAnimation();
                            animView.setAnimation("lottie/eg_sdk_empty_net.json");
                            animView.playAnimation();
                        }
                    }

                }
            }
        });
    }

    /**
     * 根据 id 请求详情数据
     *
     * @param requestData 详情数据，其 typeActionData 为详情 id
     */
    public void refreshData(FloatingFrameGameNew requestData) {
        // Starts a request only for a non-null item while no content has arrived yet. Any other
        // case hides loading and shows the empty view.
        if(requestData != null && !mHasGetNetResult) {
            Object data = requestData.getTypeActionData();
            // Only an Integer id is accepted; its decimal string is passed on, so 42 becomes "42".
            // A Long, a String or null falls through to the empty view.
            if(data instanceof Integer) {
                mData = requestData;
                String url = String.valueOf(data);
                FloatingDetailRequest newDetailRequest = new FloatingDetailRequest(url);
                newDetailRequest.request(new TransactionEndListener<Response<Snippet>>() {
                    @Override
                    public void onTransactionFailed(int transactionId, int taskId, int id, Object result) {
                        QGLog.e(TAG, "Resp refreshData; onTransactionFailed; " + (result == null ? "" : result.toString()));
                        showLoading(false);
                        // Only id 201 leads to the no-network view. Every other id shows the empty
                        // view, including checks rerouted from onTransactionSuccess, which pass
                        // their own id along.
                        if(201 == id) {
                            showNoNetwork(true); //展示无网络状态
                        } else {
                            showEmpty(true); //展示 空状态
                        }
                    }

                    @Override
                    public void onTransactionSuccess(int transactionId, int taskId, int id, Response<Snippet> response) {
                        QGLog.d(TAG, "Resp onTransactionSuccess code = " + id);
                        // The checks run in order: HTTP 200, a non-null body, a server code equal
                        // to SUCCESS, and non-null data. The first that fails calls
                        // onTransactionFailed with a reason. Example: HTTP 200 with a failing
                        // server code gives id 200, not 201, so the empty view shows.
                        if (HttpURLConnection.HTTP_OK != id) {
                            onTransactionFailed(transactionId, taskId, id, "request code is not 200");
                            return;
                        }

                        if (response == null) {
                            onTransactionFailed(transactionId, taskId, id, "response is null");
                            return;
                        }

                        if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                            onTransactionFailed(transactionId, taskId, id, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                            return;
                        }

                        Snippet data1 = response.getData();
                        if (data1 == null) {
                            onTransactionFailed(transactionId, taskId, id, "response data is null");
                            return;
                        }

                        refreshContent(data1);
                    }
                });

                //开始 loading
                this.showEmpty(false);
                // Showing loading here also arms the 3-second fallback for this request.
                this.showLoading(true);
                return;
            }
        }

        //结束 loading
        this.showLoading(false);
        //展示 empty 状态
        this.showEmpty(true);
    }

    public void setOnDetailFragmentListener(FloatingView.onDetailFragmentListener listener) {
        this.mOnDetailFragmentListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_floating_frame_news_detail, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the adapter and drops it. A recreated view gets a new adapter because
        // onViewCreated runs initData again.
        if (mAdapter != null) {
            mAdapter.onDestroyView();
            mAdapter = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the detail show again on each start, but only after content has loaded and the
        // adapter still exists with at least one view type.
        if(mAdapter != null
                && mAdapter.getViewTypeCount() > 0
                && mHasGetNetResult) {
            //悬浮窗 - 进入 News Frame 详情 事件
            FloatingViewReporter.reportFrameDetailShow(getContext());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mView must be set before initData, which looks up every child view through it.
        mView = view;
        initData();
    }


}
