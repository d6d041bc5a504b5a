/*
 * Touch handler for a TextView that turns taps on ClickableSpan text into clicks and holds on that
 * text into long clicks. On ACTION_DOWN over a span it posts a LongPressRunnable after the system
 * long-press timeout. ACTION_UP over a span cancels that runnable and calls the first span's
 * onClick. Any touch away from a span, and any cancel, removes the pending runnable.
 */
package app.core;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickSpanTouchListener implements View.OnTouchListener {
    /**
     * Performs a long click on the view and, while no one handles it, on each ancestor View in
     * turn.
     */
    public static class LongPressRunnable implements Runnable {
        public View view;

        public LongPressRunnable(final View view) {
            this.view = view;
        }

        @Override
        public void run() {
            boolean handled = view.performLongClick();
            for (View v = view; !handled; ) {
                // Only View parents are followed; a non-View parent such as the root ViewParent
                // ends the chain.
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
                if (v == null) {
                    break;
                } else {
                    handled = v.performLongClick();
                }
            }
        }
    }

    /**
     * Created on the first touch and bound to that first view, then reused for every later touch,
     * even on other views.
     */
    public LongPressRunnable longPressRunnable;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable(view);
        }
        TextView textView = (TextView) view;
        // With no movement method set, span clicks are dispatched only by this listener.
        textView.setMovementMethod(null);
        CharSequence cs = textView.getText();
        // Wraps the text so getSpans can find ClickableSpan instances at the touched character
        // offset.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(cs);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Converts view coordinates to layout coordinates: a touch at x=50 with 10 px of
                // left padding and scrollX 5 becomes 45.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = spannable.getSpans(offset, offset, ClickableSpan.class);
                // Returning true for a down over a span makes the view receive the rest of that
                // gesture.
                if (spans.length != 0) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                    } else {
                        view.removeCallbacks(longPressRunnable);
                        spans[0].onClick(textView);
                    }
                    return true;
                }
                // A touch outside every span cancels any pending long press and leaves the event
                // to the view.
                view.removeCallbacks(longPressRunnable);
                return false;
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPressRunnable);
        }
        return false;
    }
}
