package app.core;

import android.view.Gravity;

import com.oplus.oarsdk.toast.config.IToastStyle;

/**
 * Toast placement defaults: bottom gravity, no offsets and no margins, whatever style is passed
 * in.
 */
public final class ToastStyleDefaults {

	/**
	 * 获取重心
	 */
	public static int getGravity(IToastStyle toastStyle) {
		return Gravity.BOTTOM;
	}

	/**
	 * 获取 Toast 对水平方向的偏移
	 */
	public static int getXOffset(IToastStyle toastStyle) {
		return 0;
	}

	/**
	 * 获取 Toast 对垂直方向的偏移
	 */
	public static int getYOffset(IToastStyle toastStyle) {
		return 0;
	}

	/**
	 * 获取 Toast 对水平方向的边距占比
	 */
	public static float getHorizontalMargin(IToastStyle toastStyle) {
		return 0f;
	}

	/**
	 * 获取 Toast 对垂直方向的边距占比
	 */
	public static float getVerticalMargin(IToastStyle toastStyle) {
		return 0f;
	}
}
