/*
 * Single-line TextView that runs the platform marquee for a component and times each run itself.
 * startMarquee works out a duration from the text width and a fixed speed, selects the view so the
 * marquee scrolls, fires a "start" event through the component, and posts a what=1 message to
 * mHandler after that duration. stopMarquee removes that message, and detaching from the window
 * calls stopMarquee. setComponent must run before attach, key, size or start calls, because they
 * read the component without null checks.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatTextView;

public final class MarqueeTextView extends AppCompatTextView implements ComponentHost2, GestureHost2 {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Bound to the main looper, so the delayed end-of-run message is handled on the UI thread.
     */
    public final MarqueeHandler mHandler = new MarqueeHandler(this, Looper.getMainLooper());
    public Gesture mGesture;
    public boolean mIsVisibleToUser;
    public MarqueeComponent mMarqueeTextComponent;
    public KeyEventHandler mRcKeyEventHandler;
    // scroll speed of 30 dp per second, in pixels per millisecond
    public final float pixelsPerMs;
    /**
     * -1 makes startMarquee pass -1 to setMarqueeRepeatLimit, which a TextView reads as repeat
     * forever.
     */
    public int repeatLimit = -1;
    public boolean running = false;
    public int scrollSpeed = 6;
    public ColorGradient gradient = null;
    /**
     * One-shot guard: onSizeChanged clears it on the first auto start, so later size changes do
     * not start the marquee again.
     */
    public boolean canScroll = true;
    public boolean autoStart = true;
    public MarqueeEventListener finishListener = null;
    public MarqueeEventListener bounceListener = null;
    public MarqueeEventListener startListener = null;
    public int repeatCount = -1;

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSingleLine(true);
        setHorizontalFadingEdgeEnabled(true);
        // At density 2 this gives 2 * 30 / 1000 = 0.06 pixels per millisecond.
        this.pixelsPerMs = getContext().getResources().getDisplayMetrics().density * 30.0f / 1000.0f;
    }

    @Override
    public final BaseWidget getComponent() {
        return this.mMarqueeTextComponent;
    }

    @Override
    public final Gesture getGesture() {
        return this.mGesture;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mMarqueeTextComponent.attachedToWindow = true;
        // A start left pending while the view was detached is resumed as soon as it is attached.
        if (this.mMarqueeTextComponent.marqueeState.startPending) {
            this.mMarqueeTextComponent.resumeMarquee();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mMarqueeTextComponent.attachedToWindow = false;
        // Only the pending message is removed; running and the selected state are left as they
        // are.
        stopMarquee();
    }

    @Override
    public final void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Lazily creates the key handler on first use. The non-short-circuit | makes the handler
        // run even when super already consumed the key.
        boolean onKeyDown = super.onKeyDown(keyCode, keyEvent);
        if (this.mRcKeyEventHandler == null) {
            this.mRcKeyEventHandler = new KeyEventHandler(this.mMarqueeTextComponent);
        }
        // Code 0 marks key down; onKeyUp passes 1 for key up.
        return onKeyDown | this.mRcKeyEventHandler.handleKeyEvent(0, keyEvent, keyCode);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean onKeyUp = super.onKeyUp(keyCode, keyEvent);
        if (this.mRcKeyEventHandler == null) {
            this.mRcKeyEventHandler = new KeyEventHandler(this.mMarqueeTextComponent);
        }
        return onKeyUp | this.mRcKeyEventHandler.handleKeyEvent(1, keyEvent, keyCode);
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // The gradient shader depends on width and height, so it is rebuilt on every size change.
        updateShader();
        if (this.canScroll && this.autoStart) {
            this.canScroll = false;
            startMarquee("auto");
        }
    }

    @Override
    public final void onVisibilityAggregated(boolean z) {
        super.onVisibilityAggregated(z);
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        refreshDrawableState();
    }

    @Override
    public final void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
    }

    @Override
    public final void setComponent(BaseWidget baseWidget) {
        this.mMarqueeTextComponent = (MarqueeComponent) baseWidget;
    }

    @Override
    public final void setGesture(Gesture gesture) {
        this.mGesture = gesture;
    }

    public final void startMarquee(String str) {
        int i;
        // Repeated calls while a run is in progress only log and return.
        if (this.running) {
            Log.d("Marquee", ViewUtils2.describeView(this) + " marquee is running..");
            return;
        }
        if (TextUtils.isEmpty(this.mMarqueeTextComponent.marqueeText)) {
            Log.d("Marquee", ViewUtils2.describeView(this) + " marquee text is empty..");
            return;
        }
        // With the default of -1 this sets an endless platform repeat; any other value leaves the
        // current platform limit unchanged.
        if (this.repeatLimit == -1) {
            setMarqueeRepeatLimit(this.repeatLimit);
        }
        boolean z = false;
        // This visibility check only feeds the log line; it does not stop the start.
        if (isAttachedToWindow() && isShown()) {
            z = getLocalVisibleRect(new Rect());
        }
        Log.d("Marquee", ViewUtils2.describeView(this) + " startScroll for " + str + " isShowing:" + z + " isSelected:" + isSelected());
        try {
            // Width left for text after the compound paddings on both sides.
            int width = (getWidth() - getCompoundPaddingLeft()) - getCompoundPaddingRight();
            if (getLayout().getLineWidth(0) > width) {
                // Example: line width 500, available width 300 and 0.06 px/ms give (200 + 100 +
                // 300) / 0.06 = 10000 ms.
                float lineWidth = getLayout().getLineWidth(0);
                float f = (float) width;
                // time in ms to scroll the text out plus a third of the visible width
                i = (int) ((((lineWidth - f) + (f / 3.0f)) + f) / this.pixelsPerMs);
            } else {
                Log.d("Marquee", "no need marquee");
                i = 0;
            }
        } catch (Exception e) {
            i = 0;
            Log.e("Marquee", "Error calculating marquee time: " + e.getMessage());
        }
        // Text that fits the width gives 0 and starts no marquee.
        if (i > 0) {
            // Clearing the selection first makes the later setSelected(true) a real change of
            // state.
            if (isSelected()) {
                setSelected(false);
            }
            if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            setSelected(true);
            this.running = true;
            // Records the platform repeat limit in force for this run.
            this.repeatCount = getMarqueeRepeatLimit();
            MarqueeEventListener listener = this.startListener;
            if (listener != null) {
                BaseWidget component = listener.component;
                int pageId = component.getPageId();
                int ref = component.ref;
                ((EventDispatcher) component.callback).dispatchEvent(pageId, ref, "start", null, null);
            }
            Message message = Message.obtain();
            // what=1 is the code that stopMarquee looks for and removes; arg1 carries the same
            // duration as the delay.
            message.what = 1;
            message.arg1 = i;
            this.mHandler.sendMessageDelayed(message, i);
        }
    }

    public final void stopMarquee() {
        // Cancels only the pending end-of-run message.
        if (this.mHandler.hasMessages(1)) {
            Log.d("Marquee", "removeMessage");
            this.mHandler.removeMessages(1);
        }
    }

    public final void updateShader() {
        // A null gradient clears the shader. A zero width or height, or a null result from the
        // factory, keeps whatever shader is already set.
        if (this.gradient != null) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                LinearGradient shader = ((LinearGradientFactory) this.gradient).createGradient(this.mMarqueeTextComponent.getRenderContext(), width, height);
                if (shader != null) {
                    getPaint().setShader(shader);
                    return;
                }
                return;
            }
            return;
        }
        getPaint().setShader(null);
    }
}
