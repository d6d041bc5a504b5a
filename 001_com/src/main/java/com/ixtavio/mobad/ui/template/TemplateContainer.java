/*
 * Acts as the outer FrameLayout for template views: it records where a touch went down and where
 * it last moved or lifted, converted to dip. It sizes itself to the largest visible child and
 * ignores padding and minimum sizes set from outside.
 */
package com.ixtavio.mobad.ui.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

/**
 * 模板View的总容器
 */
public class TemplateContainer extends FrameLayout {

	/**
	 * Layout is [downX, downY, lastX, lastY] in dip; -999 means not yet recorded.
	 */
	private int[] mClickCoordination = new int[] { -999, -999, -999, -999 };

	public TemplateContainer(Context context) {
		super(context);
	}

	public TemplateContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TemplateContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TemplateContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Compared with the full getAction value, so only these three actions update the array;
		// others such as CANCEL leave it unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mClickCoordination[0] = WinMgrTool.px2dip(getContext(), ev.getX());
			mClickCoordination[1] = WinMgrTool.px2dip(getContext(), ev.getY());
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// MOVE and UP both overwrite slots 2 and 3, so after a gesture they hold the lift-off
			// point.
			mClickCoordination[2] = WinMgrTool.px2dip(getContext(), ev.getX());
			mClickCoordination[3] = WinMgrTool.px2dip(getContext(), ev.getY());
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			mClickCoordination[2] = WinMgrTool.px2dip(getContext(), ev.getX());
			mClickCoordination[3] = WinMgrTool.px2dip(getContext(), ev.getY());
		}

		// Recording never consumes the event; dispatch continues as normal.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Each visible child is measured with the container's own specs, and the container takes the
	 * largest width and height; e.g. children 300x100 and 200x250 give 300x250, and no visible
	 * children give 0x0.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 算一个最大的size出来
		int canvasWidth = 0;
		int canvasHeight = 0;

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			child.measure(widthMeasureSpec, heightMeasureSpec);

			canvasWidth = Math.max(canvasWidth, child.getMeasuredWidth());
			canvasHeight = Math.max(canvasHeight, child.getMeasuredHeight());
		}

		setMeasuredDimension(canvasWidth, canvasHeight);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// 忽略外部设置的内边距
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		// 忽略外部设置的最小高度
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		// 忽略外部设置的最小宽度
	}

	/**
	 * Returns the live array, so callers see later touches unless they copy it.
	 */
	public int[] getClickCoordination() {
		return mClickCoordination;
	}
}
