package app.core;

import android.animation.ObjectAnimator;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.nearme.play.sdk.splash.GameIconPageView;

/**
 * Posted by GameIconPageView.scrollToLeft: starts the outgoing centre icon's animations, which also tells the
 * view's listener that the left scroll has begun.
 */
public class ScrollToLeftStartRunnable implements Runnable {
    private final GameIconPageView view;
    private final ObjectAnimator centerAlphaAnimator;
    private final SpringAnimation centerWidthAnim;
    private final SpringAnimation centerHeightAnim;
    private final SpringAnimation centerScrollAnim;
    private final ObjectAnimator centerElevationAnimator;

    public ScrollToLeftStartRunnable(GameIconPageView view, ObjectAnimator centerAlphaAnimator,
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
        GameIconPageView.runScrollToLeftAnimations(view, centerAlphaAnimator, centerWidthAnim, centerHeightAnim,
                centerScrollAnim, centerElevationAnimator);
    }
}
