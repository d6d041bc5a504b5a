/*
 * Copies plain text to the system clipboard as an unlabeled ClipData, replacing the current
 * primary clip.
 */
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

	/**
	 * 将文字复制到粘贴板
	 */
	public static void copyToClipboard(Context context, String text) {
		//获取 ClipboardManager
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		//复制文字到粘贴板
		ClipData clipData = ClipData.newPlainText(null, text);
		clipboardManager.setPrimaryClip(clipData);
	}
}
