/*
 * Plain state holder shared by the whiteboard container, its view, each text layout and each edit
 * text, so a change made by one is seen by all. Mode, shape and color stay unset until their
 * setters run.
 */
package com.oplus.ortc.engine.view.whiteboard;

import app.whiteboard.shape.EditTextItem;
import app.whiteboard.shape.EditTextItemList;

import android.graphics.RectF;

import com.oplus.ortc.engine.view.whiteboard.WhiteBoardContainer.DrawingShape;
import com.oplus.ortc.engine.view.whiteboard.WhiteBoardContainer.OperationMode;

import java.util.HashMap;

public class WhiteBoardDataManage {
    /**
     * Maps the event time of a MOVE-mode down to the draw index of the topmost non-text shape
     * under it; the container clears it before each put.
     */
    public HashMap<Long, Integer> mOrderMap = new HashMap<>();

    /**
     * Children test offset-adjusted touch points against this region. An empty RectF contains no
     * point, so resetting it to a new RectF turns that test off.
     */
    public RectF mLastSelectedRegion = new RectF();
    /**
     * Draw-order index of the focused text, or -1 when none is focused.
     */
    public int mFocusTextIndex = -1;
    public float mOffsetX = 0;
    public float mOffsetY = 0;

    public DrawingShape mDrawingShape = null;
    public OperationMode mOperationMode = null;
    /**
     * Set when text or position changes must be packaged into JSON; read through
     * isNeedPackageJSON.
     */
    public boolean mNeedPackageJSON = false;

    public String mTextColor = "";

    /**
     * One entry per text box in creation order, indexed by each box's text index.
     */
    public EditTextItemList<EditTextItem> mEditTextList = new EditTextItemList<>();
    public boolean mDrawable = false;

    public boolean isDrawable() {
        return mDrawable;
    }

    public void setDrawable(boolean drawable) {
        mDrawable = drawable;
    }

    public boolean isNeedPackageJSON() {
        return mNeedPackageJSON;
    }

    public HashMap<Long, Integer> getOrderMap() {
        return mOrderMap;
    }

    public RectF getLastSelectedRegion() {
        return mLastSelectedRegion;
    }

    public int getFocusTextIndex() {
        return mFocusTextIndex;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public EditTextItemList<EditTextItem> getEditTextList() {
        return mEditTextList;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public DrawingShape getDrawingShape() {
        return mDrawingShape;
    }

    public OperationMode getOperationMode() {
        return mOperationMode;
    }

    public void setLastSelectedRegion(RectF rect) {
        // Stores a copy, so later changes to the caller's rectangle do not affect it.
        mLastSelectedRegion = new RectF(rect);
    }

    public void setFocusTextIndex(int num) {
        mFocusTextIndex = num;
    }

    public void setOffsetX(float num) {
        mOffsetX = num;
    }

    public void setOffsetY(float num) {
        mOffsetY = num;
    }

    public void setNeedPackageJSON(boolean b) {
        mNeedPackageJSON = b;
    }

    public void setTextColor(String color) {
        mTextColor = color;
    }

    public void setDrawingShape(DrawingShape shape) {
        mDrawingShape = shape;
    }

    public void setOperationMode(OperationMode operationMode) {
        mOperationMode = operationMode;
    }
}
