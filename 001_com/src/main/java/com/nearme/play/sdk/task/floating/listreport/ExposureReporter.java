/*
 * Reports gift-list items the first time each one is seen on screen. A check runs once right after
 * construction and again 200 ms after every scroll comes to rest; it walks the visible rows, asks
 * ExposureDetector whether each is visible enough and not yet reported, then sends one report and
 * marks its id. The adapter must already be set on the RecyclerView before construction, and a
 * full data change or an insert resets the detector, so items are reported again.
 */
package com.nearme.play.sdk.task.floating.listreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.dialog.GiftDataHelper;

import java.lang.ref.WeakReference;

public class ExposureReporter {
    private final RecyclerView recyclerView;
    private final ExposureDetector detector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak reference so a reporter that lives longer than its screen does not keep the context;
     * reports are skipped once it is gone.
     */
    private final WeakReference<Context> contextRef;

    /**
     * TYPE_MY_GIFT_LIST chooses the received-gift list and the copy action; any other value
     * chooses the full gift list and an action derived from each gift's status.
     */
    private final int type;
    public static final int TYPE_GIFT_LIST = 0;
    public static final int TYPE_MY_GIFT_LIST = -1;

    public ExposureReporter(Context context, RecyclerView recyclerView, ExposureDetector detector, int type) {
        this.type = type;
        this.recyclerView = recyclerView;
        this.detector = detector;
        this.contextRef = new WeakReference<>(context);
        setupDataObserver();
        setupScrollerListener();
    }

    private void checkAndReportExposure() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstVisible = llm.findFirstVisibleItemPosition();
            int lastVisible = llm.findLastVisibleItemPosition();

            for (int i = firstVisible; i <= lastVisible; i++) {
                View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
                if (itemView != null) {
                    int position = recyclerView.getChildAdapterPosition(itemView);
                    // -1 is RecyclerView's no-position value, meaning the view is not bound to a
                    // current adapter item.
                    if (position != -1) {
                        long itemId = recyclerView.getAdapter().getItemId(position);
                        if (detector.isItemExposed(itemView) && !detector.isItemReported(itemId)) {
                            GameGiftInfo info;
                            // The adapter position indexes GiftDataHelper's list directly, so that
                            // list must be in the same order and at least as long as the adapter's
                            // data.
                            if (type == TYPE_MY_GIFT_LIST){
                                info = GiftDataHelper.INSTANCE.getReceivedList().get(position);
                            }else {
                                info = GiftDataHelper.INSTANCE.getGiftList().get(position);
                            }
                            reportExposure(info);
                            detector.markItemAsReported(itemId);
                        }
                    }
                }
            }
        }
    }

    private void reportExposure(GameGiftInfo info) {
        Context context = contextRef.get();
        if (context == null) return;

        FloatingViewReporter.reportGiftCommonShow(context, String.valueOf(info.getGiftId()),
                 type == TYPE_MY_GIFT_LIST ? getAction(TYPE_MY_GIFT_LIST) : getAction(info.getStatus()));
    }

    private void setupDataObserver() {
        recyclerView.getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        detector.reset();
                    }
                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        detector.reset();
                    }
                });
    }

    private void setupScrollerListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The pending check is removed before posting, so at most one check is queued,
                    // and it runs 200 ms after the last time the scroll settles.
                    handler.removeCallbacks(exposeureCheckRunnable);
                    handler.postDelayed(exposeureCheckRunnable, 200);
                } else {
                    // Any new drag or fling cancels a queued check, so rows passing by during a
                    // fling are not counted.
                    handler.removeCallbacks(exposeureCheckRunnable);
                }
            }
        });

        // Queues an initial check on the main thread, letting the items already on screen be
        // reported without any scrolling.
        handler.post(exposeureCheckRunnable);
    }

    /**
     * Field initializers run before the constructor body, so this runnable is already set when the
     * constructor posts it.
     */
    private final Runnable exposeureCheckRunnable = () -> checkAndReportExposure();

    /**
     * Maps a status to a report action: -1 is the my-gift copy action, 1 and 2 have their own
     * actions, and 3 or any other value falls to the receive action; for example type 0 with
     * status 2 reports the all-gone action.
     */
    private String getAction(int gameStatus) {
        String action;
        switch (gameStatus) {
            case -1:
                action = "my_gift_list_copy";
                break;
            case 1:
                action = "gift_list_receive_already";// 已领待发
                break;
            case 2:
                action = "gift_list_all_gone";// 礼包都发完
                break;
            case 3:
            default:// 3.可领取
                action = "gift_list_receive";
                break;
        }

        return action;
    }
}
