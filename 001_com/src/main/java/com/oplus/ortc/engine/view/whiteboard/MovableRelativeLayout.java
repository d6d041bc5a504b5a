/*
 * Draggable wrapper around one MovableEditText on the whiteboard. Taps pass through to the edit
 * text, while move events are intercepted and shift the layout by translation. Once the layout is
 * past a parent edge, further motion outward is stopped, and every shift is applied to this text's
 * shared rectangle too. Both order indices are kept here and forwarded to the edit text, so
 * addEditText has to run before either setter. setWhiteBoardDataManage has to run before
 * addEditText, which hands the manager on and reads its text color.
 */
package com.oplus.ortc.engine.view.whiteboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oplus.ortc.engine.R;

public class MovableRelativeLayout extends RelativeLayout {
    /**
     * Font size for new text boxes, passed to setTextSize, which takes scaled pixels.
     */
    public static final float WEB_DEFAULT_FONT_SIZE = 13.333333f;
    public MovableEditText mEditText = null;

    /**
     * Raw screen position of the previous down or move; each move is measured from it.
     */
    public int mLastX = 0;
    public int mLastY = 0;

    /**
     * Parent size, read on the first move and kept once it is nonzero.
     */
    public int mParentWidth = 0;
    public int mParentHeight = 0;

    public int mTextOrderInTotal = 0;
    public int mTextOrderInTexts = 0;

    public WhiteBoardDataManage mWhiteBoardDataManage = null;

    public MovableRelativeLayout(Context context) {
        this(context, null);
    }

    public MovableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public int getTextOrderInTexts() {
        return mTextOrderInTexts;
    }

    public int getTextOrderInTotal() {
        return mTextOrderInTotal;
    }

    public void setWhiteBoardDataManage(WhiteBoardDataManage manage) {
        mWhiteBoardDataManage = manage;
    }

    private void init(AttributeSet attrs) {
        TypedArray ordinaryEditText = getContext().obtainStyledAttributes(attrs,
                R.styleable.share_text);
        ordinaryEditText.recycle();
    }

    public void addEditText() {
        mEditText = new MovableEditText(getContext());
        mEditText.setWhiteBoardDataManage(mWhiteBoardDataManage);
        mEditText.setTypeface(Typeface.SERIF);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setTextSize(WEB_DEFAULT_FONT_SIZE);
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
        // manager's text color must already hold a valid color.
        mEditText.setTextColor(Color.parseColor(mWhiteBoardDataManage.getTextColor()));
        mEditText.setBackground(null);
        mEditText.setHintTextColor(Color.BLACK);
        mEditText.setHint("write here");
        addView(mEditText);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and up events reach the child, so a tap still focuses it; other events of the
        // gesture are taken here, so moves drag the layout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) ev.getRawX();
                mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float clickPoint_x = event.getRawX();
        float clickPoint_y = event.getRawY();
        // Same filters as MovableEditText, except that DRAW mode always ends handling here, so a
        // layout is only dragged in MOVE mode.
        if (!mWhiteBoardDataManage.isDrawable()) {
            return false;
        }
        if (WhiteBoardContainer.OperationMode.DRAW == mWhiteBoardDataManage.getOperationMode()) {
            return false;
        }
        // Event times stored by WhiteBoardContainer map to the draw index of a shape hit on down;
        // if that shape is above this text, the gesture is left to the shape.
        if (mWhiteBoardDataManage.getOrderMap().containsKey(event.getEventTime())) {
            if (mTextOrderInTotal < mWhiteBoardDataManage.getOrderMap().get(event.getEventTime())) {
                return false;
            }
        }
        clickPoint_x -= mWhiteBoardDataManage.getOffsetX();
        clickPoint_y -= mWhiteBoardDataManage.getOffsetY();
        if (mWhiteBoardDataManage.getLastSelectedRegion().contains(clickPoint_x, clickPoint_y)) {
            return false;
        }
        mWhiteBoardDataManage.setLastSelectedRegion(new RectF());
        mWhiteBoardDataManage.setFocusTextIndex(mTextOrderInTotal);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceX = (int) event.getRawX() - mLastX;
                int distanceY = (int) event.getRawY() - mLastY;
                // Read once; a parent still unmeasured at the first move gives 0, so it is read
                // again on the next move.
                if (mParentWidth == 0) {
                    ViewGroup parent = (ViewGroup) getParent();
                    mParentWidth = parent.getWidth();
                    mParentHeight = parent.getHeight();
                }
                // A step is dropped only once the box is already past an edge and keeps moving
                // outward, so it can overshoot by one step. Example: with left 50 and translation
                // -60 the box is past the left edge, so a move of -4 becomes 0 while +4 is kept.
                if ((getTranslationX() < -getLeft() && distanceX < 0)
                        || (getTranslationX() > mParentWidth - getRight() && distanceX > 0)) {
                    distanceX = 0;
                }
                if ((getTranslationY() < -getTop() && distanceY < 0)
                        || (getTranslationY() > mParentHeight - getBottom() && distanceY > 0)) {
                    distanceY = 0;
                }
                setTranslationX(getTranslationX() + distanceX);
                setTranslationY(getTranslationY() + distanceY);
                // The reference point advances each move, so distances are per-event deltas, not
                // totals since the down.
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // The stored rectangle gets the clamped distance, so it stays in step with the
                // translation.
                mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.left += distanceX;
                mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.top += distanceY;
                mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.right += distanceX;
                mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.bottom += distanceY;
                // Moving an empty box does not flag the board for packaging.
                if (!mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).text.equals("")) {
                    mWhiteBoardDataManage.setNeedPackageJSON(true);
                }
                break;
            default:
                break;
        }
        // Events that pass the filters are consumed, including the down, so later events of the
        // gesture keep coming here.
        return true;
    }

    public void setTextOrderInTexts(int num) {
        mTextOrderInTexts = num;
        // Forwards to the edit text, which must already exist, so addEditText comes first.
        mEditText.setTextOrderInTexts(num);
    }

    public void setTextOrderInTotal(int num) {
        mTextOrderInTotal = num;
        mEditText.setTextOrderInTotal(num);
    }
}
