/*
 * Whiteboard root that hosts a WhiteBoardView for shapes and adds a MovableRelativeLayout text box
 * wherever an unclaimed down lands in DRAW mode. All of these views share one
 * WhiteBoardDataManage. Three records must stay aligned: the view's draw order has one entry per
 * shape or text in stacking order, while mMovableRelativeLayouts and the manager's edit text list
 * have one entry per text in creation order, and each text stores its index in both. In MOVE mode
 * a down first records the topmost non-text shape under the finger, so text boxes below it give
 * way. delete removes a shape or the focused text and renumbers what follows.
 */
package com.oplus.ortc.engine.view.whiteboard;

import app.live.signal.SignalConnectImpl;
import app.whiteboard.shape.EditTextItem;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.oplus.ortc.engine.R;

import java.util.ArrayList;

public class WhiteBoardContainer extends RelativeLayout {
    public WhiteBoardView mWhiteBoardView = null;
    public WhiteBoardDataManage mWhiteBoardDataManage = new WhiteBoardDataManage();
    /**
     * Text boxes in creation order; entry i matches entry i of the edit text list and the box
     * whose text index is i.
     */
    public ArrayList<MovableRelativeLayout> mMovableRelativeLayouts;

    public WhiteBoardContainer(Context context) {
        super(context);
        mMovableRelativeLayouts = new ArrayList<>();
        initContainer(context);
    }

