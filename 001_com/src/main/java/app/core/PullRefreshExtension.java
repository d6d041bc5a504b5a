/*
 * Refresh extension wired to a RefreshController. The constructor passes controller.get() to the
 * superclass, applies fixed settings and attaches itself to the controller. Pull offsets and state
 * changes are forwarded back to the controller.
 */
package app.core;

import org.brivirel.widgets.view.refresh.RefreshExtension;

public class PullRefreshExtension extends RefreshExtension {

    public RefreshController controller;

    public PullRefreshExtension(RefreshController controller) {
        super(controller.get());
        this.controller = controller;

        H(0.7f);
        C(1.0f);
        z(0.7f);
        F(true);

        controller.attach(this);
    }

    @Override
    public void h(float offset, float refreshOffset, boolean enablePullUp, boolean enablePullDown) {
        d().setTranslationY(offset);
        controller.onPull(this, offset, refreshOffset, enablePullUp, enablePullDown);
    }

    @Override
    public float j(float moveY) {
        // Negative input is clamped to 0; when a() returns 0 or less, the clamped raw value is
        // returned undamped.
        if (moveY < 0) {
            moveY = 0;
        }
        int childCount = a();
        if (childCount <= 0) {
            return moveY;
        }

        // For example, with p() = 200, a() = 100 and l() = 1, moveY 50 gives 200·(1 − 100^−0.5) =
        // 180, and min(180, 50) returns 50. moveY 200 gives 200·(1 − 0.0001) ≈ 199.98, which min
        // returns.
        float pullOffsetLimit = p();
        float childCount2 = childCount;
        moveY *= l();
        if (moveY < 0) {
            moveY = 0;
        }

        // Damped offset approaching pullOffsetLimit, never above the raw offset
        float y = (float) (pullOffsetLimit * (1 - Math.pow(100, -moveY / (childCount2 == 0 ? 1.0f : childCount2))));
        return Math.min(y, moveY);
    }

    @Override
    public boolean k() {
        int state = r();
        // When r() is 2, k() returns false without consulting the superclass.
        if (state == 2) {
            return false;
        }
        return super.k();
    }

    @Override
    public void w(RefreshTarget who, int oldState, int newState) {
        controller.onStateChanged(who, oldState, newState);
    }
}
