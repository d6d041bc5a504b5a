package app.core;

import android.animation.ObjectAnimator;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.nearme.play.sdk.splash.GameIconPageView;

/**
 * Posted by GameIconPageView.scrollToRight: starts the outgoing centre icon's animations, which also tells the
 * view's listener that the right scroll has begun.
 */
public class ScrollToRightStartRunnable implements Runnable {
    private final GameIconPageView view;
    private final ObjectAnimator centerAlphaAnimator;
    private final SpringAnimation centerWidthAnim;
    private final SpringAnimation centerHeightAnim;
    private final SpringAnimation centerScrollAnim;
    private final ObjectAnimator centerElevationAnimator;

    public ScrollToRightStartRunnable(GameIconPageView view, ObjectAnimator centerAlphaAnimator,
                                    SpringAnimation centerWidthAnim, SpringAnimation centerHeightAnim,
                                    SpringAnimation centerScrollAnim, ObjectAnimator centerElevationAnimator) {
        this.view = view;
        this.centerAlphaAnimator = centerAlphaAnimator;
        this.centerWidthAnim = centerWidthAnim;
        this.centerHeightAnim = centerHeightAnim;
        this.centerScrollAnim = centerScrollAnim;
        this.centerElevationAnimator = centerElevationAnimator;
    }

    @Override
    public void run() {
        GameIconPageView.runScrollToRightAnimations(view, centerAlphaAnimator, centerWidthAnim, centerHeightAnim,
                centerScrollAnim, centerElevationAnimator);
    }
}
