/*
 * Shows a tab of ad-free platform tickets in a floating frame as a vertical list, switching to an
 * empty view when there are no items. Data arrives through the constructor or refreshData, and
 * onViewCreated builds the adapter from it. The adapter's ticket-use callback drives
 * requestPlatformAdFreeTime, which sends a consume request and, on a true result, updates the
 * adapter, the per-user CouponTicketStore and the FloatingManager texts. Scrolling and page
 * selection tell the listener whether the floating action button should show for this tab's type,
 * and ticket exposure is written to the store on a background thread by
 * handleCouponTicketExposure. One in-flight flag blocks a second consume request until the first
 * ends.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.model.CouponTicketId;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFreePlatform;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.listener.FloatingFramePlatformAdFreeListener;
import com.nearme.play.sdk.task.floating.request.FloatingFramePlatformAdFreeConsumeRequest;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndUIListener;

import java.util.ArrayList;
import java.util.List;

public class FloatingFrameTabAdFreeFragment extends FloatingFrameTabFragment<FloatingFrameTabAdFree> {
    private final String TAG = "TabAdFreeFragment";

    private FloatingFrameTabAdFreeAdapter mAdapter;
    private RecyclerView mRecycleView;
    /**
     * Last show decision made in onScrolled, replayed to the listener in onViewPagerSelected so
     * that returning to this page restores the button state without any scrolling.
     */
    private boolean mNeedShowFab = false;

    /**
     * Handed to the adapter only in onViewCreated, so setPlatformAdFreeTotalTime must run before
     * the view is created for the value to reach the list.
     */
    private long mPlatformAdFreeTotalTime;
    /**
     * Set when a consume request is sent and cleared on failure or when the server answers true;
     * while set, further ticket taps are reported as "is requesting" and dropped.
     */
    private boolean mIsRequestAddTime = false;

    /**
     * Passes null data, so onViewCreated shows the empty view until refreshData supplies items.
     */
    public FloatingFrameTabAdFreeFragment(){
        this(null);
    }

    public FloatingFrameTabAdFreeFragment(FloatingFrameTabAdFree data){
        super(data);
    }

    @Override
    public void refreshData(FloatingFrameTabAdFree data){
        if(data == null){
            showEmpty(true);
            return;
        }

        QGLog.i(TAG,"refreshData size:" + (data.getTypeData() == null ? 0 : data.getTypeData().size()));

        List typeData = data.getTypeData();
        if (typeData == null || typeData.size() == 0) {
            showEmpty(true);
            return;
        }

        mData = data;

        if (mAdapter != null) {
            showEmpty(false);
            mAdapter.setData(typeData);
            mAdapter.notifyDataSetChanged();
        } else {
            showEmpty(true);
        }
    }

    @Override
    public String getFragmentTitle(){
        if(mData != null){
            return mData.getTypeName();
        }else{
            return getString(R.string.eg_sdk_floating_frame_tab_ad_free_default);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QGLog.d(TAG,"onCreateView");
        return inflater.inflate(R.layout.fragment_floating_frame_ad_free,null,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mView = view;
        mRecycleView = view.findViewById(R.id.rvFloatingFrameAdFree);
        List data;
        if(mData != null){
            data = mData.getTypeData();
        }else{
            data = null;
        }
        mAdapter = new FloatingFrameTabAdFreeAdapter(data);
        mAdapter.setPlatformAdFreeTotalTime(mPlatformAdFreeTotalTime);
        mAdapter.setPlatformAdFreeListener(new FloatingFramePlatformAdFreeListener() {
            @Override
            public void onTicketUse(int position, FloatingFrameAdFreePlatform ticket) {
                requestPlatformAdFreeTime(position, ticket);
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(view.getContext().getDrawable(R.drawable.eg_sdk_inset_floating_fram_coupon));
        mRecycleView.addItemDecoration(decoration);
        mRecycleView.setAdapter(mAdapter);

        // The dimension is truncated to whole pixels; the button is wanted once the estimated
        // scroll offset reaches this value.
        int targetHeight = Float.valueOf(getResources().getDimension(R.dimen.eg_sdk_floating_fab_show_min_y)).intValue();
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With no listener no offset is computed, so mNeedShowFab keeps its previous
                // value.
                if(mOnFloatingActionButtonListener == null){
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int scrollY = 0;
                if(layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                    if(firstVisibleView != null){
                        // approximate scroll offset, assuming equal item heights
                        scrollY = (firstVisibleItemPosition * firstVisibleView.getHeight()) - firstVisibleView.getTop();
                        // Example: first visible position 3, item height 200 and top -50 give
                        // scrollY = 600 + 50 = 650, so with a target of 500 the button is wanted.
                        boolean needShow = scrollY >= targetHeight;
                        mNeedShowFab = needShow;
                        // Type 0 is reported when no data is stored.
                        mOnFloatingActionButtonListener.onButtonNeedShow(mData != null ? mData.getType() : 0,needShow);
                    }
                }
            }
        });

        // Covers both null data and an empty list; a non-empty list leaves visibility as inflated.
        if (data == null || data.size() == 0) {
            showEmpty(true);
        }
    }

    @Override
    public void onPagerShow() {
        QGLog.d(TAG,"onPagerShow;");

        if(mAdapter != null){
            mAdapter.refreshDataAndChanged();
        }

        onViewPagerSelected(true);
    }

    @Override
    public void onPagerHide() {
        //no implement
    }

    @Override
    public void onViewPagerSelected(boolean visible) {
        if(visible){
            QGLog.d(TAG,"onViewPagerSelected; visible");
        }else{
            QGLog.d(TAG,"onViewPagerSelected; invisible");
            return;
        }

        if(mOnFloatingActionButtonListener != null){
            mOnFloatingActionButtonListener.onButtonNeedShow(mData == null ? 0 : mData.getType(),mNeedShowFab);
        }

        if(mData == null){
            return;
        }
        List typeData = mData.getTypeData();
        if(typeData == null || typeData.size() <= 0){
            return;
        }

        List<FloatingFrameAdFreePlatform> exposureList = null;
        for (Object item : typeData) {
            if (item instanceof FloatingFrameAdFreePlatform) {
                FloatingFrameAdFreePlatform ticket = ((FloatingFrameAdFreePlatform) item);
                if (!ticket.getHasExpoSure()) {
                    if(exposureList == null){
                        exposureList = new ArrayList<>();
                    }
                    // Flagged here on the calling thread, before the background task runs, so a
                    // quick second selection does not collect the same ticket again.
                    ticket.setHasExpoSure(true);
                    exposureList.add(ticket);
                }
            }
        }
        if(exposureList == null || exposureList.size() <= 0){
            return;
        }
        handleCouponTicketExposure(exposureList);
    }

    @Override
    public void onPause() {
        super.onPause();
        QGLog.d(TAG,"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        QGLog.d(TAG,"onResume");
    }

    @Override
    public void onStart(){
        super.onStart();
        QGLog.d(TAG,"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        QGLog.d(TAG,"onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QGLog.d(TAG,"onDestroyView");
        if(mAdapter != null){
            mAdapter.onDestroyView();
            mAdapter = null;
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if(mView == null){
            QGLog.w(TAG,"showEmpty; view has not created");
            return;
        }
        RelativeLayout containerRlEmpty = mView.findViewById(R.id.rlEmptyContainer);
        if(mRecycleView != null){
            mRecycleView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if(containerRlEmpty != null){
            containerRlEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void scrollContent(int type) {
        // 1: scroll to top
        if(type == 1){
            if(mRecycleView != null){
                mRecycleView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public <O> void setOnContentClickListener(@Nullable OnContentClickListener<O> listener) {
        // dont use
    }

    public void setPlatformAdFreeTotalTime(long totalTime){
        mPlatformAdFreeTotalTime = totalTime;
    }

    /**
     * Called from the adapter's ticket-use callback with the row position. A ticket without an id,
     * or a tap while a request is in flight, is reported and returns before the flag is touched or
     * any request is made.
     */
    private void requestPlatformAdFreeTime(int ticketIndex, FloatingFrameAdFreePlatform ticket){
        Context appContext = AppUtil.getAppContext();

        Long platformId = ticket.getPlatformId();
        if (platformId == null) {
            FloatingViewReporter.reportFrameTabClick(appContext,getCurrentData(),ticketIndex,"","ticket id is null");
            return;
        }
        if (mIsRequestAddTime) {
            QGLog.w(TAG, "requestPlatformAdFreeTime; is requesting");
            FloatingViewReporter.reportFrameTabClick(appContext, getCurrentData(), ticketIndex, String.valueOf(platformId), "is requesting");
            return;
        }
        // Set before the request goes out, so taps during the network call are rejected.
        mIsRequestAddTime = true;

        String accessToken = QuickLoginManager.getInstance().getPlatToken();
        FloatingFramePlatformAdFreeConsumeRequest request = new FloatingFramePlatformAdFreeConsumeRequest(platformId, accessToken);
        request.request(new TransactionEndUIListener<Response<Boolean>>() {
            @Override
            public void onTransactionFailedUI(int bizCode, int errCode, int responseCode, Object data) {
                // Shows a failure toast, clears the flag so the user can try again, and reports
                // the reason, or "no error info" when no data came back.
                String failReason = data == null ? "no error info" : data.toString();
                QGLog.e(TAG, "requestPlatformAdFreeTime; onTransactionFailed; " + failReason);
                ToastUtil.showToast(R.string.eg_sdk_text_coupon_use_fail);
                mIsRequestAddTime = false;

                FloatingViewReporter.reportFrameTabClick(appContext, getCurrentData(), ticketIndex, String.valueOf(platformId), failReason);
            }

            @Override
            public void onTransactionSuccessUI(int bizCode, int errCode, int responseCode, Response<Boolean> data) {

                // A delivered response is still checked in order: HTTP 200, a non-null body, the
                // success code, then non-null data; each failed check goes to onTransactionFailed
                // with its own reason.
                if (responseCode != 200) {
                    onTransactionFailed(bizCode, errCode, responseCode, "request code is not 200");
                    return;
                }
                if (data == null) {
                    onTransactionFailed(bizCode, errCode, responseCode, "response is null");
                    return;
                }

                if (!ResponseCode.SUCCESS.getCode().equals(data.getCode())) {
                    onTransactionFailed(bizCode, errCode, responseCode, "response code is not success, current is " + data.getCode() + " , msg is " + data.getMsg());
                    return;
                }

                Boolean rd = data.getData();
                if (rd == null) {
                    onTransactionFailed(bizCode, errCode, responseCode, "response data is null");
                    return;
                }

                // Only true applies the ticket; false is handled as a failure with its own reason.
                if (rd) {
                    FloatingViewReporter.reportFrameTabClick(appContext, getCurrentData(), ticketIndex, String.valueOf(platformId), "success");

                    // Cleared before the activity check, so a closing screen does not leave later
                    // requests blocked.
                    mIsRequestAddTime = false;

                    Activity activity = getActivity();
                    // Only a finishing activity skips the local updates below; a null activity
                    // does not stop them.
                    if(activity != null && activity.isFinishing()){
                        return;
                    }
                    if (mAdapter != null) {
                        mAdapter.addPlatformAdFreeTime(ticketIndex,ticket);
                    }
                    // The id is removed from store lists 4 and 3 for the current uid, so the used
                    // ticket is no longer counted there.
                    CouponTicketStore ticketStore = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid());
                    ticketStore.removeTicketLongId(platformId,4);
                    ticketStore.removeTicketLongId(platformId,3);

                    List<FloatingFrameAdFreePlatform> ticketList = new ArrayList<>();
                    ticketList.add(ticket);
                    // Exposure is recorded again for the used ticket alone; its state after the
                    // adapter update picks the exposure type in handleCouponTicketExposure.
                    handleCouponTicketExposure(ticketList);

                    // The deadline text stays on only while store list 4 still holds an id after
                    // the removal above.
                    boolean isEmptyCouponAdFree = ticketStore.getTicketLongId(4).isEmpty();
                    FloatingManager.getInstance().updatePlatformTicketDeadLineText(!isEmptyCouponAdFree);

                    // Any ticket not in use makes this true and stops the scan; with no data it
                    // stays false, and the result feeds both mData and the reminder text.
                    boolean hasUnusedAds = false;
                    if(mData != null){
                        List typeData = mData.getTypeData();
                        if (typeData != null && !typeData.isEmpty()) {
                            for (Object itemData : typeData) {
                                if (itemData instanceof FloatingFrameAdFreePlatform) {
                                    FloatingFrameAdFreePlatform ticket = (FloatingFrameAdFreePlatform) itemData;
                                    if (!ticket.getPlatformIsUsing()) {
                                        hasUnusedAds = true;
                                        break;
                                    }
                                }
                            }
                        }
                        mData.setPlatformAdHasNotUse(hasUnusedAds);
                    }
                    FloatingManager.getInstance().updatePlatformTicketRemindText(hasUnusedAds);
                    // Runs after a successful use, cancelling the pending use-ticket message.
                    FloatingManager.getInstance().cancelTicketToUseMessage();
                } else {
                    onTransactionFailed(bizCode, errCode, responseCode, "response data is false");
                }
            }
        });
    }

    private void handleCouponTicketExposure(List<FloatingFrameAdFreePlatform> list) {
        // The work runs on a sub thread: the store is loaded for the current uid, each ticket is
        // turned into a CouponTicketId with its deadline and an exposure type, passed to
        // setHasExposure with false, and the store is written once after the loop.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                String uid = QuickLoginManager.getInstance().getUid();
                InstantGameSDK.getGameInfo().getAppId();
                CouponTicketStore ticketStore = CouponTicketStore.getInstance(uid);
                for (FloatingFrameAdFreePlatform ticket : list) {
                    ticket.setHasExpoSure(true);
                    Long ticketId = ticket.getPlatformId();
                    // A ticket without an id is still flagged as exposed but never reaches the
                    // store.
                    if (ticketId == null) {
                        continue;
                    }
                    // Cases traced below: a ticket in use gets type 5; one in list 4 that has
                    // already been exposed as type 4 gets 3 if list 3 also holds it, else 4; one
                    // in list 4 not yet exposed gets 4; one only in list 3 gets 3; one in neither
                    // list keeps no type set.
                    CouponTicketId couponTicketId = new CouponTicketId();
                    couponTicketId.setId(ticketId);
                    couponTicketId.setDeadTime(ticket.getDeadTime());
                    // choose the exposure type from the ticket state and the stored ticket ids
                    if (ticket.getPlatformIsUsing()) {
                        couponTicketId.setExposureType(5);
                    } else if (ticketStore.searchTicketId(ticketId, 4)) {
                        if (ticketStore.hasExposed(couponTicketId, 4)) {
                            if (ticketStore.searchTicketId(ticketId, 3)) {
                                couponTicketId.setExposureType(3);
                            } else {
                                couponTicketId.setExposureType(4);
                            }
                        } else {
                            couponTicketId.setExposureType(4);
                        }
                    } else if (ticketStore.searchTicketId(ticketId, 3)) {
                        couponTicketId.setExposureType(3);
                    }
                    ticketStore.setHasExposure(couponTicketId, false);
                }
                // A single store call after the loop saves every change made for this list.
                ticketStore.store();
            }
        });
    }
}
