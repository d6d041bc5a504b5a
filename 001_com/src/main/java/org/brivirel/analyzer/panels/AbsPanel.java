/*
 * Base panel view that inflates its own layout, places itself in the current session's PanelHost
 * and can slide vertically in or out. Showing state is never stored but asked of the PanelHost on
 * each call. Plain show and dismiss act at once. The animated paths attach first and run
 * onAttached and onShown when the slide ends, or slide out and then run onHide, hideNow and
 * onDismissed. The constructor's position picks both host slot and slide direction.
 */
package org.brivirel.analyzer.panels;

import app.core.AnalyzerContext;
import app.core.AnalyzerSession;
import app.core.PanelHost;
import app.core.PanelRegistry;
import app.core.ManagedTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

/**
 * AbsPanel provides an abstract implementation of AnalyzerPanel.
 * It handles basic show/dismiss logic and integration with PanelHost.
 */
public abstract class AbsPanel extends RelativeLayout implements AnalyzerPanel {

    public static final int ANIM_NONE = 0;
    public static final int ANIM_FROM_START = 1;
    public static final int ANIM_FROM_END = 2;
    public static final int ANIM_DURATION = 200;

    public @interface AnimationType {
    }

    public Context context;
    /**
     * Set once in the constructor; it decides the host slot in addPanel and the slide direction in
     * getAnimationType.
     */
    @POSITION
    public int position;
    /**
     * The show animation nulls itself when it ends; the dismiss one stays until clearAnimations or
     * the next show.
     */
    public Animation showAnimation;
    public Animation dismissAnimation;
    public String name;

    public AbsPanel(Context context, String name, @POSITION int position) {
        super(context);
        this.context = context;
        this.name = name;
        this.position = position;
        // getLayoutId and onInit run inside the constructor chain, so subclass field initializers
        // have not run yet and these overrides must not rely on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        onInit();
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public View getPanelView() {
        return this;
    }

    @Override
    public void showAnimated(boolean animated) {
        if (isShowing()) {
            return;
        }
        // The animated flag is not read here; only position decides, so default and end panels
        // slide even when false is passed.
        @AnimationType int animationType = getAnimationType(true);
        if (animationType == ANIM_NONE) {
            show();
        } else {
            // Attached before animating so the view is in the host while it slides; onAttached
            // waits for the animation end.
            attachToContext();
            startShowAnimation(animationType);
        }
    }

    @Override
    public void dismissAnimated(boolean animated) {
        if (!isShowing()) {
            return;
        }
        @AnimationType int animationType = getAnimationType(false);
        // Unlike showAnimated, the flag is honored here.
        if (!animated || animationType == ANIM_NONE) {
            dismiss();
        } else {
            startDismissAnimation(animationType);
        }
    }

    @Override
    public final void show() {
        if (isShowing()) {
            return;
        }
        // onShown is not called on this path; it only follows a finished show animation.
        attachToContext();
        onAttached();
    }

    public void onShown() {

    }

    @Override
    public final void dismiss() {
        if (!isShowing()) {
            return;
        }
        AnalyzerContext c = getAnalyzerContext();
        PanelHost panelHost = c.getPanelHost();
        // With no host the panel stays and onHide is not called. This path also skips
        // prepareForRemoval and onDismissed, which only the animated dismissal runs.
        if (panelHost == null) {
            return;
        }

        onHide();
        removePanel(panelHost);
    }

    public void onDismissed() {

    }

    @Override
    public int getType() {
        return 0;
    }

    public abstract int getLayoutId();

    public void onInit() {
    }

    /**
     * Overrides must call super, since this is what tells PanelRegistry the panel is shown.
     */
    @CallSuper
    public void onAttached() {
        PanelRegistry.getInstance().notifyPanelShown(this);
    }

    public abstract void onHide();

    /**
     * Drops references only; a running animation is not cancelled.
     */
    public void clearAnimations() {
        dismissAnimation = null;
        showAnimation = null;
    }

    public final void attachToContext() {
        AnalyzerContext c = getAnalyzerContext();
        PanelHost panelHost = c.getPanelHost();
        if (panelHost != null) {
            addPanel(panelHost);
        }
    }

    public void startShowAnimation(@AnimationType int animationType) {
        if (dismissAnimation != null) {
            dismissAnimation.cancel();
            dismissAnimation = null;
        }
        showAnimation = createAnimation(animationType, true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Nulling first lets a later startDismissAnimation see no running show animation.
                showAnimation = null;
                onAttached();
                onShown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(showAnimation);
    }

    public void startDismissAnimation(@AnimationType int animationType) {
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation = null;
        }
        dismissAnimation = createAnimation(animationType, false);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onHide runs before the host is prepared and the view removed; onDismissed comes
                // last.
                onHide();
                hideNow();
                onDismissed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(dismissAnimation);
    }

    @AnimationType
    public int getAnimationType(boolean show) {
        int animationType;
        // POSITION_DEFAULT shows with ANIM_FROM_END (Y from -1 to 0, sliding down into place) and
        // dismisses with ANIM_FROM_START (0 to 1, sliding down out). POSITION_END mirrors this,
        // entering from below and leaving upward. Any other position, such as NO_POSITION, gets
        // ANIM_NONE.
        switch (position) {
            case POSITION_DEFAULT:
                animationType = show ? ANIM_FROM_END : ANIM_FROM_START;
                break;
            case POSITION_END:
                animationType = show ? ANIM_FROM_START : ANIM_FROM_END;
                break;
            default:
                animationType = ANIM_NONE;
                break;
        }
        return animationType;
    }

    public <T extends ManagedTask> T getComponent(String name) {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result.
        return (T) getAnalyzerContext().findComponent(name);
    }

    public AnalyzerContext getAnalyzerContext() {
        return AnalyzerSession.getInstance().getCurrentContext();
    }

    public final void addPanel(PanelHost panelHost) {
        // Positions other than end and default get no slot, but the view is still added to the
        // host.
        switch (position) {
            case POSITION_END:
                panelHost.attachToEnd(this);
                break;
            case POSITION_DEFAULT:
                panelHost.attachToDefault(this);
                break;
            default:
                break;
        }
        panelHost.addPanelView(this);
    }

    public final void hideNow() {
        AnalyzerContext c = getAnalyzerContext();
        PanelHost panelHost = c.getPanelHost();
        if (panelHost == null) {
            return;
        }
        panelHost.prepareForRemoval();

        removePanel(panelHost);
    }

    public final void removePanel(PanelHost panelHost) {
        panelHost.removePanelView(this);
        panelHost.notifyPanelRemoved(this);
    }

    public final Animation createAnimation(@AnimationType int animationType, boolean show) {
        float fromYDelta = 0;
        float toYDelta = 0;
        switch (animationType) {
            case ANIM_FROM_START:
                // Deltas are fractions of the panel's own height; X never moves.
                fromYDelta = show ? 1 : 0;
                toYDelta = show ? 0 : 1;
                break;
            case ANIM_FROM_END:
                fromYDelta = show ? -1 : 0;
                toYDelta = show ? 0 : -1;
                break;
            default:
                break;
        }
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    @Override
    public boolean isShowing() {
        AnalyzerContext c = getAnalyzerContext();
        PanelHost panelHost = c.getPanelHost();
        return panelHost != null && panelHost.isPanelShowing(this);
    }
}
