/*
 * Sets up a TextInputLayout's end icon and listeners when attach is called, choosing one of three
 * setups by t. With 0, the icon shows only while the edit text is non-empty and is not checkable.
 * With 1, an AutoCompleteTextView gets a popup background, a ripple background when it has no key
 * listener, and touch, focus and dismiss listeners. Any other value shows a checkable icon whose
 * state follows CheckableEndIconHolder.isPasswordHidden. page is cast to a different holder type
 * in each branch.
 */
package app.core.v100800;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.nearme.instant.card.R;

public final class EndIconDelegate implements EndIconAction {
    /**
     * Selects the branch in attach and must match the concrete type of page, or the cast there
     * throws ClassCastException.
     */
    public final int t;
    public final EndIconOwner page;

    public EndIconDelegate(EndIconOwner host, int ext) {
        this.t = ext;
        this.page = host;
    }

    public final void attach(TextInputLayout inputLayout) {
        switch (this.t) {
            case 0:
                EditText editText = inputLayout.getEditText();
                inputLayout.setEndIconVisible(editText.getText().length() > 0);
                inputLayout.setEndIconCheckable(false);
                // Removing before adding keeps a single registration of the watcher when attach
                // runs more than once.
                editText.removeTextChangedListener(((TextWatcherHolder) this.page).kind);
                editText.addTextChangedListener(((TextWatcherHolder) this.page).kind);
                return;
            case 1:
                DropdownMenuHolder host = (DropdownMenuHolder) this.page;
                AutoCompleteTextView autoCompleteViewHolder;

                autoCompleteViewHolder = DropdownMenuHolder.resolveAutoCompleteView(host, inputLayout.getEditText());
                // In TextInputLayout, box background mode 2 is outlined and 1 is filled; mode 0
                // leaves the popup background unchanged.
                int mode = host.page.getBoxBackgroundMode();
                if (mode == 2) {
                    autoCompleteViewHolder.setDropDownBackgroundDrawable(host.outlinedPopupBackground);
                } else if (mode == 1) {
                    autoCompleteViewHolder.setDropDownBackgroundDrawable(host.filledPopupBackground);
                }
                // A null key listener means typing cannot edit the view, and only then is the
                // view's background replaced with a ripple.
                if (autoCompleteViewHolder.getKeyListener() == null) {
                    TextInputLayout inputLayout2 = host.page;
                    int boxBackgroundMode = inputLayout2.getBoxBackgroundMode();
                    ShapeBackground shapeDrawable = inputLayout2.getBoxBackground();
                    int iResolveColor = ThemeColors.resolveColor(autoCompleteViewHolder, R.attr.colorControlHighlight);
                    // The pressed spec comes first because a ColorStateList uses the first spec
                    // that matches; the empty spec then matches every other state.
                    int[][] iArr = {new int[]{android.R.attr.state_pressed}, new int[0]};
                    if (boxBackgroundMode == 2) {
                        int iResolveColor2 = ThemeColors.resolveColor(autoCompleteViewHolder, R.attr.colorSurface);
                        ShapeBackground shapeDrawable2 = new ShapeBackground(shapeDrawable.state.shapeState);
                        int iBlend = ThemeColors.blend(iResolveColor, 0.1f, iResolveColor2);
                        shapeDrawable2.setFillColor(new ColorStateList(iArr, new int[]{iBlend, 0}));
                        shapeDrawable2.setTint(iResolveColor2);
                        ColorStateList colorStateList = new ColorStateList(iArr, new int[]{iBlend, iResolveColor2});
                        ShapeBackground shapeDrawable3 = new ShapeBackground(shapeDrawable.state.shapeState);
                        // A tint of -1 is 0xFFFFFFFF, opaque white, so this ripple mask covers the
                        // whole box shape.
                        shapeDrawable3.setTint(-1);
                        // The ripple's fill is the blended color when pressed and transparent
                        // otherwise; the ripple is layered under the original box background.
                        ViewCompat.setBackground(autoCompleteViewHolder, new LayerDrawable(new Drawable[]{new RippleDrawable(colorStateList, shapeDrawable2, shapeDrawable3), shapeDrawable}));
                    } else if (boxBackgroundMode == 1) {
                        int boxBackgroundColor = inputLayout2.getBoxBackgroundColor();
                        int iBlend2 = ThemeColors.blend(iResolveColor, 0.1f, boxBackgroundColor);
                        // Filled boxes use the box background as both the ripple content and its
                        // mask, with the blended color when pressed and the plain box color
                        // otherwise.
                        ViewCompat.setBackground(autoCompleteViewHolder, new RippleDrawable(new ColorStateList(iArr, new int[]{iBlend2, boxBackgroundColor}), shapeDrawable, shapeDrawable));
                    }
                }
                autoCompleteViewHolder.setOnTouchListener(new DropdownTouchListener(host, autoCompleteViewHolder));
                autoCompleteViewHolder.setOnFocusChangeListener(new DropdownFocusListener(host));
                autoCompleteViewHolder.setOnDismissListener(new DropdownDismissListener(host));
                autoCompleteViewHolder.setThreshold(0);
                autoCompleteViewHolder.removeTextChangedListener(host.anIAction);
                autoCompleteViewHolder.addTextChangedListener(host.anIAction);
                inputLayout.setErrorIconDrawable((Drawable) null);
                inputLayout.setTextInputAccessibilityDelegate(host.onTouchListener);
                inputLayout.setEndIconVisible(true);
                return;
            default:
                EditText editText2 = inputLayout.getEditText();
                inputLayout.setEndIconVisible(true);
                CheckableEndIconHolder host2 = (CheckableEndIconHolder) this.page;
                // The toggle is checked exactly when isPasswordHidden returns false for the
                // holder.
                host2.jndiHolder.setChecked(!CheckableEndIconHolder.isPasswordHidden(host2));
                editText2.removeTextChangedListener(host2.anIAction);
                editText2.addTextChangedListener(host2.anIAction);
                return;
        }
    }
}
