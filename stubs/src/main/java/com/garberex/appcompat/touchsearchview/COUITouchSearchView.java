// Stand-in for the vendor design library's COUITouchSearchView (the letter index bar beside a list; the library is not
// served): called members only. It draws the letters A-Z and # and reports the letter under a touch through onKey.
package com.garberex.appcompat.touchsearchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class COUITouchSearchView extends View {
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchSearchActionListener mListener;
    private String mKey;

    public interface TouchSearchActionListener {
        void onKey(CharSequence key);

        void onLongKey(CharSequence key);

        void onNameClick(CharSequence key);
    }

    public COUITouchSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTouchSearchActionListener(TouchSearchActionListener listener) {
        mListener = listener;
    }

    /** Ends the current touch: the next touch reports its letter again. */
    public void closing() {
        mKey = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / KEYS.length();
        mPaint.setTextSize(cell * 0.8f);
        for (int i = 0; i < KEYS.length(); i++) {
            canvas.drawText(KEYS, i, i + 1, getWidth() / 2f, cell * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            closing();
        } else if (getHeight() > 0) {
            int i = Math.max(0, Math.min(KEYS.length() - 1, (int) (event.getY() * KEYS.length() / getHeight())));
            String key = KEYS.substring(i, i + 1);
            if (!key.equals(mKey) && mListener != null) {
                mListener.onKey(key);
            }
            mKey = key;
        }
        return true;
    }
}
