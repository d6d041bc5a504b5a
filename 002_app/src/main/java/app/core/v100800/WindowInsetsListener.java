/*
 * One-shot insets listener that reapplies the owner's background only when the insets differ from
 * those stored in UiUtils.lastInsets. It then detaches itself from the owner's root view.
 */
package app.core.v100800;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final BackgroundStyler owner;

    public WindowInsetsListener(BackgroundStyler outer) {
        this.owner = outer;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        BackgroundStyler outer = this.owner;
        // Null or unchanged insets skip the repaint. The stored insets live in a static field
        // shared by every instance.
        if (insets != null && !insets.equals(UiUtils.lastInsets)) {
            UiUtils.lastInsets = insets;
            outer.applyBackground();
        }
        outer.rootView.setOnApplyWindowInsetsListener(null);
        return insets;
    }
}
