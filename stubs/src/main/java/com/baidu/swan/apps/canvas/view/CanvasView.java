// Stand-in for com.baidu.swan.apps.canvas.view.CanvasView of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. The canvas's view: it draws its list of draw actions; a list\n// added without "reserve" replaces what was there. The page renderer that would show it is absent.
package com.baidu.swan.apps.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View {
    private final List<DrawAction> mActions = new ArrayList<>();
    private boolean mInterceptTouchEvent;

    public CanvasView(Context context) {
        super(context);
    }

    public synchronized void addDrawActionList(List<DrawAction> actions, boolean reserve) {
        if (!reserve) {
            mActions.clear();
        }
        mActions.addAll(actions);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        mInterceptTouchEvent = intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInterceptTouchEvent) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        for (DrawAction action : mActions) {
            action.draw(canvas);
        }
    }

    /** What the canvas shows, drawn at its laid-out size (at least 1 x 1). */
    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface DrawAction {
        void draw(Canvas canvas);
    }

    public interface OnDrawCompleteListener {
        void onDrawComplete(int status);
    }
}
