/*
 * Reacts to focus changes in one of two ways chosen by the constructor. For a dropdown holder it
 * mirrors focus into the end icon and collapses the menu on focus loss. For an input owner, kept
 * only through a WeakReference, it queues work on the io executor when a visible, filter-enabled
 * EditableTextView gains or loses focus, passing the trimmed text on loss.
 */
package app.core.v100800;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int mode;

    public final Object target;

    public FocusChangeHandler(InputOwner target) {
        this.mode = 1;
        this.target = new WeakReference<>(target);
    }

    public FocusChangeHandler(DropdownMenuHolder target) {
        this.mode = 0;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0: {
                DropdownMenuHolder owner = (DropdownMenuHolder) this.target;
                owner.textInputLayout.setEndIconActivated(hasFocus);
                if (!hasFocus) {
                    owner.setExpanded(false);
                    owner.expanded = false;
                }
                break;
            }

            default: {
                // Window visibility 0 is View.VISIBLE, so views in hidden windows trigger no
                // background work.
                if (v.getWindowVisibility() == 0 && v instanceof EditableTextView && ((EditableTextView) v).filterEnabled) {
                    TextView pxv = (TextView) v;
                    if (hasFocus) {
                        org.brivirel.common.executors.Executors.io().execute(new FocusTask(1, this));
                    } else {
                        String value = pxv.getText().toString().trim();
                        org.brivirel.common.executors.Executors.io().execute(new PhoneHistoryTask(value, 2));
                    }
                }
            }
        }

    }
}
