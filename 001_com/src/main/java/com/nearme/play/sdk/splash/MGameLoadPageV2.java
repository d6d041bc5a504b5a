/*
 * Drives a game-loading splash page that shows the current game between two neighbours taken from
 * a circular game list, with a title bar and a dismissible guide banner on top. setGamesData must
 * run before showLoading or updateLoading: it stores the list, works out the wrap-around neighbour
 * indices, and picks a scroll direction from the previously shown page. showLoading sets the bar
 * and guide texts from the current item, then calls updateLoading, which fills three name labels
 * and passes three icon URIs to the icon view in an order set by that direction. When the icon
 * view reports a scroll, the name labels play a matching slide animation. Two flags, shared by the
 * animations and updateLoading, block overlapping slides and stop relabelling once a slide has
 * finished; reset clears both flags. errorLoading and renderFrameLoading hide the extra views, and
 * reset shows them again.
 */
package com.nearme.play.sdk.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.game.GameListItem;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import java.util.List;
import java.util.Random;

public class MGameLoadPageV2 extends SGameLoadPageV2 {
    private static final String TAG = "MGameLoadPage";
    private static final String DP_JUMP_GAME_LIST = "oaps://qg/gameGroup/gamelist";

    /**
     * Values stored in mScrollDirection. setGamesData assigns the matching literals 0, 1 and 2, so
     * keep these in step with it.
     */
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_LEFT = 2;

    private View mActionBarContent;
    private ImageView mActionBack;
    private TextView mActionTitle;

    private View mGuideContent;
    private NearMarqueeTextView mGuideTitle;

    private COUIRoundImageView mLoadIconLeft;
    private COUIRoundImageView mLoadIconRight;
    private TextView mLoadTitleLeft;
    private TextView mLoadTitleRight;

    private GameIconPageView mLoadIconRoot;

    /**
     * Set only by setGamesData. showLoading and updateLoading index into it without a null check,
     * so it must be set before they run.
     */
    private List<GameListItem> mGameItems;
    private int mLastIndex = -1;
    private int mCurrentIndex = 0;
    private int mLeftIndex = -1;
    private int mRightIndex = -1;
    private int mScrollDirection = 0;
    /**
     * True from the moment a name slide is posted until it ends or is cancelled. A second scroll
     * request during that window is ignored.
     */
    private boolean mNameIsAnimating = false;
    /**
     * Set after a name slide completes. It makes updateLoading a no-op so the labels keep the
     * post-slide text, and it stays set until reset.
     */
    private boolean mMoreGameHasAnimate = false;

    public MGameLoadPageV2(ViewGroup parent) {
        // Passes null for both the event and the package.
        this(parent, null, null);
    }

    public MGameLoadPageV2(ViewGroup parent, GameLoaderV2.Event event, String pkg) {
        super(parent, event, pkg);
    }

