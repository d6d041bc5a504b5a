/*
 * Shows a tab of coupon tickets in a scrolling list inside the floating frame, or an empty panel
 * when there are none. The list comes from mData when the view is created and is replaced through
 * refreshData. onPagerShow refreshes the adapter and then runs onViewPagerSelected, which reports
 * whether the floating action button should show and records the first exposure of each ticket.
 * The scroll listener keeps mNeedShowFab current, so the same flag is reported again when the tab
 * is reselected. Exposure records go to a per-user CouponTicketStore through a background task,
 * and the empty panel's button reloads coupons and opens the hall coupon page.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.model.CouponTicket;
import com.nearme.play.sdk.model.CouponTicketId;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabCoupon;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatingFrameTabCouponFragment extends FloatingFrameTabFragment<FloatingFrameTabCoupon> {

    private final String TAG = "TabCouponFragment";
    /**
     * Built in onViewCreated and released in onDestroyView; while it is null, refreshData shows
     * the empty panel instead of binding data.
     */
    private FloatingFrameTabCouponAdapter mAdapter;
    private RecyclerView mRecycleView;
    //控制FloatingActionButton显示的高度
    private int mTargetHeight;
    //标记列表滑动距离是否达到mTargetHeight，来判断FloatingActionButton的显示与不显示
    private boolean mNeedShowFab = false;

    /**
     * Leaves mData null, so the title falls back to the fixed label and the list starts empty
     * until refreshData supplies data.
     */
    public FloatingFrameTabCouponFragment() {
        super(null);
    }

    public FloatingFrameTabCouponFragment(FloatingFrameTabCoupon coupon) {
        super(coupon);
    }

    /**
     * Uses the data's type name when data exists, otherwise the fixed coupon label.
     */
    @Override
    public String getFragmentTitle() {
        if (mData != null) {
            return mData.getTypeName();
        }
        return "可币券";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QGLog.d(TAG, "onCreateView");
        // Inflates with a null root, so the layout root's own layout attributes are not applied;
        // the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_floating_frame_coupon, null, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QGLog.d(TAG,"onDestroyView");
        // Lets the adapter release its own resources, then drops it so later refreshData calls
        // take the empty-panel branch instead of binding to a destroyed list.
        if (mAdapter != null) {
            mAdapter.onDestroyView();
            mAdapter = null;
        }
    }

    /**
     * Nothing to do on hide; button state and exposure are only handled when the tab becomes
     * visible.
     */
    @Override
    public void onPagerHide() {
    }

    @Override
    public void onPagerShow() {
        QGLog.d(TAG, "onPagerShow;");
        // Refreshes the list contents first, then reuses the selection path to report the button
        // state and record exposures.
        if (mAdapter != null) {
            mAdapter.refreshDataAndChanged();
        }
        onViewPagerSelected(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        QGLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        QGLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        QGLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        QGLog.d(TAG, "onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored in the base class field so showEmpty can find the tip, list and empty panel;
        // before this point showEmpty only logs and returns.
        mView = view;
        mRecycleView = view.findViewById(R.id.rvFloatingFrameCoupon);
        List<CouponTicket> dataTypeList = null;
        if (mData != null) {
            dataTypeList = mData.getTypeData();
        }
        // The adapter takes whatever list mData holds now, which may be null; later data arrives
        // through refreshData.
        mAdapter = new FloatingFrameTabCouponAdapter(dataTypeList);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration mDivider = new DividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL);
        // Rows are separated by the inset drawable instead of the default divider.
        mDivider.setDrawable(view.getContext().getDrawable(R.drawable.eg_sdk_inset_floating_fram_coupon));
        mRecycleView.addItemDecoration(mDivider);
        mRecycleView.setAdapter(mAdapter);
        //这里是设置FloatingActionButton显示的高度，列表滑动距离超过这个高度就显示，低于这个高度就隐藏
        mTargetHeight = Float.valueOf(getResources().getDimension(R.dimen.eg_sdk_floating_fab_show_min_y)).intValue();
        //给recycleView添加滑动事件
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Skips all measurement when no one listens for the button.
                if (mOnFloatingActionButtonListener != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        View firstVisibleView = linearLayoutManager.findViewByPosition(firstPosition);
                        if (firstVisibleView != null) {
                            // Estimates the scrolled distance from the first visible row, taking
                            // every row to have that row's height: position 3, height 100 px and
                            // top -40 give 3*100 - (-40) = 340 px, which shows the button when the
                            // target height is 340 or less.
                            int offset = (firstPosition * firstVisibleView
                                    .getHeight() - firstVisibleView.getTop());
                            mNeedShowFab = offset >= mTargetHeight;
                            //设置是否需要显示FloatingActionButton
                            mOnFloatingActionButtonListener.onButtonNeedShow(mData != null ? mData.getType() : 0, mNeedShowFab);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
        // A missing or empty initial list goes straight to the empty panel; a non-empty one leaves
        // the layout as inflated.
        if ((dataTypeList == null || dataTypeList.size() == 0)) {
            showEmpty(true);
        }
    }

    @Override
    public void onViewPagerSelected(boolean frameShowToUser) {
        // Hiding does nothing, so mNeedShowFab keeps its last scroll value for the next time the
        // tab is shown.
        if (!frameShowToUser) {
            QGLog.d(TAG,"onViewPagerSelected; invisible");
            return;
        }
        QGLog.d(TAG,"onViewPagerSelected; visible");
        // Repeats the last scroll decision so the shared button matches this tab right after
        // switching; with no data the type is reported as 0.
        if (mOnFloatingActionButtonListener != null) {
            //控制FloatingActionsButton需不需要显示
            mOnFloatingActionButtonListener.onButtonNeedShow(mData == null ? 0 : mData.getType(), mNeedShowFab);
        }
        //将还未曝光的可币券标记为已曝光
        if (mData != null) {
            // Collects only tickets not yet marked as exposed and marks them here at once, so a
            // second selection before the background write ends does not send them again; an empty
            // batch skips the store entirely.
            List<Object> objects = mData.getTypeData();
            if (objects != null && objects.size() > 0) {
                List<CouponTicket> tickets = null;
                for (Object obj : objects) {
                    if (obj instanceof CouponTicket) {
                        CouponTicket ticket = (CouponTicket) obj;
                        if (!ticket.hasExpoSure) {
                            if (tickets == null) {
                                tickets = new ArrayList<>();
                            }
                            ticket.hasExpoSure = true;
                            tickets.add(ticket);
                        }
                    }
                }
                if (tickets != null && tickets.size() > 0) {
                    handleCouponTicketExposure(tickets);
                }
            }
        }
    }

    /**
     * Only type 1 is handled; other values, and a list that does not exist yet, are ignored.
     */
    @Override
    public void scrollContent(int scrollContentToType) {
        // 1 表示滚动到列表顶部
        if (scrollContentToType == 1) {
            if (mRecycleView != null) {
                mRecycleView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void showEmpty(boolean showEmpty) {
        // Before onViewCreated there is no view to update, so the call is only logged;
        // onViewCreated checks the initial list itself.
        if (mView == null) {
            QGLog.w(TAG,"showEmpty; view has not created");
            return;
        }
        RelativeLayout emptyContainer = mView.findViewById(R.id.rlEmptyContainer);
        TextView emptyMore = mView.findViewById(R.id.tvEmptyMore);
        TextView couponTip = mView.findViewById(R.id.tvFloatingFrameCouponTip);
        // The tip and the list are hidden exactly when the empty panel is shown, and shown
        // otherwise.
        if (couponTip != null) {
            couponTip.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
        if (mRecycleView != null) {
            mRecycleView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
        if (emptyContainer != null) {
            emptyContainer.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            if (emptyMore != null) {
                if (showEmpty) {
                    // The listener is attached only once, guarded by hasOnClickListeners, so
                    // repeated empty states do not rebuild it; leaving the empty state clears it.
                    if (!emptyMore.hasOnClickListeners()) {
                        emptyMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The activity can be gone if the fragment was detached before the
                                // tap.
                                FragmentActivity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
                                // Starts a coupon list reload for the current game through
                                // FloatingManager, then leaves for the hall coupon page.
                                FloatingManager.getInstance().refreshCouponListOnly(activity, gameInfo);
                                jumpToHallCoupon(activity);
                            }
                        });
                    }
                } else {
                    emptyMore.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Coupon rows take no click listener here, so the call is ignored.
     */
    @Override
    public <O> void setOnContentClickListener(OnContentClickListener<O> listener) {
    }

    @Override
    public void refreshData(FloatingFrameTabCoupon mData) {
        // A null or empty update shows the empty panel but keeps the previous mData, so the title
        // and the exposure logic still see the old list.
        if (mData == null) {
            showEmpty(true);
            return;
        }
        QGLog.i(TAG, "refreshData size:" + (mData.getTypeData() == null ? 0 : mData.getTypeData().size()));
        List data = mData.getTypeData();
        if (data == null || data.size() == 0) {
            showEmpty(true);
            return;
        }
        // The data is stored before the adapter check, so it is kept even when the view is gone
        // and the empty panel is shown.
        this.mData = mData;
        if (mAdapter == null) {
            showEmpty(true);
            return;
        }
        showEmpty(false);
        // Full notify, since the whole list is replaced.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handed to ThreadUtil.runOnSubThread; it uses the logged-in user's id to pick that user's
     * ticket store and writes the store once, after the loop.
     */
    private void handleCouponTicketExposure(List<CouponTicket> couponData) {
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                String userId = QuickLoginManager.getInstance().getUid();
                InstantGameSDK.getGameInfo().getAppId();
                CouponTicketStore couponTicketStore = CouponTicketStore.getInstance(userId);
                for (CouponTicket ticket : couponData) {
                    ticket.hasExpoSure = true;
                    // Only tickets flagged as soon to expire or newly granted produce a record;
                    // the others are only marked as exposed.
                    if (ticket.isSoonFired || ticket.isNewGrant) {
                        CouponTicketId couponTicketId = new CouponTicketId();
                        couponTicketId.setId(ticket.id);
                        couponTicketId.setDeadTime(ticket.ticketOriginDeadTime);
                        // With 7 as the soon-to-expire type and 6 as the new-grant type, as the
                        // inline notes say: a soon-to-expire ticket already exposed as 7 that is
                        // also new gets 6, any other soon-to-expire ticket gets 7, and a ticket
                        // that is only new gets 6.
                        if (ticket.isSoonFired) {
                            if (couponTicketStore.hasExposed(couponTicketId, 7)) {//已经按即将过期曝光过
                                if (ticket.isNewGrant) {
                                    couponTicketId.setExposureType(6);
                                } else {
                                    couponTicketId.setExposureType(7);//仍按即将过期记录
                                }
                            } else {
                                couponTicketId.setExposureType(7);
                            }
                        } else {
                            couponTicketId.setExposureType(6);//新发放的可币券
                        }
                        couponTicketStore.setHasExposure(couponTicketId, false);
                    }
                }
                // Persisted once for the whole batch.
                couponTicketStore.store();
            }});
    }

    /**
     * When the hall app is not installed, a guide dialog is shown instead of navigating.
     */
    private void jumpToHallCoupon(FragmentActivity activity) {
        if (!AppUtil.isGameHallExist(activity)) {
            HallGuideInstallManager.getInstance().showGuideDialog(activity, null);
            return;
        }
        QGLog.d(TAG, "jumpToHallCoupon; jump to coupons");
        Intent coinIntent = new Intent(Intent.ACTION_VIEW);
        // Opens in a new task and clears any activities above an existing instance of the target.
        coinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        coinIntent.setData(Uri.parse("oaps://qg/ke/coin/ticket"));
        // Checks that some activity handles the URI before starting it; if none does, a toast says
        // the jump is unavailable.
        if (coinIntent.resolveActivity(activity.getPackageManager()) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("android.activity.windowingMode", 100);
            // The windowing mode extra goes into the options bundle, and LaunchUtil adds the
            // launch source type to it.
            activity.startActivity(coinIntent, LaunchUtil.addLaunchSourceTypeToBundle(bundle));
        } else {
            ToastUtil.showToast(activity.getString(R.string.eg_sdk_text_no_jump));
        }
    }
}
