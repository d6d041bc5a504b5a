/*
 * Shows a timed reward banner over the reader once enough chapters have been read, and asks the
 * activity for a reward ad when the banner is tapped. The activity feeds it in two ways.
 * recordChapter collects distinct chapter ids. onChapterPageShown shows the banner once that count
 * reaches the interval read from preferences and the page belongs to the next chapter. Showing
 * clears the set, so the count starts again. After the show animation ends, a handler counts the
 * number down once a second and starts the hide animation three seconds later, which leaves the
 * layout gone.
 */
package com.talnetro.dreader.reader.view;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.view.IntentParams;
import com.talnetro.dreader.ad.viewmodel.AdViewModel;
import com.talnetro.dreader.databinding.ActivityReaderBinding;
import com.talnetro.dreader.databinding.DisturbRewardLayoutBinding;
import com.talnetro.dreader.reader.server.repository.ReaderRepository;
import com.talnetro.dreader.util.ResourceUtils;
import com.talnetro.readerview.reader.PageInfo;
import com.talnetro.sharedpreference.PreferenceStore;
import com.talnetro.utils.SafeHandler;
import com.unicorn.common.log.Logger;

import java.util.HashSet;

public class ReaderDisturbRewardDelegate {
    private final ReaderActivity activity;
    private View layout;
    private TextView countdownText;
    /**
     * Distinct chapter ids recorded since the banner was last shown. It is a set, so revisiting a
     * chapter does not count twice.
     */
    private HashSet<String> chapterIds;
    /**
     * Chapters needed before the banner can show, read once from preferences with a default of 3.
     */
    private int intervalCount;
    /**
     * Read once at construction with a default of true. Later changes to the stored preference are
     * not seen by this instance.
     */
    private boolean rewardOpen;
    /**
     * Each is loaded on first use and then reused, so its listener is attached only once.
     */
    private Animation showAnim, hideAnim;
    private final SafeHandler handler;

