/*
 * A Dialog that fills in the icon and label of an inflated toast layout. The caller must set the
 * content view first, because both setters look up child views by id. setIconView reads a local
 * image file on a new thread and decodes it downsampled for about a 165-pixel target, then hands
 * the bitmap to the UI thread through the Activity.
 */
package com.nearme.instant.game.feature.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.instant.game.feature.R;

public class ToastDialog extends Dialog {
	private static final String TAG = "ToastDialog";

	public ToastDialog(Context context) {
		super(context);
	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions above the target. For a
	 * 1000x800 image and a 165x165 target, the halves are 500x400: 500 and 400 both exceed 165, so
	 * 2; 250 and 200 still exceed it, so 4; 125 does not, so the result is 4. An image within the
	 * target on both sides gets 1.
	 */
	public int getBitMapSample(BitmapFactory.Options options, int width, int height) {
		final int originalWidth = options.outWidth;
		final int originalHeight = options.outHeight;

		// 设置像素缩小比例值
		int inSampleSize = 1;
		if (originalWidth > width || originalHeight > height) {

			// 分别计算图像宽度、高度与目标宽度、高度按比例计算像素缩小比例值
			final int halfWidth = originalWidth / 2;
			final int halfHeight = originalHeight / 2;

			// 确保像素缩小结果为2的倍数
			while ((halfWidth / inSampleSize) > width &&
					(halfHeight / inSampleSize) > height) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public void setIconView(Context context, String url,PromoteCallback callback) {
		Log.d(TAG, "setIconView" + url);
		final ImageView showView = (ImageView) findViewById(R.id.game_bg);
		if ((!TextUtils.isEmpty(url))) {
			Runnable taskRunable = new Runnable() {
				@Override
				public void run() {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						// 测试获取位图字节宽、长
						BitmapFactory.decodeFile(url, options);
						// BitmapFactory sets the bounds to -1 when it cannot decode the file, so a
						// missing or unreadable file leaves the view unchanged.
						if (options.outWidth == -1 || options.outHeight == -1) {
							return;
						}
						int inSampleSize = getBitMapSample(options, 165, 165);
						Log.d(TAG, "sampleSize" + inSampleSize);
						options.inSampleSize = inSampleSize;
						options.inJustDecodeBounds = false;
						final Bitmap bitmap = BitmapFactory
								.decodeFile(url, options);
						// The bitmap is delivered only when the context is an Activity; any other
						// context decodes it and discards it.
						if (context instanceof Activity ) {
							Activity activity = (Activity) context;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showView.setImageBitmap(bitmap);
								}
							});
						}
					}catch (Exception e){
					    e.printStackTrace();
					}
				}
			};
			Thread thread = new Thread(taskRunable);
			thread.start();
		}
	}

	public void setTextView(String icon, String toastText) {
		Log.d(TAG, "setTextView" + toastText);
		TextView toastTextView;
		//loading
		if (TextUtils.equals(icon, "loading")) {
			toastTextView = (TextView) findViewById(R.id.load_title);
		} else {
			toastTextView = (TextView) findViewById(R.id.toast_label);
		}
		if(null != toastTextView){
			toastTextView.setText(toastText);
		}
	}
}
