package org.brivirel.webviewapp.component.edit.customkeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The special keyboard's key view (number, digit and ID-card pads) that SpecialKeyboardController
 * finds in its layout; released, it closes its popups and lets go of its key listener.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        closing();
        setOnKeyboardActionListener(null);
    }
}