    public ReaderDisturbRewardDelegate(ReaderActivity activity, ActivityReaderBinding binding) {
        this.activity = activity;
        chapterIds = new HashSet<>();
        DisturbRewardLayoutBinding disturbRewardBinding = binding.disturbReward;
        layout = disturbRewardBinding.getRoot();
        countdownText = disturbRewardBinding.countdownText;
        intervalCount = PreferenceStore.get("reader_ad_disturb_interval", 3);
        rewardOpen = PreferenceStore.get("reader_ad_disturb_reward_open", true);
        Logger.named("DisturbReward").log("interval %d isOpenInit %b", intervalCount, rewardOpen);
        layout.setOnClickListener(v -> onEnvelopeClick(activity, v));
        // Message 1 starts the hide animation. Message 2 shows arg1 as the countdown and posts the
        // next value one second later, while that value is still zero or more.
        handler = new SafeHandler(activity) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Logger.named("DisturbReward").log("msg.what %d", msg.what);
                switch (msg.what) {
                    case 1: // hide
                    {
                        // The hide animation's end listener sets the layout to GONE. Without that,
                        // showDisturbReward would see the layout as still visible and never show
                        // the banner again.
                        if (hideAnim == null) {
                            hideAnim = AnimationUtils.loadAnimation(activity, ResourceIds.Anim.disturbRewardOut);
                            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    layout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                        layout.startAnimation(hideAnim);
                        break;
                    }
                    case 2: // refresh
                        // Starting from arg1 = 2, it shows 2 and posts 1, then shows 1 and posts
                        // 0, then shows 0 and stops, because -1 fails the check.
                        int time = msg.arg1;
                        countdownText.setText(String.valueOf(time));
                        time--;
                        if (time >= 0) {
                            sendCountdownMessage(time, 1000);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Queues a message 2 carrying the value to display in arg1, delivered after refreshTime
     * milliseconds. Message.obtain takes the message from the system pool.
     */
    private void sendCountdownMessage(int countdown, long refreshTime) {
        Logger.named("DisturbReward").log("refreshTime %d %d", countdown, refreshTime);
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = countdown;
        handler.sendMessageDelayed(message, refreshTime);
    }

    /**
     * Reports the click with the page the reader came from and the book id, then asks the activity
     * for a reward ad in the DISTURB scene.
     */
    private void onEnvelopeClick(ReaderActivity activity, View v) {
        ReaderRepository.report("0", "envelope_content",
                activity.getFromPage(), activity.getBookEntity().getId());
        this.activity.requestRewardAd(AdViewModel.Scene.DISTURB);
    }

    /**
     * All three must hold: the preference switch is on, the activity reports the reward as
     * expired, and the intent carries a non-empty ad id. adIdStatus is true when the id is empty,
     * which is why it is negated.
     */
    private boolean canShowReward() {
        boolean open = rewardOpen;
        boolean chapterLimitOk = activity.isRewardExpired();
        boolean adIdStatus = TextUtils.isEmpty(IntentParams.getADID(activity.getIntentParams()).getAdId());
        return open && chapterLimitOk && !adIdStatus;
    }

    /**
     * Returns early while the banner is visible, so a second trigger neither reports again nor
     * restarts the animation.
     */
    private void showDisturbReward() {
        Logger.named("DisturbReward").log("showDisturbRewardLayout");
        if (layout.getVisibility() == View.VISIBLE) {
            Logger.named("DisturbReward").log("正在展示");
            return;
        }
        ReaderRepository.report("41", "envelope_content",
                activity.getFromPage(), activity.getBookEntity().getId());

        // Restarts the chapter count, so the next show needs intervalCount new chapter ids.
        chapterIds.clear();
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(activity, ResourceIds.Anim.disturbRewardIn);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.named("DisturbReward").log("onAnimationEnd");
                    // Timing starts when the show animation ends. The hide runs at 3000 ms, and
                    // the countdown steps land at 1000, 2000 and 3000 ms, showing 2, 1 and 0.
                    handler.sendEmptyMessageDelayed(1, 3000);
                    sendCountdownMessage(2, 1000 /* 1 seconds */);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The text starts at 3 before the handler's countdown replaces it, beginning at 2.
        countdownText.setText("3");
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(showAnim);
    }

    /**
     * Shows the banner only when pageInfo and its chapter are present, at least intervalCount
     * distinct chapters are recorded, and the page's chapter index is chapterIndex + 1. For
     * example, with the default of 3 and chapterIndex 5, a page from chapter 6 triggers it.
     */
    public void onChapterPageShown(int chapterIndex, PageInfo pageInfo) {
        if (!canShowReward()) return;
        if (pageInfo != null && pageInfo.getChapter() != null && chapterIds.size() >= intervalCount) {
            if (pageInfo.getChapter().index == chapterIndex + 1) {
                showDisturbReward();
            }
        }
    }

    /**
     * Does not record while canShowReward is false, so chapters read during that time do not count
     * toward the interval. The set absorbs duplicate ids.
     */
    public void recordChapter(String chapterId) {
        if (!canShowReward()) return;
        Logger.named("DisturbReward").log("chapterId %s", chapterId);
        chapterIds.add(chapterId);
    }

    /**
     * Picks the night or day color resource for the banner layout.
     */
    public void applyTheme(boolean isNightMode) {
        ResourceUtils.applyColor(layout, isNightMode ? ResourceIds.Color.disturbRewardNight : ResourceIds.Color.disturbRewardDay);
    }

    /**
     * Stops the layout's running animation and cancels both animations. The null checks cover
     * animations that were never loaded because the banner was never shown or hidden.
     */
    public void release() {
        if (layout != null) {
            layout.clearAnimation();
        }
        if (showAnim != null) {
            showAnim.cancel();
        }
        if (hideAnim != null) {
            hideAnim.cancel();
        }
    }
}
