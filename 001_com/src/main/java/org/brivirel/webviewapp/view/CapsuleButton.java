/*
 * A two-part capsule control (menu icon, divider, close icon) that turns a tap into a menu or
 * close callback, depending on which half of its width was touched. Child views are looked up by
 * id once inflation finishes. setFrontColor swaps their images and the background between a white
 * set and a black set. A static helper reports where the capsule sits on screen, in dp, using
 * dimension resources, the screen width and the status bar height from NavigationBar.
 */
package org.brivirel.webviewapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import org.brivirel.webappdynamic.R;

public class CapsuleButton extends LinearLayout {
    public static final String TAG = "CapsuleButton";

    /**
     * Filled in onFinishInflate and null before it, so setFrontColor must not run until inflation
     * has completed.
     */
    public ImageView menuButton;
    public View line;
    public ImageView closeButton;
    public CapsuleButtonListener listener;

    public CapsuleButton(Context context) {
        super(context);
    }

    public CapsuleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnButtonClickListener(CapsuleButtonListener l) {
        listener = l;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        menuButton = (ImageView) findViewById(R.id.capsule_menu);
        line = findViewById(R.id.capsule_line);
        closeButton = (ImageView) findViewById(R.id.capsule_close);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed so that the rest of the gesture, including ACTION_UP, is
        // delivered to this view. Move, cancel and other actions fall through to the superclass.
        if (listener != null) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    // The half is chosen only from the x of the release, so a press that starts on
                    // one half and lifts on the other counts for the half where it lifted.
                    if (isTouchOnLeftHalf(event)) {
                        listener.onMenuClick();
                    } else {
                        listener.onCloseClick();
                    }
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The event x is relative to this view and is compared with half the measured width. For
     * example, with a width of 200px, x 99.5 is left and x 100 is right.
     */
    public final boolean isTouchOnLeftHalf(MotionEvent event) {
        float x = event.getX();
        int capusleWidth = getMeasuredWidth();

        if (x < (capusleWidth / 2F)) {
            return true;
        }
        return false;
    }

    /**
     * Returns {width, height, left, top, right, bottom} in dp, with the capsule anchored to the
     * right edge below the status bar. Each pixel value is divided by density and truncated. For
     * example, with density 2, screen width 1080px, capsule width 96px and right margin 20px: left
     * = (1080-96-20)/2 = 482 and right = (1080-20)/2 = 530. A null context yields six zeros.
     */
    public static int[] getMenuButtonBoundingClientRect(Context context) {
        Log.d("CapsuleButton", "getMenuButtonBoundingClientRect");
        if (null == context) {
            Log.e("CapsuleButton", "getMenuButtonBoundingClientRect context null");
            return new int[]{0, 0, 0, 0, 0, 0};
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int capsuleWidth = (int) context.getResources().getDimension(R.dimen.width48);
        int capsuleHeight = (int) context.getResources().getDimension(R.dimen.height16);
        int marginTop = (int) context.getResources().getDimension(R.dimen.margin8);
        int marginRight = (int) context.getResources().getDimension(R.dimen.margin10);
        int[] result = new int[6];

        result[0] = (int) (capsuleWidth / metrics.density); // width
        result[1] = (int) (capsuleHeight / metrics.density); // height
        result[2] = (int) ((metrics.widthPixels - capsuleWidth - marginRight)
                / metrics.density);
        result[3] = (int) ((marginTop + NavigationBar.getStatusBarHeight(context))
                / metrics.density);
        result[4] = (int) ((metrics.widthPixels - marginRight) / metrics.density);
        result[5] = (int) ((marginTop + NavigationBar.getStatusBarHeight(context)
                + capsuleHeight)
                / metrics.density);

        return result;
    }

    public void setFrontColor(int color) {
        Log.d(TAG, "setFrontColor color=" + color);
        // Only exact opaque white or black is recognized. Any other value is logged and leaves the
        // current look unchanged.
        if (color == Color.WHITE) {
            menuButton.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_menu_white));
            line.setBackgroundColor(getResources().getColor(R.color.capsule_line_front_white));
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_close_white));
            setBackground(getResources().getDrawable(R.drawable.titlebar_capsule_shape_front_white));
        } else if (color == Color.BLACK) {
            menuButton.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_menu_black));
            line.setBackgroundColor(getResources().getColor(R.color.capsule_line_front_black));
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_close_black));
            setBackground(getResources().getDrawable(R.drawable.titlebar_capsule_shape_front_black));
        } else {
            Log.e(TAG, "do not support color=" + color);
        }
    }

    public interface CapsuleButtonListener {
        void onMenuClick();

        void onCloseClick();
    }
}
