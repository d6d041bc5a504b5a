/*
 * Static helpers for the wallpaper SDK. They cover stream copying and text file reading and
 * writing, cropping a bitmap to the display or the wallpaper manager's desired size, and reading
 * the OS version code by reflection to gate reflective Environment directory lookups. They also
 * load dimension and integer resources from another package's context, read and write system
 * settings and properties, and check for a multi-system user. Each version gate calls
 * getOSVersionCode again, so the reflective lookup is repeated on every check. Most failures are
 * logged and mapped to null, -1, 0, an empty string or the input bitmap; copyFile and
 * putSystemIntSettings let exceptions propagate.
 */
package com.oplus.wallpaper.sdk;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.oplus.multiuser.OplusMultiUserManager;
import com.oplus.wrapper.os.SystemProperties;
import com.oplus.wrapper.os.UserHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

class Utils {
    protected static final int ANDROID_N = 24;
    protected static final int ANDROID_O = 27;
    protected static final int ANDROID_R = 30;
    protected static final int ANDROID_V = 34;
    /**
     * Base64 text decoded by decodeBase64 and loaded as the build class by getOSVersionCode on
     * releases below Android 11.
     */
    private static final String CLASS_BUILD = "Y29tLmNvbG9yLm9zLkNvbG9yQnVpbGQ=";
    private static final String CLASS_SYSTEM_PROPERTIES_NATIVE = "Y29tLmhleXRhcC5jb21wYXQub3MuU3lzdGVtUHJvcGVydGllc05hdGl2ZQ==";
    protected static final boolean DEBUG;
    protected static final String HEAD_TAG = "WS.";
    private static final String METHOD_GET_BIGBALL_DIR_S = "getMyBigballDirectory";
    /**
     * Base64 text decoded into the name of the version method that getOSVersionCode calls on
     * releases below Android 11.
     */
    private static final String METHOD_GET_OS_VERSION = "Z2V0Q29sb3JPU1ZFUlNJT04=";
    private static final String METHOD_GET_REGION_DIR_V = "getMyRegionDirectory";
    /**
     * These values match the literal thresholds that isAboveOS113 and isAboveOS121 compare
     * against.
     */
    protected static final int OplusOS_11_3 = 22;
    protected static final int OplusOS_12_1 = 24;
    private static final String TAG = "WS.Utils";

    public Utils() {
    }

    static {
        DEBUG = LogUtils.DEBUG;
    }

    /**
     * Copies in 32 KB chunks until read returns 0 or -1; neither stream is closed here, so the
     * caller owns both, and an empty stream only logs a warning.
     */
    public static void copyFile(InputStream is, FileOutputStream fos) throws IOException {
        byte[] buf = new byte[32768];
        int amt = is.read(buf);
        if (DEBUG) {
            Log.d(TAG, "copyFile start amt = " + amt);
        }
        if (amt <= 0) {
            Log.w(TAG, "copyFile not process because no files");
        }
        while (amt > 0) {
            fos.write(buf, 0, amt);
            amt = is.read(buf);
        }
        if (DEBUG) {
            Log.d(TAG, "copyFile amt end");
        }
    }

