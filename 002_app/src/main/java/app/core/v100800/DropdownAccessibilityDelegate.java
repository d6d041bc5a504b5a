/*
 * Accessibility delegate that makes a dropdown text field present itself as a spinner to
 * accessibility services. It also lets a click event open or close the menu while touch
 * exploration is on.
 */
package app.core.v100800;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.textfield.TextInputLayout;

public final class DropdownAccessibilityDelegate extends AccessibilityDelegate {
    public final DropdownMenuHolder dropdown;

    public DropdownAccessibilityDelegate(DropdownMenuHolder dropdownMenuHolder, TextInputLayout textInputLayout) {
        super(textInputLayout);
        this.dropdown = dropdownMenuHolder;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        // Reporting the Spinner class name makes services announce the field as a spinner rather
        // than as a text field.
        accessibilityNodeInfoCompat.setClassName(Spinner.class.getName());
        // The hint text is cleared only while the node reports that it is showing hint text.
        if (accessibilityNodeInfoCompat.isShowingHintText()) {
            accessibilityNodeInfoCompat.setHintText(null);
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        DropdownMenuHolder dropdownMenuHolder = this.dropdown;
        AutoCompleteTextView autoCompleteTextView = DropdownMenuHolder.asAutoCompleteTextView(dropdownMenuHolder, dropdownMenuHolder.textInputLayout.getEditText());
        // Event type 1 is a view click. Under touch exploration, that click toggles the dropdown
        // for the field's AutoCompleteTextView.
        if (accessibilityEvent.getEventType() == 1 && dropdownMenuHolder.accessibilityManager.isTouchExplorationEnabled()) {
            DropdownMenuHolder.toggleDropdown(dropdownMenuHolder, autoCompleteTextView);
        }
    }
}
