/*
 * Resets a TextInputLayout's end icon when applied; the kind value chooses how much is cleared.
 */
package app.core.v100800;

import com.google.android.material.textfield.TextInputLayout;

public final class EndIconResetAction extends EndIconDelegate2 {
	public final int kind;
	public EndIconResetAction(TextInputLayout layout, int i) {
		super(layout);
		kind = i;
	}

	@Override
	public void apply() {
		TextInputLayout layout = textInputLayout;
		// Kind 0 detaches only the click and long-click listeners. Any other kind also removes the
		// icon drawable and its content description.
		switch (kind) {
			case 0:
				layout.setEndIconOnClickListener(null);
				layout.setEndIconOnLongClickListener(null);
				break;
			default:
				layout.setEndIconOnClickListener(null);
				layout.setEndIconOnLongClickListener(null);
				layout.setEndIconDrawable(null);
				layout.setEndIconContentDescription(null);
		}
	}
}
