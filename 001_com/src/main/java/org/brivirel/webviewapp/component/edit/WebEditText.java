/*
 * EditText that keeps a reference to its owning NativeComponent, set from outside through the
 * public field or the setter and possibly null. When that component is a TextArea, every size
 * change is passed on to its adjustForKeyboard method with the new and old sizes.
 */
package org.brivirel.webviewapp.component.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.textarea.TextArea;

@SuppressLint("AppCompatCustomView")
public class WebEditText extends EditText {
    public static final String TAG = "WebEditText";
    public NativeComponent component;

    public WebEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public WebEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public WebEditText(Context context) {
        super(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first so the view's new size is applied before the TextArea reacts; a null
        // component or any other component type is ignored.
        super.onSizeChanged(w, h, oldw, oldh);
        if (component instanceof TextArea) {
            ((TextArea) component).adjustForKeyboard(w, h, oldw, oldh);
        }
    }

    public NativeComponent getmComponent() {
        return component;
    }

    public void setmComponent(NativeComponent component) {
        this.component = component;
    }
}
