/*
 * A touch listener that writes the down and up positions of a gesture into an int array owned by
 * the caller. The caller reads the array after the touch, for example in a click handler.
 */
package com.ixtavio.cmn.module.ui.cmn;

import android.view.MotionEvent;
import android.view.View;

/**
 * 该类作为listener添加给被监听控件作为OnTouchListener, 记录的坐标为 int数组：[0]、[1]为按下坐标，[2]、[3]为抬起坐标
 * 当前{@link View.OnTouchListener#onTouch(View, MotionEvent)}方法 不会拦截 控件原本的onTouch逻辑
 */
public class CoordinateTouchListener implements View.OnTouchListener{

    private int[] mCoordinate;


    /**
     * 坐标信息记录器,请传入4个元素以上的int数组
     */
    public CoordinateTouchListener(int[] coordinate){
        this.mCoordinate = coordinate;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A null array or one shorter than 4 is silently ignored, and the touch is still passed
        // on.
        if(mCoordinate != null && mCoordinate.length >= 4){
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                // Coordinates are relative to the view and are cut toward zero, so an x of 12.7 is
                // stored as 12.
                mCoordinate[0] = (int)motionEvent.getX();
                mCoordinate[1] = (int)motionEvent.getY();
            } else if(MotionEvent.ACTION_UP == motionEvent.getAction()){
                mCoordinate[2] = (int)motionEvent.getX();
                mCoordinate[3] = (int)motionEvent.getY();
            }
        }

        return false;
    }
}