    public WhiteBoardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMovableRelativeLayouts = new ArrayList<>();
        initContainer(context);
    }

    public WhiteBoardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMovableRelativeLayouts = new ArrayList<>();
        initContainer(context);
    }

    public enum OperationMode {
        DRAW,
        MOVE
    }

    public enum DrawingShape {
        CURVE,
        LINE,
        RECTANGLE,
        TEXT
    }

    private void initContainer(Context context) {
        mWhiteBoardView = new WhiteBoardView(context);
        addView(mWhiteBoardView);
    }

    public void initWhiteBoardView(SignalConnectImpl signalConnectImpl, boolean isDrawable) {
        mWhiteBoardDataManage.setDrawable(isDrawable);
        mWhiteBoardView.initView(signalConnectImpl, mWhiteBoardDataManage);
    }

    public void delete() {
        // A result other than -1 is taken as the draw index the view removed; only text boxes are
        // renumbered here.
        int result = mWhiteBoardView.delete();
        if (result != -1) {
            for (int i = 0; i < mMovableRelativeLayouts.size(); ++i) {
                // Texts above the removed shape drop by one in total order; their text indices
                // stay, since no text was removed.
                if (mMovableRelativeLayouts.get(i).getTextOrderInTotal() > result) {
                    mMovableRelativeLayouts.get(i)
                            .setTextOrderInTotal(
                                    mMovableRelativeLayouts.get(i).getTextOrderInTotal() - 1);
                }
            }
            mWhiteBoardDataManage.setFocusTextIndex(-1);
            mWhiteBoardDataManage.setLastSelectedRegion(new RectF());
            return;
        }
        result = mWhiteBoardDataManage.getFocusTextIndex();
        if (result != -1) {
            int indexTemp = 0;
            // Counts texts before the focused draw index. Example: draw order CURVE, TEXT, LINE,
            // TEXT with focus 3 gives 1, the second box.
            for (int i = 0; i < result; ++i) {
                if (mWhiteBoardView.getDrawOrder().get(i) == DrawingShape.TEXT) {
                    ++indexTemp;
                }
            }
            //  此时indexTemp指示当前第几个文本框被选中
            for (int i = indexTemp + 1; i < mMovableRelativeLayouts.size(); ++i) {
                mMovableRelativeLayouts.get(i)
                        .setTextOrderInTotal(mMovableRelativeLayouts.get(i).getTextOrderInTotal() - 1);
                mMovableRelativeLayouts.get(i)
                        .setTextOrderInTexts(mMovableRelativeLayouts.get(i).getTextOrderInTexts() - 1);
            }
            // Removals follow the renumbering and use the indices found above, which keeps the
            // three records aligned.
            mWhiteBoardView.getDrawOrder().remove(result);
            removeView(mMovableRelativeLayouts.get(indexTemp));
            mMovableRelativeLayouts.remove(indexTemp);
            mWhiteBoardDataManage.getEditTextList().remove(indexTemp);
            mWhiteBoardDataManage.setNeedPackageJSON(true);
        }
        // Focus and selection are cleared whether or not a text was removed.
        mWhiteBoardDataManage.setFocusTextIndex(-1);
        mWhiteBoardDataManage.setLastSelectedRegion(new RectF());
    }

    public void setColor(String color) {
        mWhiteBoardView.setColor(color);
        mWhiteBoardDataManage.setTextColor(color);
    }

    public void setWidth(int width) {
        mWhiteBoardView.setWidth(width);
    }

    public void setShape(DrawingShape shape) {
        mWhiteBoardDataManage.setDrawingShape(shape);
    }

    public void setOperationMode(OperationMode operationMode) {
        mWhiteBoardDataManage.setOperationMode(operationMode);
        // Leaving MOVE drops focus and selection and flags the board for packaging.
        if (operationMode != OperationMode.MOVE) {
            mWhiteBoardDataManage.setFocusTextIndex(-1);
            mWhiteBoardDataManage.setLastSelectedRegion(new RectF());
            mWhiteBoardDataManage.setNeedPackageJSON(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float clickPoint_x = event.getRawX();
        float clickPoint_y = event.getRawY();
        if (mWhiteBoardDataManage.getOperationMode() == OperationMode.MOVE) {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                ArrayList<DrawingShape> drawOrder = mWhiteBoardView.getDrawOrder();
                ArrayList<RectF> regions = mWhiteBoardView.getRegions();
                // Regions hold one rectangle per non-text shape in draw order, so this index only
                // steps down on non-text entries. Example: with LINE, TEXT, RECT, draw index 2
                // checks the second rectangle and draw index 0 the first.
                int regionIndex = regions.size() - 1;
                for (int i = drawOrder.size() - 1; i >= 0; --i) {
                    if (drawOrder.get(i) != DrawingShape.TEXT) {
                        if (regions.get(regionIndex).contains(clickPoint_x, clickPoint_y)) {
                            // Only the topmost hit is kept, keyed by the down's event time, which
                            // the children compare against their own total order.
                            mWhiteBoardDataManage.getOrderMap().clear();
                            mWhiteBoardDataManage.getOrderMap().put(event.getEventTime(), i);
                            break;
                        }
                        --regionIndex;
                    }
                }
            }
        }
        // Dispatch goes on whether or not a shape was hit; the children decide from the map.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (!mWhiteBoardDataManage.isDrawable()) {
            return false;
        }
        // Text creation is reached only in DRAW mode, and only when no child consumed the event.
        if (mWhiteBoardDataManage.getOperationMode() != OperationMode.DRAW) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MovableRelativeLayout item = (MovableRelativeLayout) LayoutInflater.from(
                        getContext()).inflate(R.layout.movable_relative_layout_template, this,
                        false);
                item.setWhiteBoardDataManage(mWhiteBoardDataManage);
                item.addEditText();
                // Local event coordinates place the box by translation; the same values become the
                // rectangle's left and top.
                item.setTranslationX(x);
                item.setTranslationY(y);
                addView(item);
                mMovableRelativeLayouts.add(item);
                // Appended so the new text is topmost: its total order is the last draw index, and
                // its text index the last list index.
                mWhiteBoardView.getDrawOrder().add(DrawingShape.TEXT);
                item.setTextOrderInTotal(mWhiteBoardView.getDrawOrder().size() - 1);
                item.setTextOrderInTexts(mMovableRelativeLayouts.size() - 1);

                EditTextItem editText = new EditTextItem();
                editText.text = "";
                editText.color = mWhiteBoardDataManage.getTextColor();
                // Right and bottom start at 0 and are set from the view size by MovableEditText
                // once the text changes after layout.
                editText.rect = new RectF(x, y, 0, 0);
                mWhiteBoardDataManage.getEditTextList().add(editText);
                break;
            default:
                break;
        }
        return true;
    }
}
