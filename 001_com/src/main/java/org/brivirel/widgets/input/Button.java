package org.brivirel.widgets.input;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import app.core.HostTextView;

import java.util.Map;

import org.brivirel.bridge.annotation.TypeAnnotation;
import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;

/**
 * The input widget's button type: its value (or content) as the text of a HostTextView. A tap is
 * offered to preConsumeEvent first and otherwise goes to the page as a click event. A subclass that
 * registers for the activity's state (RenderEventCallback.addActivityStateListener) hears it here.
 */
@WidgetAnnotation(name = "input", types = {@TypeAnnotation(name = "button")})
public class Button extends Component<TextView> implements ActivityStateListener {
    public static final String EVENT_CLICK = "click";

    public Button(HapEngine hapEngine, Context context, Container parent, int ref,
                  RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected TextView createViewImpl() {
        HostTextView view = new HostTextView(mContext);
        view.setComponent(this);
        applyDefaultStyle(view);
        view.setOnClickListener(v -> {
            if (!preConsumeEvent(EVENT_CLICK, null, false)) {
                fireEvent(EVENT_CLICK, null);
            }
        });
        return view;
    }

    /** The look of a new button. */
    public void applyDefaultStyle(TextView host) {
        host.setGravity(Gravity.CENTER);
    }

    /** Lets the widget take a page event itself; true when it did, and the page gets no more of it. */
    public boolean preConsumeEvent(String event, Map<String, Object> params, boolean isCapture) {
        return false;
    }

    @Override
    public boolean setAttribute(String key, Object attribute) {
        if ("value".equals(key) || "content".equals(key)) {
            mAttrsDomData.put(key, attribute);
            if (mHost != null) {
                mHost.setText(Attributes.getString(attribute, ""));
            }
            return true;
        }
        return super.setAttribute(key, attribute);
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }
}
