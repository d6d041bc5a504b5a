// Stand-in for com.baidu.swan.apps.screenshot.capturelongscreen.SwanAppLongScreenShotUtils of Baidu's
// swan (smart program) runtime (no registry serves it): called members only. The scrolling capture
// that stitches a whole page is the runtime's renderer; here the target's visible part is drawn into
// one bitmap (logo, banner and scroll settings are kept but not drawn). saveBitmap writes a PNG.
package com.baidu.swan.apps.screenshot.capturelongscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.swan.apps.api.result.SwanApiResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SwanAppLongScreenShotUtils {
    private final Builder mBuilder;

    public SwanAppLongScreenShotUtils(Builder builder) {
        mBuilder = builder;
    }

    public void startMeasureAndCaptureScreen() {
        View target = mBuilder.mTarget;
        if (target == null || target.getWidth() <= 0 || target.getHeight() <= 0) {
            mBuilder.mCallback.onFail(new SwanApiResult(1001, "target view not measured"));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        mBuilder.mCallback.onSuccess(bitmap);
    }

    /** Writes the bitmap as PNG; the file, or null when it cannot be written. */
    public static File saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private final Context mContext;
        private View mTarget;
        private OnSwanAppLongScreenShotCallback mCallback;
        private String mLogo;
        private String mBanner;
        private int mMaxScrollCount;
        private int mBottomBarHeight;
        private boolean mNaviStyleCustom;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTarget(View target) {
            mTarget = target;
            return this;
        }

        public Builder setCallback(OnSwanAppLongScreenShotCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder setLogo(String logo) {
            mLogo = logo;
            return this;
        }

        public Builder setBanner(String banner) {
            mBanner = banner;
            return this;
        }

        public Builder setMaxScrollCount(int maxScrollCount) {
            mMaxScrollCount = maxScrollCount;
            return this;
        }

        public Builder setBottomBarHeight(int bottomBarHeight) {
            mBottomBarHeight = bottomBarHeight;
            return this;
        }

        public Builder setIsNaviStyleCustom(boolean naviStyleCustom) {
            mNaviStyleCustom = naviStyleCustom;
            return this;
        }
    }
}
