/*
 * Shows a centered toast whose view is a padded white TextView with 16 sp text on a background
 * from DrawableFactory, for a long or a short time. Outside callers use the async methods, which
 * post the work to TaskExecutor.runOnUi and swallow any Throwable, so a failure to show stays
 * silent.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper2 {
  private static Toast createToast(String message) {
    // The context is fetched from ContextHolder on every call; padding is 20 dp left and right and
    // 12 dp top and bottom, converted with SdkUtil2.
    Context context = ContextHolder.getInstance().getContext();
    TextView textView = new TextView(context);
    textView.setText(message);
    textView.setPadding(SdkUtil2.dpToPx(context, 20), SdkUtil2.dpToPx(context, 12), SdkUtil2.dpToPx(context, 20),
        SdkUtil2.dpToPx(context, 12));
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    textView.setBackgroundDrawable(DrawableFactory.createRoundRect(60.0F, -16777216, 100));

    Toast toast = new Toast(context);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(textView);
    return toast;
  }

  private static void showLong(String message) {
    Toast toast = createToast(message);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

  private static void showShort(String message) {
    Toast toast = createToast(message);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  public static void showLongAsync(final String message) {
      TaskExecutor.runOnUi(new Runnable() {
          @Override
          public void run() {
              try {
                  showLong(message);
              } catch (Throwable e) {
              }
          }
      });
  }

  public static void showShortAsync(final String message) {
      TaskExecutor.runOnUi(new Runnable() {
          @Override
          public void run() {
              try {
                  showShort(message);
              } catch (Throwable e) {
              }
          }
      });
  }
}