    @Override
    public void initSelf() {
        super.initSelf();

        mActionBarContent = mLoadViewRoot.findViewById(R.id.clTitleContainer);
        mActionBack = mActionBarContent.findViewById(R.id.ivSplashBack);
        mActionTitle = mActionBarContent.findViewById(R.id.tvTitle);

        mGuideContent = mLoadViewRoot.findViewById(R.id.guideContent);
        mGuideTitle = mGuideContent.findViewById(R.id.tvSplashText);

        mLoadIconRoot = mLoadContent.findViewById(R.id.ivSplashMoreGameIcon);
        mLoadIcon = mLoadIconRoot.findViewById(R.id.ivSplashGameIconCenter);
        mLoadIconLeft = mLoadIconRoot.findViewById(R.id.ivSplashGameIconLeft);
        mLoadIconRight = mLoadIconRoot.findViewById(R.id.ivSplashGameIconRight);
        mLoadTitle = mLoadContent.findViewById(R.id.tvSplashGameNameCenter);
        mLoadTitleLeft = mLoadContent.findViewById(R.id.tvSplashGameNameLeft);
        mLoadTitleRight = mLoadContent.findViewById(R.id.tvSplashGameNameRight);

        // Connects the icon pager to the name labels, so each icon scroll triggers the matching
        // text slide.
        mLoadIconRoot.setGameIconListener(new GameIconPageView.onGameIconAnimateListener() {
            @Override
            public void onScrollToLeft() {
                scrollNameToLeft();
            }

            @Override
            public void onScrollToRight() {
                scrollNameToRight();
            }
        });

        mActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no engine helper is registered, the back button does nothing. Any exception
                // from exitGame is printed and swallowed, so the click never crashes the page.
                IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
                if (gameEngineHelper != null) {
                    try {
                        gameEngineHelper.exitGame(DP_JUMP_GAME_LIST, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ImageView guideClose = mGuideContent.findViewById(R.id.ivSplashClose);
        // Closing the guide only hides it; reset makes it visible again.
        guideClose.setOnClickListener(view -> mGuideContent.setVisibility(View.GONE));
    }

    @Override
    public int createInflateRes() {
        return R.layout.layout_splash_game_load_more;
    }

    @Override
    public void errorLoading(int errorType) {
        super.errorLoading(errorType);
        mLoadTitleLeft.setVisibility(View.GONE);
        mLoadTitleRight.setVisibility(View.GONE);
        mLoadIconLeft.setVisibility(View.GONE);
        mLoadIconRight.setVisibility(View.GONE);
        mGuideContent.setVisibility(View.GONE);
        // Leaves only the centre icon and title (handled by the superclass) for the error state.
        mActionBarContent.setVisibility(View.GONE);
    }

    @Override
    public void renderFrameLoading(final Drawable drawable) {
        super.renderFrameLoading(drawable);
        // Hides the title bar and guide while a frame drawable is rendered. reset restores them.
        mActionBarContent.setVisibility(View.GONE);
        mGuideContent.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing both animation flags makes updateLoading fill the labels again on the next
        // call.
        mNameIsAnimating = false;
        mMoreGameHasAnimate = false;
        mLoadIconLeft.setVisibility(View.VISIBLE);
        mLoadIconRight.setVisibility(View.VISIBLE);
        mLoadTitleLeft.setVisibility(View.VISIBLE);
        mLoadTitleRight.setVisibility(View.VISIBLE);

        mGuideContent.setVisibility(View.VISIBLE);
        mActionBarContent.setVisibility(View.VISIBLE);
    }

    public void scrollNameToLeft() {
        final TextView titleCenter = mLoadTitle;
        final TextView titleRight = mLoadTitleRight;
        final TextView titleLeft = mLoadTitleLeft;
        // The views come from initSelf, so a call made before initialisation returns without
        // animating.
        if (titleCenter == null || titleRight == null || titleLeft == null) {
            return;
        }
        // Only one slide runs at a time, and a request that arrives mid-slide is dropped, not
        // queued.
        if (mNameIsAnimating) {
            return;
        }

        // Runs through mParent.post, so the getX() reads happen when the runnable executes, after
        // any pending layout. For example, with a 60 dp offset, a centre label at X=300 px on a 3x
        // density screen slides to 120 px while it fades and shrinks.
        Runnable scrollLeftAnimator = () -> {
            float centerInitX = titleCenter.getX();
            int dx = ConvertionUtils.dp2px(mContext, 60);
            PathInterpolator move = new PathInterpolator(0.3f, 0, 0.2f, 1);
            LinearInterpolator alpha = new LinearInterpolator();

            ObjectAnimator centerMoveX = ObjectAnimator.ofFloat(titleCenter, "X", centerInitX,
                    centerInitX - dx);
            ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(titleCenter, "Alpha", 1f, 0f);
            ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(titleCenter, "ScaleX", 1f, 0.8f);
            ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(titleCenter, "ScaleY", 1f, 0.8f);
            centerMoveX.setInterpolator(move);
            centerMoveX.setDuration(400);
            centerAlpha.setInterpolator(alpha);
            // Alpha finishes in 250 ms, before the 400 ms move and scale, so the label is
            // invisible for the last part of its travel.
            centerAlpha.setDuration(250);
            centerScaleX.setInterpolator(move);
            centerScaleX.setDuration(400);
            centerScaleY.setInterpolator(move);
            centerScaleY.setDuration(400);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(centerMoveX, centerAlpha, centerScaleX, centerScaleY);

            // The right label must be visible before it animates in. It starts 60 dp further right
            // and ends at its own laid-out X.
            titleRight.setVisibility(View.VISIBLE);
            float rightInitX = titleRight.getX();

            ObjectAnimator rightMoveX = ObjectAnimator.ofFloat(titleRight, "X", rightInitX + dx,
                    rightInitX);
            ObjectAnimator rightAlpha = ObjectAnimator.ofFloat(titleRight, "Alpha", 0f, 1f);
            ObjectAnimator rightScaleX = ObjectAnimator.ofFloat(titleRight, "ScaleX", 0.8f, 1f);
            ObjectAnimator rightScaleY = ObjectAnimator.ofFloat(titleRight, "ScaleY", 0.8f, 1f);
            rightMoveX.setInterpolator(move);
            rightMoveX.setDuration(400);
            rightAlpha.setInterpolator(alpha);
            rightAlpha.setDuration(250);
            rightScaleX.setInterpolator(move);
            rightScaleX.setDuration(400);
            rightScaleY.setInterpolator(move);
            rightScaleY.setDuration(400);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(rightMoveX, rightAlpha, rightScaleX, rightScaleY);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorSet1, animatorSet2);
            set.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only X is restored here. Alpha stays 0 and scale stays 0.8, so the
                            // centre label remains hidden at its original spot.
                            titleCenter.setX(centerInitX);
                            mNameIsAnimating = false;
                            // From now on, updateLoading no longer rewrites the labels.
                            mMoreGameHasAnimate = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancelled slide frees the guard but leaves mMoreGameHasAnimate
                            // unchanged, so later updateLoading calls still relabel.
                            mNameIsAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            set.start();
        };
        // The flag is set before posting, so a second call made before the runnable runs is
        // already rejected.
        mNameIsAnimating = true;
        mParent.post(scrollLeftAnimator);

    }

    public void scrollNameToRight() {
        final TextView titleCenter = mLoadTitle;
        final TextView titleLeft = mLoadTitleLeft;
        final TextView titleRight = mLoadTitleRight;
        if (titleCenter == null || titleRight == null || titleLeft == null) {
            return;
        }
        if (mNameIsAnimating) {
            return;
        }

        // Mirror of scrollNameToLeft: the centre label moves 60 dp right and fades out, while the
        // left label enters from 60 dp further left.
        Runnable scrollLeftAnimator = () -> {
            float centerInitX = titleCenter.getX();
            int dx = ConvertionUtils.dp2px(mContext, 60);
            PathInterpolator move = new PathInterpolator(0.3f, 0, 0.2f, 1);
            LinearInterpolator alpha = new LinearInterpolator();

            ObjectAnimator centerMoveX = ObjectAnimator.ofFloat(titleCenter, "X", centerInitX,
                    centerInitX + dx);
            ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(titleCenter, "Alpha", 1f, 0f);
            ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(titleCenter, "ScaleX", 1f, 0.8f);
            ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(titleCenter, "ScaleY", 1f, 0.8f);
            centerMoveX.setInterpolator(move);
            centerMoveX.setDuration(400);
            centerAlpha.setInterpolator(alpha);
            centerAlpha.setDuration(250);
            centerScaleX.setInterpolator(move);
            centerScaleX.setDuration(400);
            centerScaleY.setInterpolator(move);
            centerScaleY.setDuration(400);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(centerMoveX, centerAlpha, centerScaleX, centerScaleY);

            // The left label is shown before its fade-in, ending at its laid-out X.
            titleLeft.setVisibility(View.VISIBLE);
            float leftInitX = titleLeft.getX();

            ObjectAnimator leftMoveX = ObjectAnimator.ofFloat(titleLeft, "X", leftInitX - dx,
                    leftInitX);
            ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(titleLeft, "Alpha", 0f, 1f);
            ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(titleLeft, "ScaleX", 0.8f, 1f);
            ObjectAnimator leftScaleY = ObjectAnimator.ofFloat(titleLeft, "ScaleY", 0.8f, 1f);
            leftMoveX.setInterpolator(move);
            leftMoveX.setDuration(400);
            leftAlpha.setInterpolator(alpha);
            leftAlpha.setDuration(250);
            leftScaleX.setInterpolator(move);
            leftScaleX.setDuration(400);
            leftScaleY.setInterpolator(move);
            leftScaleY.setDuration(400);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(leftMoveX, leftAlpha, leftScaleX, leftScaleY);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorSet1, animatorSet2);
            set.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only X is put back, so the centre label stays transparent and scaled
                            // down after the slide.
                            titleCenter.setX(centerInitX);
                            mNameIsAnimating = false;
                            mMoreGameHasAnimate = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mNameIsAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            set.start();
        };
            // The guard is raised before posting, which closes the gap until the runnable runs.
            mNameIsAnimating = true;
            mParent.post(scrollLeftAnimator);
    }

    /**
     * The caller must pass a non-empty list. A size of 0 makes the modulo throw
     * ArithmeticException, and the indices must lie inside the list.
     */
    public void setGamesData(List<GameListItem> list, int startPage, int lastPage) {
        mLastIndex = lastPage;
        mCurrentIndex = startPage;
        mGameItems = list;
        // Neighbours wrap around. With 5 items and startPage 0, the right index is 1 and the left
        // index is (0-1+5)%5 = 4.
        mRightIndex = (startPage + 1) % list.size();
        mLeftIndex = ((startPage - 1) + list.size()) % list.size();
        // If the previous page was the right neighbour, the direction is 1 (right); if it was the
        // left one, it is 2 (left); otherwise 0. With 2 items, both neighbours are the same index
        // and the right test wins. With 1 item, both neighbours equal startPage.
        if (lastPage == mRightIndex) {
            mScrollDirection = 1;
        } else if (lastPage == mLeftIndex) {
            mScrollDirection = 2;
        } else {
            mScrollDirection = 0;
        }
        QGLog.d(TAG, "setGamesData, current=" + startPage + ",dire=" + mScrollDirection);
    }

    @Override
    public void updateLoading(String name, String uri) {
        // Skipped while a slide is running or after one has completed, so these calls do not
        // overwrite labels that the animation has already moved.
        if (!mMoreGameHasAnimate && !mNameIsAnimating) {
            QGLog.d(TAG, "updateLoading, iconUrl=" + uri);
            // Uses the stored indices, not the name and uri arguments; those are used only for
            // logging.
            GameListItem gameItem = mGameItems.get(mCurrentIndex);
            GameListItem gameItemLeft = mGameItems.get(mLeftIndex);
            GameListItem gameItemRight = mGameItems.get(mRightIndex);
            switch (mScrollDirection) {
            // In this case lastPage equals mRightIndex, so the centre label shows the previously
            // shown game and the left label shows the current one. The icon view receives the
            // current, right and left URIs in that order, along with the direction.
            case DIRECTION_RIGHT:
                mLoadTitle.setText(gameItemRight.mName);
                mLoadTitleLeft.setText(gameItem.mName);
                mLoadTitleRight.setText(gameItemLeft.mName);
                mLoadIconRoot.initGameIconsUri(gameItem.mIcon, gameItemRight.mIcon, gameItemLeft.mIcon, mScrollDirection);
                break;
            // Here lastPage equals mLeftIndex, so the centre label shows the previous game and the
            // right label shows the current one. The icons are passed as right, left, current.
            case DIRECTION_LEFT:
                mLoadTitle.setText(gameItemLeft.mName);
                mLoadTitleLeft.setText(gameItemRight.mName);
                mLoadTitleRight.setText(gameItem.mName);
                mLoadIconRoot.initGameIconsUri(gameItemRight.mIcon, gameItemLeft.mIcon, gameItem.mIcon, mScrollDirection);
                break;
            default:
                // With no matching previous page, the labels and icons are in natural left,
                // centre, right order.
                mLoadTitle.setText(gameItem.mName);
                mLoadTitleLeft.setText(gameItemLeft.mName);
                mLoadTitleRight.setText(gameItemRight.mName);
                mLoadIconRoot.initGameIconsUri(gameItemLeft.mIcon, gameItem.mIcon, gameItemRight.mIcon, mScrollDirection);
            }
        }
    }

    @Override
    public void showLoading(String name, String uri) {
        QGLog.d(TAG, "showLoading, iconUrl=" + uri);
        // Sets the shared loading status to 1 before the labels are filled.
        mLoadingStatus = 1;
        GameListItem gameItem = mGameItems.get(mCurrentIndex);
        // For list type 1, the title bar is made INVISIBLE, not GONE, so it keeps its layout
        // space, and a fixed guide text is used.
        if (gameItem.mListType == 1) {
            mActionBarContent.setVisibility(View.INVISIBLE);
            mGuideTitle.setText(R.string.engine_sdk_text_splash_title3);
        } else {
            mActionTitle.setText(gameItem.mListTitle);
            // Otherwise, the bar shows the list title and the guide picks one of two texts with
            // equal chance.
            if (new Random().nextInt(2) == 0) {
                mGuideTitle.setText(R.string.engine_sdk_text_splash_title1);
            } else {
                mGuideTitle.setText(R.string.engine_sdk_text_splash_title2);
            }
        }
        // Passes the current item, but updateLoading reads from the stored indices and flags, so
        // it may do nothing if a slide already ran since the last reset.
        updateLoading(gameItem.mName, gameItem.mIcon);
    }

}
