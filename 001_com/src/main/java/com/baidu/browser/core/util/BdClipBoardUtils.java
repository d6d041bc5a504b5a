/*
 * Reads and writes the system clipboard through the context held by BdCore. Any exception is
 * caught and logged, so callers never see one.
 */
package com.baidu.browser.core.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import com.baidu.browser.core.BdCore;

/**
 * 剪切板相关操作工具类
 * */
public class BdClipBoardUtils {

    /**
     * 获取最后一次copy的文本内容
     * 
     * @return
     */
    public static String getLastCopyText() {
        String last = null;
        try {
            ClipboardManager cbDDM = (ClipboardManager) BdCore.getInstance()
                    .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception e) {
            BdLog.d("wgn_clip:" + e);
        }
        return last;
    }

    /**
     * 获取最后一次copy的文本内容
     */
    @SuppressLint("NewApi")
    public static String[] getLastCopyTexts() {
        // Stays null when there is no clipboard service or no primary clip.
        String[] lasts = null;

        try {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) BdCore
                    .getInstance().getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                if (cm.hasPrimaryClip()) {
                    ClipData cd = cm.getPrimaryClip();
                    if (cd != null) {
                        int count = cd.getItemCount();
                        // The array has one slot per clip item. Items without text leave their
                        // slot null, and an exception part way through returns the slots filled so
                        // far.
                        lasts = new String[count];
                        for (int i = 0; i < count; i++) {
                            ClipData.Item item = cd.getItemAt(i);
                            if (item != null) {
                                if (item.getText() != null) {
                                    lasts[i] = item.getText().toString();
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            BdLog.d("wgn_clip:" + e);
        }
        return lasts;
    }

    /**
     * 存储文本到剪切板
     * 
     * @param text
     */
    public static void setClipBoardText(String text) {
        // Writes through android.content.ClipboardManager.
        setClipBoardTextOnNewAPI(text);
    }

    /**
     * 3.x以上
     * */
    @SuppressLint("NewApi")
    private static void setClipBoardTextOnNewAPI(String text) {
        try {
            android.content.ClipboardManager cbDDM = (android.content.ClipboardManager) BdCore
                    .getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbDDM != null) {
                // setText stores the text as a plain-text primary clip and replaces the previous
                // clip.
                cbDDM.setText(text);
            }
        } catch (Exception e) {
            BdLog.d("wgn_clip:" + e);
        }
    }

    /**
     * 3.0 以下
     * */
    @SuppressWarnings("deprecation")
    private static void setClipBoardTextOnOldAPI(String text) {
        try {
            ClipboardManager cbDDM = (ClipboardManager) BdCore.getInstance()
                    .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception e) {
            BdLog.d("wgn_clip:" + e);
        }
    }
}
