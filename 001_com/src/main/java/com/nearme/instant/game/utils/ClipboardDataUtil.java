/*
 * Reads and writes the system clipboard as plain text on behalf of native code.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nearme.instant.game.JNI;

public class ClipboardDataUtil {
    /**
     * Pushes the first clip item, coerced to text, to native code. Null is pushed when the
     * clipboard is empty or any step throws, so JNI.pushClipboardData runs on every call.
     */
    public static void getClipboardData(Activity activity){
        String text = null;
        try {
            ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if(clipData != null && clipData.getItemCount() > 0){
                text = clipData.getItemAt(0).coerceToText(activity).toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        JNI.pushClipboardData(text);
    }

    public static void setClipboardData(Activity activity,String text){
        try {
            ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The new clip has a null label and replaces the current primary clip.
            ClipData clipData = ClipData.newPlainText(null,text);
            clipboardManager.setPrimaryClip(clipData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
