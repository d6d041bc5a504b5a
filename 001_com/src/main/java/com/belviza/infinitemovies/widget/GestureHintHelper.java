package com.belviza.infinitemovies.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belviza.infinitemovies.play.PlayUtils;

/**
 * The hint a full-screen player shows over itself while a slide changes brightness, volume or
 * the play position. Chosen here: a text in a popup (a percentage, or the target time and the
 * duration).
 */
public final class GestureHintHelper {
    private static final GestureHintHelper INSTANCE = new GestureHintHelper();

    private PopupWindow popup;
    private TextView hintText;

    private GestureHintHelper() {
    }

    public static GestureHintHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setBackgroundColor(0x99000000);
        popup = new PopupWindow(hintText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showBrightness(int percent, View anchor) {
        show(percent + "%", anchor);
    }

    public void showVolume(int percent, View anchor) {
        show(percent + "%", anchor);
    }

    /** The time the slide moves to (seconds from the start) over the duration in milliseconds. */
    public void showSeekProgress(boolean up, int seconds, int durationMs, View anchor) {
        show((up ? ">> " : "<< ") + PlayUtils.formatTime(seconds * 1000) + " / " + PlayUtils.formatTime(durationMs), anchor);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void show(String text, View anchor) {
        if (popup == null) {
            return;
        }
        hintText.setText(text);
        if (!popup.isShowing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
}
