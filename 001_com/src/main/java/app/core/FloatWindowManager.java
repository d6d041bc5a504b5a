package app.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.brivirel.features.R;
import org.brivirel.features.nearme.floatwindow.SlideFloatingWindowView;

/**
 * Shows nearme.package's slide floating window over other apps for the params' duration, one at a
 * time. What a tap on its back area does is not in the tree: the window only shows and goes.
 */
public class FloatWindowManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;
    private SlideFloatingWindowView view;

    public FloatWindowManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(String pkg, FloatWindowParams params) {
        hide();
        SlideFloatingWindowView window = (SlideFloatingWindowView) LayoutInflater.from(context)
                .inflate(R.layout.slide_floating_window, null);
        window.setParams(params);
        window.applyTheme(DarkModeUtil.isNightMode(context));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        windowManager().addView(window, lp);
        view = window;
        handler.postDelayed(hideTask, params.duration);
    }

    private void hide() {
        handler.removeCallbacks(hideTask);
        if (view != null) {
            view.cancelCountdown();
            windowManager().removeView(view);
            view = null;
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
