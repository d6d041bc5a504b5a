/*
 * Deferred action on a TextInputLayout chosen by mode. Mode 0 clicks its V view and then jumps
 * that view's drawables to their current state, so no state transition animates. Any other mode
 * requests layout on its d view.
 */
package app.core.v100800;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputRunnable implements Runnable {
    public final int mode;
    public final TextInputLayout inputLayout;

    public TextInputRunnable(TextInputLayout textInputLayout, int i) {
        this.mode = i;
        this.inputLayout = textInputLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        TextInputLayout textInputLayout = this.inputLayout;
        switch (i) {
            case 0:
                textInputLayout.V.performClick();
                textInputLayout.V.jumpDrawablesToCurrentState();
                return;
            default:
                textInputLayout.d.requestLayout();
                return;
        }
    }
}
