package org.brivirel.widgets.input;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.core.HostTextView;

import java.util.Map;

import org.brivirel.bridge.annotation.TypeAnnotation;
import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.component.constants.Spacing;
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

    /** Told when the page goes in or out of fullscreen; a plain button does nothing with it. */
    public void onFullscreenChange(boolean fullscreen) {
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

    /** The text size in pixels. */
    public void setHostTextSize(int size) {
        if (size > 0 && mHost != null) {
            mHost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setBackgroundColor(String color) {
        setBackgroundColor(ColorUtil.getColor(color));
    }

    public void setBackgroundColor(int color) {
        getOrCreateBackgroundComposer().setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return getOrCreateBackgroundComposer().getBackgroundColor();
    }

    /** key: borderColor or one edge's (borderLeftColor, ...). */
    public void setBorderColor(String key, String color) {
        getOrCreateBackgroundComposer().setBorderColor(edgeOf(key), ColorUtil.getColor(color));
    }

    /** key: borderRadius or one corner's; the background rounds every corner alike. */
    public void setBorderRadius(String key, String radius) {
        setBorderRadius(key, Attributes.getFloat(mHapEngine, radius, 0));
    }

    public void setBorderRadius(String key, float radius) {
        getOrCreateBackgroundComposer().setBorderRadius(radius);
    }

    /** percent: a share (0.5 for 50%) of the shorter side. */
    public void setBorderRadiusPercent(String key, float percent) {
        setBorderRadius(key, percent * Math.min(getWidth(), getHeight()));
    }

    /** key: borderWidth or one edge's (borderLeftWidth, ...); in pixels. */
    public float getBorderWidth(String key) {
        return getOrCreateBackgroundComposer().getBorderWidth(edgeOf(key));
    }

    public void setBorderWidth(String key, float width) {
        getOrCreateBackgroundComposer().setBorderWidth(edgeOf(key), width);
    }

    /** key: paddingLeft, paddingTop, paddingRight or paddingBottom; in pixels. */
    public float getPadding(String key) {
        if (mHost == null) {
            return 0;
        }
        switch (edgeOf(key)) {
            case Spacing.LEFT:
                return mHost.getPaddingLeft();
            case Spacing.TOP:
                return mHost.getPaddingTop();
            case Spacing.RIGHT:
                return mHost.getPaddingRight();
            default:
                return mHost.getPaddingBottom();
        }
    }

    public void setPadding(String key, float padding) {
        if (mHost == null) {
            return;
        }
        int edge = edgeOf(key);
        int value = Math.round(padding);
        mHost.setPadding(edge == Spacing.LEFT ? value : mHost.getPaddingLeft(),
                edge == Spacing.TOP ? value : mHost.getPaddingTop(),
                edge == Spacing.RIGHT ? value : mHost.getPaddingRight(),
                edge == Spacing.BOTTOM ? value : mHost.getPaddingBottom());
    }

    private static int edgeOf(String key) {
        if (key.contains("Left")) {
            return Spacing.LEFT;
        }
        if (key.contains("Top")) {
            return Spacing.TOP;
        }
        if (key.contains("Right")) {
            return Spacing.RIGHT;
        }
        return key.contains("Bottom") ? Spacing.BOTTOM : Spacing.ALL;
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
