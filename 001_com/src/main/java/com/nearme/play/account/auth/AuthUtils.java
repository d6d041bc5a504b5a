/*
 * Static helpers for the real-name screens. They cover window setup for full screen, display
 * cutouts and system bars; format checks for a name and an 18-character ID number; replacing an
 * EditText cursor drawable; and turning URLSpans in rich text into clickable spans that pass the
 * link to a listener. Both hideBar and hideSystemBar(Window, boolean) go through
 * adapterDisplayCutout after their own flag or insets changes, so the cutout mode always follows
 * the chosen bar state.
 */
package com.nearme.play.account.auth;

import app.core.WindowCompat2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class AuthUtils {
    /**
     * 适配刘海屏，设置刘海屏显示模式
     * @param window
     * @param mode
     */
    private static void adapterDisplayCutout(Window window, int mode) {
        // The cutout mode field exists only from API 28 (P), so older devices are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        // When the mode already matches, the method returns early, so the window attributes are
        // rewritten only when the mode actually changes.
        if (lp.layoutInDisplayCutoutMode == mode) {
            return;
        }
        WindowCompat2.setLayoutInDisplayCutoutMode(lp, mode);
        window.setAttributes(lp);
    }

    /**
     * 设置全屏标志
     * @param window
     */
    private static void adapterFullScreen(Window window) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, which
        // complements FLAG_FULLSCREEN hiding the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 校验18位身份证号码格式
     * @param idNum
     * @return
     */
    public static boolean checkCardId(String idNum) {
        // Accepts exactly 18 characters: a first digit from 1 to 9, then 16 digits, then a digit
        // or an uppercase X. For example, "12345678901234567X" matches, while a lowercase x, 17
        // characters or 15 digits do not. Only the format is checked, and idNum must not be null,
        // because matcher throws on null.
        String regex = "^[1-9][0-9]{16}[X0-9]$";
        return Pattern.compile(regex).matcher(idNum).matches();
    }

    /**
     * Returns true for any non-null, non-empty string, including one made only of spaces.
     */
    public static boolean checkName(String userName) {
        return !TextUtils.isEmpty(userName);
    }

    /**
     * Applies the full-screen flags, lets content extend into short-edge cutouts, and stops the
     * decor from fitting system windows so content draws behind the bars. A null window is
     * ignored.
     */
    public static void hideBar(Window window) {
        if (window == null) {
            return;
        }
        adapterFullScreen(window);
        adapterDisplayCutout(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

        // 全屏
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    public static void hideSystemBar(Activity activity) {
        // The activity itself must not be null; only a null window is tolerated.
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        hideBar(window);
    }

    /**
     * 更换EditText光标样式
     * @param mEtCardId
     * @param shape
     */
    public static void setEditTextCursor(EditText mEtCardId, Drawable shape) {
        if (mEtCardId == null) {
            return;
        }
        // From Android Q the public API sets the cursor drawable. On older versions the private
        // cursor drawable field of the text view's editor is set through reflection. Any failure
        // there is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mEtCardId.setTextCursorDrawable(shape);
        } else {
            try {
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(mEtCardId);
                // From P the editor holds a single cursor drawable. Below P it holds a two-element
                // array, which is filled with the same shape in both slots.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Field f = editor.getClass().getDeclaredField("mDrawableForCursor");
                    f.setAccessible(true);
                    f.set(editor, shape);
                } else {
                    Field f = editor.getClass().getDeclaredField("mCursorDrawable");
                    f.setAccessible(true);
                    f.set(editor, new Drawable[]{shape, shape});
                }
            } catch (Exception e) {
                Log.e("AuthUtils", "change edittext cursor fail");
            }
        }
    }

    /**
     * 富文本标签点击事件设置， <a href="">文字</a>
     * @param builder 原始富文本内容
     * @param spans   原始富文本内容中A标签
     * @param useColor 文本颜色，若不设置，则采用默认颜色
     * @param useUnderLine 是否有下划线，若不设置，则采用默认
     * @param richTextTagAClickListener 点击事件回调
     * @return 设置点击事件处理后的富文本内容
     */
    public static SpannableStringBuilder setRichTextTagAClick(SpannableStringBuilder builder,
                                                              URLSpan[] spans,
                                                              Integer useColor,
                                                              Boolean useUnderLine,
                                                              OnRichTextTagAClickListener richTextTagAClickListener) {
        // When there is nothing to convert, builder is returned untouched.
        if (null == builder || null == spans || spans.length == 0) {
            return builder;
        }
        for (URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The new span reuses the original span's range and flags, so it covers exactly the
            // same text. The URLSpan itself is not removed.
            int flag = builder.getSpanFlags(span);
            if (start == -1 || end == -1) { // 起始点坐标不合法，则不设置点击事件
                continue;
            }
            // Each loop pass creates its own ClickableSpan that captures that pass's span, so a
            // click reports that link's URL.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // A null colour falls back to the paint's link colour, and a null underline
                    // setting falls back to underlined.
                    if (null != useColor) {
                        ds.setColor(useColor);
                    } else {
                        ds.setColor(ds.linkColor);
                    }
                    if (null != useUnderLine) {
                        ds.setUnderlineText(useUnderLine);
                    } else {
                        ds.setUnderlineText(true);
                    }
                }

                @Override
                public void onClick(@NonNull View view) {
                    if (null == span) {
                        return;
                    }
                    if (null != richTextTagAClickListener) {
                        richTextTagAClickListener.onTagAClick(view, span.getURL());
                    }
                }
            };
            builder.setSpan(clickableSpan, start, end, flag);
        }
        return builder;
    }


    /**
     * 适配全面屏手势，设置状态栏和导航栏显示或隐藏
     * @param window
     * @param show true，表示隐藏状态栏和导航栏
     *             false，表示显示状态栏、隐藏导航栏
     */
    public static void hideSystemBar(Window window, boolean show) {

        // window must not be null, because its decor view is read before any check.
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (insetsController == null) {
            return;
        }
        // With swipe-to-show-transient behaviour, hidden bars can be swiped back into view for a
        // while without undoing the hide.
        if (insetsController.getSystemBarsBehavior() != WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) {
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        // true hides every system bar and draws edge to edge into short-edge cutouts. false shows
        // the status bar, keeps the navigation bar hidden, restores the default cutout mode and
        // makes the decor fit system windows again.
        if (show) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());

            adapterDisplayCutout(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            insetsController.show(WindowInsetsCompat.Type.statusBars());
            insetsController.hide(WindowInsetsCompat.Type.navigationBars());

            adapterDisplayCutout(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);

            WindowCompat.setDecorFitsSystemWindows(window, true);
        }
    }
}