    /**
     * Returns null for null or empty input and for malformed Base64 (flag 0 is Base64.DEFAULT);
     * decoded bytes become a String in the platform default charset.
     */
    public static String decodeBase64(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return new String(Base64.decode(str, 0));
            } catch (Exception e) {
                LogUtils.debugE(TAG, "decodeBase64 e" + e);
                return null;
            }
        }
        return null;
    }

    public static Bitmap generateCroppedBmp(Context context, Bitmap bmp, int which) {
        if (bmp == null) {
            Log.d(TAG, "generateCroppedBmp return bmp = null");
            return null;
        }
        // Only which values 1 and 2 are processed; any other value returns the input bitmap
        // unchanged.
        if (which != 1 && which != 2) {
            Log.w(TAG, "generateCroppedBmp,which wallpaper is not available. which = " + which);
            return bmp;
        }
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        com.oplus.wrapper.util.DisplayMetrics oDisp = new com.oplus.wrapper.util.DisplayMetrics(dm);
        bmp.setDensity(oDisp.getNoncompatDensityDpi());
        // Taking max and min of the real display metrics makes the target independent of the
        // current orientation.
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int desiredWidth = 0;
        int desiredHeight = 0;
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(context);
        if (wallpaperMgr != null) {
            desiredWidth = wallpaperMgr.getDesiredMinimumWidth();
            desiredHeight = wallpaperMgr.getDesiredMinimumHeight();
        }
        // A positive desired minimum height replaces the screen's long side as the target height;
        // desiredWidth is only logged.
        if (desiredHeight > 0) {
            if (DEBUG) {
                Log.i(TAG, "generateCroppedBmp desiredMinimumWidth = " + desiredWidth + " ,desiredMinimumHeight = " + desiredHeight);
            }
            longSide = desiredHeight;
        }
        int bmWidth = bmp.getWidth();
        int bmHeight = bmp.getHeight();
        int desiredWidth2 = shortSide;
        // For which 1, the bitmap's width after scaling up to the target height (scale 1 if
        // already tall enough) is compared with the short side, and a wider result doubles the
        // target width; e.g. screen 1080x2400 and bitmap 1500x2000 give scale 1.2, width 1800 >
        // 1080, target 2160x2400. For which 2 the width stays 1080.
        if (which != 2 && !((bmHeight < longSide ? ((float) longSide) / bmHeight : 1.0f) * ((float) bmWidth) <= ((float) desiredWidth2))) {
            desiredWidth2 *= 2;
        }
        if (desiredWidth2 > 0 && longSide > 0) {
            // A bitmap already at the target size is returned as-is, with no copy.
            if (bmp.getWidth() == desiredWidth2) {
                if (bmp.getHeight() == longSide) {
                    return bmp;
                }
            }
            try {
                Log.d(TAG, "generateCroppedBmp desiredWidth = " + desiredWidth2 + " desiredHeight = " + longSide + " bmWidth = " + bmWidth + " bmHeight = " + bmHeight);
                Bitmap dest = Bitmap.createBitmap(desiredWidth2, longSide, Bitmap.Config.ARGB_8888);
                dest.setDensity(oDisp.getNoncompatDensityDpi());
                Canvas canvas = new Canvas(dest);
                Rect dst = new Rect();
                dst.right = bmp.getWidth();
                dst.bottom = bmp.getHeight();
                int width = dst.right;
                int height = dst.bottom;
                int dx = desiredWidth2 - width;
                int dy = longSide - height;
                if (dx > 0 || dy > 0) {
                    // scale up so the bitmap covers the target size
                    float scale = (float) desiredWidth2 / width;
                    float scale2 = (float) longSide / height;
                    // Keeps the larger of the two ratios so both dimensions reach the target;
                    // continuing the example, 1500x2000 into 2160x2400 gives ratios 1.44 and 1.2,
                    // so 1.44 yields 2160x2880 with dx 0 and dy -480.
                    if (scale <= scale2) {
                        scale = scale2;
                    }
                    dst.right = (int) (width * scale);
                    dst.bottom = (int) (height * scale);
                    dx = desiredWidth2 - dst.right;
                    dy = longSide - dst.bottom;
                }
                // Halving dx and dy centers the image; negative offsets push the overflow off both
                // edges equally, e.g. -240 crops 240 rows at top and bottom.
                dst.offset(dx / 2, dy / 2);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                // SRC mode replaces destination pixels, alpha included, instead of blending with
                // the empty bitmap.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                canvas.drawBitmap(bmp, null, dst, paint);
                // Detaches the canvas from dest before dest is handed back to the caller.
                canvas.setBitmap(null);
                return dest;
            } catch (Exception e) {
                Log.w(TAG, "generateCroppedBmp Can't generate default bitmap", e);
                return bmp;
            }
        }
        // A zero or negative target dimension also returns the input unchanged.
        return bmp;
    }

    /**
     * Returns null when the version code is below 24, including the 0 that getOSVersionCode yields
     * on failure.
     */
    public static File getBigBallDirectory() {
        LogUtils.debugD(TAG, "VersionCode = " + getOSVersionCode());
        if (isAboveOS121()) {
            return invokeEnvironmentGetMethod(METHOD_GET_BIGBALL_DIR_S);
        }
        return null;
    }

    /**
     * An empty string stands for "no directory".
     */
    public static String getBigBallDirectoryPath() {
        File big = getBigBallDirectory();
        return big != null ? big.getAbsolutePath() : "";
    }

    /**
     * On SDK 30+ it calls the static getOplusOSVERSION on com.oplus.os.OplusBuild; below that,
     * both names come from the Base64 constants. Any reflection or cast failure leaves 0, which
     * makes every isAbove check false.
     */
    public static int getOSVersionCode() {
        int ret = 0;
        boolean isAndroid11Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        try {
            Class clz = Class.forName(isAndroid11Plus ? "com.oplus.os.OplusBuild" : decodeBase64(CLASS_BUILD));
            Method method = clz.getDeclaredMethod(isAndroid11Plus ? "getOplusOSVERSION" : decodeBase64(METHOD_GET_OS_VERSION));
            ret = ((Integer) method.invoke(clz)).intValue();
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getOSVersionCode failed. error = " + e.getMessage());
        }
        return ret;
    }

    /**
     * Returns null when the version code is below 34.
     */
    public static File getRegionDirectory() {
        LogUtils.debugD(TAG, "getRegionDirectory VersionCode = " + getOSVersionCode());
        if (isAboveOS15()) {
            return invokeEnvironmentGetMethod(METHOD_GET_REGION_DIR_V);
        }
        return null;
    }

    public static String getRegionDirectoryPath() {
        File region = getRegionDirectory();
        return region != null ? region.getAbsolutePath() : "";
    }

    /**
     * Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY; returns null when the
     * package is not installed.
     */
    public static Context getRemoteContext(Context context, String themePkg) {
        try {
            return context.createPackageContext(themePkg, 3);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getRemoteContext NameNotFoundException = " + e);
            if (DEBUG) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Resolves the dimen by name inside the remote package and truncates the pixel value to int;
     * returns -1 when the context is null or the name is not found.
     */
    public static int getRemoteDimensionRes(Context remoteContext, String resName) {
        if (remoteContext != null) {
            Resources resources = remoteContext.getResources();
            int resID = resources.getIdentifier(resName, "dimen", remoteContext.getPackageName());
            if (DEBUG) {
                Log.d(TAG, "getRemoteDimensionRes, resName = " + resName + ", resID = " + resID);
            }
            if (resID != 0) {
                return (int) resources.getDimension(resID);
            }
            return -1;
        }
        return -1;
    }

    /**
     * Same lookup as getRemoteDimensionRes but for integer resources, with -1 for a null context
     * or unknown name.
     */
    public static int getRemoteIntegerRes(Context remoteContext, String resName) {
        if (remoteContext != null) {
            Resources resources = remoteContext.getResources();
            int resID = resources.getIdentifier(resName, "integer", remoteContext.getPackageName());
            if (DEBUG) {
                Log.d(TAG, "getRemoteIntegerRes, resName = " + resName + ", resID = " + resID);
            }
            if (resID != 0) {
                return resources.getInteger(resID);
            }
            return -1;
        }
        return -1;
    }

    /**
     * def is returned only when the setting is missing.
     */
    public static int getSystemIntSettings(Context context, String name, int def) {
        try {
            return Settings.System.getInt(context.getContentResolver(), name);
        } catch (Settings.SettingNotFoundException e) {
            return def;
        }
    }

    public static String getSystemPropties(String key) {
        return SystemProperties.get(key);
    }

    /**
     * Finds a public no-argument Environment method by name and invokes it statically; the result
     * is returned only if it is a File, otherwise null, as for a missing method or a failed call.
     */
    public static File invokeEnvironmentGetMethod(String methodName) {
        LogUtils.debugD(TAG, "methodName:" + methodName);
        try {
            Method method = Environment.class.getMethod(methodName, new Class[0]);
            method.setAccessible(true);
            Object invoke = method.invoke(null, new Object[0]);
            if (invoke instanceof File) {
                LogUtils.debugD(TAG, "result path:" + ((File) invoke).getAbsolutePath());
                return (File) invoke;
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, "invokeEnvironmentGetMethod: e = " + e);
            return null;
        }
    }

    /**
     * All three thresholds are inclusive.
     */
    public static boolean isAboveOS113() {
        return getOSVersionCode() >= 22;
    }

    public static boolean isAboveOS121() {
        return getOSVersionCode() >= 24;
    }

    public static boolean isAboveOS15() {
        return getOSVersionCode() >= 34;
    }

    /**
     * Returns false for a null context or when any Throwable arises; otherwise it checks the
     * calling process's user id.
     */
    public static boolean isMultiSystem(Context context) {
        boolean isMultiSystemUser = false;
        if (context == null) {
            return false;
        }
        try {
            OplusMultiUserManager oplusMultiUserManager = OplusMultiUserManager.getInstance();
            isMultiSystemUser = oplusMultiUserManager.isMultiSystemUserId(UserHandle.myUserId());
            return isMultiSystemUser;
        } catch (Throwable e) {
            Log.e(TAG, "isMultiSystem: error " + e);
            return isMultiSystemUser;
        }
    }

    /**
     * Exceptions from the settings provider are not caught and reach the caller.
     */
    public static void putSystemIntSettings(Context context, String name, int value) {
        Settings.System.putInt(context.getContentResolver(), name, value);
    }

    /**
     * Returns null for a missing or empty file; otherwise returns the contents, or whatever was
     * read before an error, possibly an empty string.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        int length = (int) file.length();
        StringBuffer buffer = new StringBuffer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized to the file length, so one read usually takes the whole file;
            // each chunk is decoded with the default charset.
            byte[] buf = new byte[length];
            int n;
            while ((n = fis.read(buf)) != -1) {
                buffer.append(new String(buf, 0, n));
            }
        } catch (Exception e) {
            Log.e(TAG, "readFile catch exception = " + e);
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log.e(TAG, "readFile finally colse catch exception = " + e);
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Creates or truncates the file and writes content as UTF-8; errors, including a null content,
     * are logged and swallowed.
     */
    public static void writeFile(String path, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(content.getBytes("utf-8"));
        } catch (Exception e) {
            Log.e(TAG, "writeFile catch Exception = " + e);
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.e(TAG, "writeFile finally catch Exception = " + e);
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
