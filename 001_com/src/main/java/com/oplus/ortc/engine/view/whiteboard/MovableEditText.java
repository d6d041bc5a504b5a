/*
 * Text box that sits inside a draggable whiteboard layout and keeps its text and bounds in the
 * shared WhiteBoardDataManage entry at its text index. Touch dispatch blocks the parent's
 * interception until a move passes the touch slop, so small jitter stays with the edit text while
 * a real drag goes to the parent. Its own touch handling declines events when drawing is off, when
 * a non-text shape is being drawn, when a shape above it was hit by this gesture, or when the
 * point is in the last selected region. Otherwise it focuses this text. setWhiteBoardDataManage
 * must be called before the box is touched or laid out with text changes.
 */
package com.oplus.ortc.engine.view.whiteboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatEditText;

public class MovableEditText extends AppCompatEditText {
    /**
     * Raw screen position of the last down, which each move is measured against.
     */
    public int mTouchDownX = 0;
    public int mTouchDownY = 0;

    /**
     * Index of this text in the whole draw order of shapes and texts, used for focus and for
     * stacking against shapes.
     */
    public int mTextOrderInTotal = 0;
    /**
     * Index among text boxes only; it selects this box's entry in the shared edit text list.
     */
    public int mTextOrderInTexts = 0;

    public WhiteBoardDataManage mWhiteBoardDataManage = null;

    public MovableEditText(Context context) {
        super(context);
    }

    public MovableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = (int) event.getRawX();
                mTouchDownY = (int) event.getRawY();
                // Until the finger moves past the slop, the parent may not intercept, so taps and
                // tiny moves reach the text field.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceX = ((int) event.getRawX() - mTouchDownX);
                int distanceY = ((int) event.getRawY() - mTouchDownY);
                // Example: if the slop were 8 px, a 5 px move keeps interception blocked, while 10
                // px on either axis lets the parent intercept and drag.
                if (Math.abs(distanceX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(distanceY) > ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSelectionChanged(int arg1, int arg2) {
        super.onSelectionChanged(arg1, arg2);
        // A collapsed cursor is pushed to the end of the text; a ranged selection is left as it
        // is.
        if (arg1 == arg2) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        int height = getHeight();
        int width = getWidth();
        // Before layout the size is 0, so the entry keeps the zero right and bottom it was created
        // with until a change arrives after layout; the manager is not touched in that case.
        if (height != 0 && width != 0) {
            mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).text = text.toString();
            // Right and bottom are rebuilt from the stored left and top plus the current view
            // size, e.g. left 100 and width 240 give right 340.
            mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.right =
                    mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.left + width;
            mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.bottom =
                    mWhiteBoardDataManage.getEditTextList().get(mTextOrderInTexts).rect.top + height;
            mWhiteBoardDataManage.setNeedPackageJSON(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float clickPoint_x = event.getRawX();
        float clickPoint_y = event.getRawY();
        if (!mWhiteBoardDataManage.isDrawable()) {
            return false;
        }
        if (mWhiteBoardDataManage.getOperationMode().equals(WhiteBoardContainer.OperationMode.DRAW)) {
            if (!mWhiteBoardDataManage.getDrawingShape().equals(WhiteBoardContainer.DrawingShape.TEXT)) {
                return false;
            }
        }
        // A key for this event's time means the down landed on a non-text shape at that draw
        // index. A text lower in the order than that shape yields the event.
        if (mWhiteBoardDataManage.getOrderMap().get(event.getEventTime()) != null) {
            if (mTextOrderInTotal < mWhiteBoardDataManage.getOrderMap().get(event.getEventTime())) {
                return false;
            }
        }
        // Raw screen coordinates are shifted by the board offset before the selected-region test.
        clickPoint_x -= mWhiteBoardDataManage.getOffsetX();
        clickPoint_y -= mWhiteBoardDataManage.getOffsetY();
        if (mWhiteBoardDataManage.getLastSelectedRegion().contains(clickPoint_x, clickPoint_y)) {
            return false;
        }
        mWhiteBoardDataManage.setLastSelectedRegion(new RectF());
        // The focus index is a draw-order index, which WhiteBoardContainer.delete turns back into
        // a text index.
        mWhiteBoardDataManage.setFocusTextIndex(mTextOrderInTotal);
        return super.onTouchEvent(event);
    }

    public void setTextOrderInTexts(int num) {
        mTextOrderInTexts = num;
    }

    public void setTextOrderInTotal(int num) {
        mTextOrderInTotal = num;
    }

    public void setWhiteBoardDataManage(WhiteBoardDataManage manage) {
        mWhiteBoardDataManage = manage;
    }
}
