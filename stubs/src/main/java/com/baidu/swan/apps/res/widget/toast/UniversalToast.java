// Stand-in for com.baidu.swan.apps.res.widget.toast.UniversalToast of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; shown as a plain system toast (no mask, no
// loading spinner, no template), long when asked for more than two seconds.
package com.baidu.swan.apps.res.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class UniversalToast {
    private static Toast sShowing;
    private final Context mContext;
    private final CharSequence mText;
    private int mDuration;

    private UniversalToast(Context context, CharSequence text) {
        mContext = context;
        mText = text;
    }

    public static UniversalToast makeText(Context context, CharSequence text) {
        return new UniversalToast(context, text);
    }

    public UniversalToast setDuration(int millis) {
        mDuration = millis;
        return this;
    }

    public UniversalToast setShowMask(boolean showMask) {
        return this;
    }

    public UniversalToast setTemplate(ToastTemplate template) {
        return this;
    }

    public void show() {
        showHighLoadingToast();
    }

    public void showHighLoadingToast() {
        cancelToast();
        sShowing = Toast.makeText(mContext, mText, mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sShowing.show();
    }

    public static void cancelToast() {
        if (sShowing != null) {
            sShowing.cancel();
            sShowing = null;
        }
    }
}
