/*
 * Sets desktop and lock-screen wallpapers, and records which wallpaper names are in use in system
 * settings. On API level N and above, bitmaps are saved (after a crop step) to a temporary file in
 * a private cache directory and then streamed to WallpaperManager with the SYSTEM or LOCK flag.
 * Below N, the lock image is written straight into the files directory of the package that owns
 * the keyguard, reached through a remote context. A "festivel" system setting drives a backup and
 * restore of that keyguard file. A single shared instance holds the context, the manager and two
 * flags that callers set around one call and then reset.
 */
package com.oplus.wallpaper.sdk;

import android.app.OplusWallpaperManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperSetter {
    private static final String TAG = "WS.WallpaperSetter";
    /**
     * Multiplies the clock height limit in getKeyguardColorableTextPositionRect, so a limit of 200
     * px gives a rectangle 300 px tall.
     */
    private static final float EXTENSION_FACTOR = 1.5f;
    private static final String KEYGUARDWALLPAPER_BACKUP = "keyguardwallpaper_backup.png";
    private static final String KEYGUARD_WALLPAPER = "keyguardwallpaper.png";
    private static final String KEYGUARD_COLOR = "KeyguardWallpaperTxtColor";
    private static final String KEYGUARD_PKG_NAME = "com.android.keyguard";
    private static final String SYSTEMUI_PKG_NAME = "com.android.systemui";
    private static final String WALLPAPER_TEMP_NAME_DESKTOP = "wallpaper_desktop";
    private static final String WALLPAPER_TEMP_NAME_KEYGUARD = "wallpaper_keyguard";
    // current_wallpaper_name:desktop wallpaper file name;keyguard wallpaper file name
    private static final String KEY_WALLPAPER_SET = "current_wallpaper_name";
    /**
     * Separates the desktop and keyguard halves of the KEY_WALLPAPER_SET value. Names that contain
     * it are replaced by WALLPAPER_IGNORE, so the stored value always splits back into exactly two
     * parts.
     */
    private static final String WALLPAPER_SEPARATOR = ";";
    /**
     * Written for both halves when KEY_WALLPAPER_SET has never been set, before the requested half
     * is overwritten.
     */
    public static final String WALLPAPER_DEFAULT = "default_wallpaper";
    /**
     * Replaces an empty name or a name containing the separator. It also replaces both halves when
     * the stored value does not split into exactly two parts.
     */
    public static final String WALLPAPER_IGNORE = "ignore_wallpaper";

    private static final int WALLPAPER_INDEX_DESKTOP = 0;
    private static final int WALLPAPER_INDEX_KEYGUARD = 1;
    /**
     * Name recorded by the overloads that take no name, and after each lock-screen set on N and
     * later when renaming is enabled.
     */
    private static final String UNOFFICIAL_WALLPAPER = "unofficial";

    public enum WallpaperType {
        DESKTOP,
        KEYGUARD,
        ALL
    }

    private static final boolean DEBUG = LogUtils.DEBUG;
    private Context mContext = null;
    private WallpaperManager mWallpaperManager = null;
    private static WallpaperSetter sWallpaperSetter = null;
    /**
     * Set to true only around calls that decode their own bitmap, so the pre-N path recycles a
     * bitmap this class created and leaves caller-supplied bitmaps untouched.
     */
    private boolean mNeedRecycle = false;
    /**
     * True by default. setKeyguardWallpaperBmp overrides it for one setWallpaper call and then
     * puts it back to true, so later calls record the name again.
     */
    private boolean mReNameWp = true;

    /**
     * Copies keyguardwallpaper.png to keyguardwallpaper_backup.png inside the remote package's
     * files directory. It returns true only if the copy finished; it returns false when no remote
     * context is available or when any exception is thrown.
     */
    private boolean backupWallpaperFile() {
        FileInputStream input = null;
        FileOutputStream output = null;
        boolean result = false;
        Context context = getKeyguardManagerContext();
        File file = null;
        if (context != null) {
            file = context.getFilesDir();
        }
        if (DEBUG) {
            Log.d(TAG, "backupWallpaperFile file = " + file);
        }
        if (file != null) {
            try {
                input = new FileInputStream(file + "/" + KEYGUARD_WALLPAPER);
                // MODE_PRIVATE without append replaces any earlier backup content instead of
                // adding to it.
                output = context.openFileOutput(KEYGUARDWALLPAPER_BACKUP, Context.MODE_PRIVATE);
                Utils.copyFile(input, output);
                result = true;
            } catch (IOException e) {
                Log.e(TAG, "backupWallpaperFile IOException");
            } catch (Exception ex) {
                Log.e(TAG, "backupWallpaperFile Exception");
            } finally {
                // Both streams are closed whether or not the copy failed; an error while closing
                // is only logged.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "backupWallpaperFile Exception");
                }
            } 
        }
        return result;
    }

    /**
     * Opens the named file in the remote files directory for private output and writes zero bytes,
     * which leaves an empty file in place rather than removing it. Returns true when the write did
     * not throw.
     */
    private boolean deleteWallpaperFile(String f) {
        FileOutputStream output = null;
        boolean result = false;
        Context context = getKeyguardManagerContext();
        File file = null;
        
        if (context != null) {
            file = context.getFilesDir();
        }
        
        if (DEBUG) {
            Log.d(TAG, "deleteWallpaperFile file = " + file + " f = " + f);
        }
        
        if (file != null) {
            try {
                output = context.openFileOutput(f, Context.MODE_PRIVATE);
                output.write(new byte[0]);
                result = true;
            } catch (Exception ex) {
                Log.e(TAG, "deleteWallpaperFile Exception");
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "deleteWallpaperFile Exception");
                }
            }
        }
        return result;
    }

    /**
     * Keeps the application context, except on N and later when the caller's context uses
     * device-protected storage. In that case the caller's context is kept so that settings and
     * files resolve against that storage. The manager is always taken from the caller's context.
     */
    private WallpaperSetter(Context context) {
        mContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            context.isDeviceProtectedStorage()) {
            mContext = context;
        }
        mWallpaperManager = WallpaperManager.getInstance(context);
    }

    private Context getKeyguardManagerContext() {
        // From O_MR1 on, the keyguard files live under the system UI package; on older levels they
        // live under the separate keyguard package.
        String pkgName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? SYSTEMUI_PKG_NAME : KEYGUARD_PKG_NAME;
        return Utils.getRemoteContext(mContext, pkgName);
    }

    /**
     * Creates the instance lazily, so the context passed on the first call decides mContext for
     * every later caller.
     */
    public static WallpaperSetter getWallpaperSetter(Context context) {
        if (sWallpaperSetter == null) {
            sWallpaperSetter = new WallpaperSetter(context);
        }
        return sWallpaperSetter;
    }

    private void restoreNormalWallpaper() {
        // Restores only when the flag is exactly 1; any other stored value, including the default
        // 0, leaves files alone.
        int isFestvalDay = Settings.System.getInt(mContext.getContentResolver(),
                "festivel", 0);
        if (DEBUG) {
            Log.d(TAG, "restoreNormalWallpaper isFestvalDay = " + isFestvalDay);
        }
        if (1 == isFestvalDay) {
            restoreWallpaperFile();
        }
    }

    /**
     * Copies the backup back over keyguardwallpaper.png, empties the backup, then clears the flag
     * to 0. If the copy throws, the remaining steps are skipped, so the backup and the flag value
     * of 1 survive for another attempt.
     */
    private boolean restoreWallpaperFile() {
        FileInputStream input = null;
        FileOutputStream output = null;
        boolean result = false;
        Context context = getKeyguardManagerContext();
        File file = null;
        
        if (context != null) {
            file = context.getFilesDir();
        }
        
        if (DEBUG) {
            Log.d(TAG, "restoreWallpaper file = " + file);
        }
        
        if (file != null) {
            try {
                input = new FileInputStream(file + "/" + KEYGUARDWALLPAPER_BACKUP);
                output = context.openFileOutput(KEYGUARD_WALLPAPER, Context.MODE_PRIVATE);
                Utils.copyFile(input, output);
                // Runs only after a complete copy, so an interrupted restore never empties the
                // only saved image.
                deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
                Settings.System.putInt(mContext.getContentResolver(), "festivel", 0);
                result = true;
            } catch (IOException e) {
                Log.e(TAG, "restoreWallpaperFile IOException");
            } catch (Exception ex) {
                Log.e(TAG, "restoreWallpaperFile Exception");
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "restoreWallpaperFile Exception");
                }
            }
        }
        return result;
    }

    /**
     * Writes the name to the "currentwallpaper" setting through mContext's resolver. A null name
     * leaves the stored value unchanged.
     */
    private void updateWallpaperName(Context context, String wallpaperName) {
        if (DEBUG) {
            Log.d(TAG, "updateWallpaperName wallpaperName = " + wallpaperName);
        }

        if (wallpaperName != null) {
            Settings.System.putString(mContext.getContentResolver(), "currentwallpaper", wallpaperName);
        }
    }

    /**
     * Public entry point that always records the name.
     */
    public void setKeyguardWallpaperBmp(Bitmap bmp, boolean isFestival, String wallpaperName) {
        setKeyguardWallpaperBmp(bmp, isFestival, wallpaperName, true);
    }

    /**
     * On N and later, the image goes through WallpaperManager, and the only name recorded is
     * UNOFFICIAL_WALLPAPER, set by setWallpaper when isReNameWp is true. Below N, the method
     * updates the festival backup, saves the bitmap over keyguardwallpaper.png in the remote files
     * directory, and records wallpaperName.
     */
    private void setKeyguardWallpaperBmp(Bitmap bmp, boolean isFestival, String wallpaperName, boolean isReNameWp) {
        if (bmp == null) {
            Log.w(TAG, "setKeyguardWallpaperBmp bitmap = null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The flag is restored straight after the call because the instance is shared and the
            // default must stay true for other callers.
            mReNameWp = isReNameWp;
            setWallpaper(mContext, bmp, WallpaperManager.FLAG_LOCK);
            mReNameWp = true;
        } else {
            boolean isSucess = false;
            Context context = getKeyguardManagerContext();
            // Flag transitions: stored 0 with a festival image backs up the current image first;
            // stored 1 with a normal image empties the old backup; the other two cases change no
            // files. Example: flag 0 and isFestival true gives a backup, then the flag becomes 1.
            int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
            if (DEBUG) {
                Log.d(TAG, "setKeyguardWallpaperBmp isFestivalDay = " + isFestivalDay);
                Log.d(TAG, "setKeyguardWallpaperBmp isFestival = " + isFestival);
            }
            if (isFestivalDay == 0) {
                if (isFestival) {
                    backupWallpaperFile();
                }
            } else {
                if (!isFestival) {
                    deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
                }
            }
            // The new flag is written even when the remote context is missing and no image gets
            // saved.
            Settings.System.putInt(mContext.getContentResolver(), "festivel",
                    isFestival ? 1 : 0);

            File file = null;
            if (context != null) {
                file = context.getFilesDir();
            }
            if (DEBUG) {
                Log.d(TAG, "setKeyguardWallpaperBmp file = " + file);
            }

            if (file != null) {
                try {                  
                    // Resolves keyguardwallpaper.png inside the remote package's files directory,
                    // the same file the backup and restore steps copy.
                    String filePath = context.getFileStreamPath(KEYGUARD_WALLPAPER).getPath();
                    saveBitmap(context, bmp, filePath, WallpaperManager.FLAG_LOCK);
                    // Only bitmaps decoded by this class are recycled; at this point saveBitmap
                    // has already written the pixels.
                    if (mNeedRecycle) {
                        bmp.recycle();
                    }
                    isSucess = true;
                } catch (Exception ex) {
                    Log.e(TAG, "setKeyguardWallpaperBmp Exception");
                }

                if (DEBUG) {
                    Log.d(TAG, "setKeyguardWallpaperBmp isSucess  = " + isSucess);
                }

                // isSucess only means nothing threw while saving, because the result of the save
                // itself is not checked here.
                if (isSucess && isReNameWp) {
                    updateWallpaperName(context, wallpaperName);
                }
            }
        }
    }

    /**
     * On N and later, it saves a copy cropped for the given target (LOCK or SYSTEM) and returns
     * without writing if cropping yields null. Below N, the bitmap is saved as given.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String filePath, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Bitmap croppedBmp = Utils.generateCroppedBmp(context, bitmap, which);
            if (croppedBmp == null) {
                LogUtils.debugE(TAG, "saveBitmap. croppedBmp is null.");
                return;
            }
            Log.i(TAG, "saveBitmap. croppedBmp.getAllocationByteCount = " +
                    croppedBmp.getAllocationByteCount() +
                    " , which = " + which +
                    " , croppedBmp = " + croppedBmp);

            TraceUtil.getInstance(context).logI(TAG,"saveBitmap. croppedBmp.getAllocationByteCount = " +
                    croppedBmp.getAllocationByteCount() +
                    " , which = " + which +
                    " , croppedBmp = " + croppedBmp);

            boolean res = ImageProcess.saveBitmap(croppedBmp, filePath);
            Log.i(TAG, "saveBitmap. result = " + res);

            TraceUtil.getInstance(context).logI(TAG,"saveBitmap. result = " + res);

            // Recycles only an intermediate bitmap. When generateCroppedBmp returns the input
            // object itself, the caller's bitmap stays usable.
            if (croppedBmp != bitmap) {
                croppedBmp.recycle();
            }
        } else {
            ImageProcess.saveBitmap(bitmap, filePath);
        }
    }

    /**
     * Accepts only FLAG_LOCK or FLAG_SYSTEM. It writes the bitmap to the wallpaper_keyguard temp
     * file (used for both flags), then passes that file to setStream. Any exception returns early,
     * so no name is recorded for a failed set.
     */
    private void setWallpaper(Context context, Bitmap bmp, int which) {
        if (which != WallpaperManager.FLAG_LOCK
                && which != WallpaperManager.FLAG_SYSTEM) {
            Log.w(TAG, "setWallpaper,which wallpaper is not available. which = " + which);
            return;
        }
        // The cache directory lives under the given context's own files directory, not under the
        // remote package.
        final File dir = new File(context.getFilesDir(), "wallpaper_setter_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File wallpaperTmp = new File(dir, WALLPAPER_TEMP_NAME_KEYGUARD);
        FileInputStream inputStream = null;
        try {
            // Deleting and recreating the file means bytes from an earlier call cannot be streamed
            // if this save writes nothing.
            if (wallpaperTmp.exists()) {
                wallpaperTmp.delete();
            }
            wallpaperTmp.createNewFile();
            Log.i(TAG, "setWallpaper. bmp.getAllocationByteCount = " + bmp.getAllocationByteCount() +
                    " , which = " + which +
                    " , bmp = " + bmp);
            TraceUtil.getInstance(context).logI(TAG,"setWallpaper. bmp.getAllocationByteCount = " + bmp.getAllocationByteCount() +
                    " , which = " + which +
                    " , bmp = " + bmp);
             final String wallpaperPath = wallpaperTmp.getPath();
             saveBitmap(context, bmp, wallpaperPath, which);
             // The file is reopened for reading only after saveBitmap has finished writing it.
             inputStream = new FileInputStream(wallpaperTmp.getPath());
             Log.i(TAG, "setWallpaper. inputStream.available = " + inputStream.available());
             TraceUtil.getInstance(context).logI(TAG,"setWallpaper. inputStream.available = " + inputStream.available());
             // A null crop hint passes the whole image, allowBackup false keeps it out of
             // wallpaper backup, and which limits the change to the lock or home screen.
             mWallpaperManager.setStream(inputStream, null, false, which);
         } catch (Exception e) {
             Log.e(TAG, "setWallpaper e = " + e);
             TraceUtil.getInstance(context).logE(TAG,"setWallpaper e = " + e);
             return;
         } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "setWallpaper ex = " + ex);
                TraceUtil.getInstance(context).logE(TAG,"setWallpaper ex = " + ex);
            }
         }
         // Recorded only after setStream has returned without throwing.
         if (which == WallpaperManager.FLAG_LOCK && mReNameWp) {
             // update keyguardwallpaper state, if keyguard wp has been changed.
             updateWallpaperName(context, UNOFFICIAL_WALLPAPER);
         }
    }

    /**
     * Copies the raw bytes of a resource into keyguardwallpaper.png in the remote package, with
     * the same festival transitions as the bitmap path. WallpaperManager is not involved, and the
     * name is recorded only when the copy completes.
     */
    public void setKeyguardWallpaper(Context context, boolean isFestival, int resId, String wallpaperName) {
        if (context == null) {
            Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
            return;
        }

        boolean isSucess = false;
        FileOutputStream output = null;
        Context gsContext = getKeyguardManagerContext();
        // The festival flag is read through mContext, not the context argument, so all callers
        // share one stored state.
        int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
        if (DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " + isFestivalDay);
            Log.d(TAG, "setKeyguardWallpaper isFestival = " + isFestival);
        }

        if (isFestivalDay == 0) {
            if (isFestival) {
                backupWallpaperFile();
            }
        } else {
            if (!isFestival) {
                deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
            }
        }
        Settings.System.putInt(mContext.getContentResolver(), "festivel",
                isFestival ? 1 : 0);

        File file = null;
        if (gsContext != null) {
            file = gsContext.getFilesDir();
        }
        if (DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper file = " + file);
        }

        if (file != null) {
            InputStream input = null;
            try {
                // The resource is opened from the caller's context, so resId must belong to that
                // context's package, and the bytes are copied without decoding.
                input = context.getResources().openRawResource(resId);
                output = gsContext.openFileOutput(KEYGUARD_WALLPAPER, Context.MODE_PRIVATE);

                Utils.copyFile(input, output);
                isSucess = true;
            } catch (Exception ex) {
                Log.e(TAG, "setKeyguardWallpaper Exception");
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "setKeyguardWallpaper Exception");
                }
            }

            if (DEBUG) {
                Log.d(TAG, "setKeyguardWallpaper isSucess  = " + isSucess);
            }

            if (isSucess) {
                updateWallpaperName(gsContext, wallpaperName);
            }
        }
    }

    /**
     * Same flow as the resource overload, but it reads the image bytes from a file path.
     */
    public void setKeyguardWallpaper(Context context, boolean isFestival, String wallpaperPath, String wallpaperName) {
        if (context == null) {
            Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
            return;
        }

        boolean isSucess = false;
        FileOutputStream output = null;
        Context gsContext = getKeyguardManagerContext();
        int isFestivalDay = Settings.System.getInt(mContext.getContentResolver(), "festivel", 0);
        if (DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper isFestivalDay = " + isFestivalDay);
            Log.d(TAG, "setKeyguardWallpaper isFestival = " + isFestival);
        }

        if (isFestivalDay == 0) {
            if (isFestival) {
                backupWallpaperFile();
            }
        } else {
            if (!isFestival) {
                deleteWallpaperFile(KEYGUARDWALLPAPER_BACKUP);
            }
        }
        Settings.System.putInt(mContext.getContentResolver(), "festivel",
                isFestival ? 1 : 0);

        File file = null;
        if (gsContext != null) {
            file = gsContext.getFilesDir();
        }
        if (DEBUG) {
            Log.d(TAG, "setKeyguardWallpaper file = " + file);
        }

        if (file != null) {
            InputStream input = null;
            try {
                // A missing or unreadable path throws here; the exception is caught and logged,
                // and neither the image nor the name is updated, though the festival flag has
                // already changed.
                input = new FileInputStream(wallpaperPath);
                output = gsContext.openFileOutput(KEYGUARD_WALLPAPER, Context.MODE_PRIVATE);

                Utils.copyFile(input, output);
                isSucess = true;
            } catch (Exception ex) {
                Log.e(TAG, "setKeyguardWallpaper Exception");
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "setKeyguardWallpaper Exception");
                }
            }

            if (DEBUG) {
                Log.d(TAG, "setKeyguardWallpaper isSucess  = " + isSucess);
            }

            if (isSucess) {
                updateWallpaperName(gsContext, wallpaperName);
            }
        }
    }

    /**
     * Builds the clock text area from four dimension resources read from the remote keyguard
     * package. Example: left 40, top 100, width 600, height 200 gives Rect(40, 100, 640, 400),
     * since 200 × 1.5 = 300. The cast truncates any fractional pixel.
     */
    public Rect getKeyguardColorableTextPositionRect() {
        Context context = getKeyguardManagerContext();
        int topY = Utils.getRemoteDimensionRes(context, "clock_view_margin_top");
        int leftX = Utils.getRemoteDimensionRes(context, "clock_view_margin_left");
        int heightLimit = (int) (Utils.getRemoteDimensionRes(context, "clock_time_height_limit") * EXTENSION_FACTOR);
        int widthLimit = Utils.getRemoteDimensionRes(context, "clock_time_width_limit");
        return new Rect(leftX, topY, leftX + widthLimit, topY + heightLimit);
    }

    /**
     * Only stores the color integer in a system setting; nothing is redrawn here.
     */
    public void setKeyguardTextColor(int color) {
        Log.d(TAG, "setKeyguardTextColor, color = " + color);
        Settings.System.putInt(mContext.getContentResolver(), KEYGUARD_COLOR, color);
    }

    /**
     * Same temp-file flow as setWallpaper, but with its own file name so desktop and lock temp
     * files never overwrite each other. No wallpaper name is recorded.
     */
    public void setDesktopWallpaper(Context context, Bitmap bmp) {
        final File dir = new File(context.getFilesDir(), "wallpaper_setter_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File wallpaperTmp = new File(dir, WALLPAPER_TEMP_NAME_DESKTOP);
        FileInputStream inputStream = null;
        try {
            if (wallpaperTmp.exists()) {
                wallpaperTmp.delete();
            }
            // The creation result is only logged; a failed create shows up later as an exception
            // when the file is written or opened.
            boolean createNewFileRes = wallpaperTmp.createNewFile();
            Log.i(TAG, "setDesktopWallpaper. bmp.getAllocationByteCount = " + bmp.getAllocationByteCount() +
                    " , bmp = " + bmp + " createNewFile result = " + createNewFileRes);
            TraceUtil.getInstance(context).logI(TAG,"setDesktopWallpaper. bmp.getAllocationByteCount = " + bmp.getAllocationByteCount() +
                    " , bmp = " + bmp);
            final String wallpaperPath = wallpaperTmp.getPath();
            saveBitmap(context, bmp, wallpaperPath, WallpaperManager.FLAG_SYSTEM);
            inputStream = new FileInputStream(wallpaperTmp.getPath());
            Log.i(TAG, "setDesktopWallpaper. inputStream.available = " + inputStream.available());
            TraceUtil.getInstance(context).logI(TAG,"setDesktopWallpaper. inputStream.available = " + inputStream.available());
            // Below N, the one-argument setStream is used because the flag-based overload does not
            // exist at those API levels.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mWallpaperManager.setStream(inputStream);
            } else {
                mWallpaperManager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM);
            }
        } catch (Exception e) {
            Log.e(TAG, "setDesktopWallpaper e = " + e);
            TraceUtil.getInstance(context).logE(TAG,"setDesktopWallpaper e = " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "setDesktopWallpaper ex = " + ex);
                TraceUtil.getInstance(context).logE(TAG,"setDesktopWallpaper ex = " + ex);
            }
        }
    }

    /**
     * Passes the live wallpaper component and the platform flag value to the system manager. Only
     * on success does it mark the "settings_live_set_key" setting as "true".
     */
    public void setFoldDisplayDynamicWallpaper(ComponentName wpcs) {
        boolean res = OplusWallpaperManager.setWallpaperComponent(mContext, wpcs, 32);
        Log.d(TAG, "set wallpaper component result: " + res);
        if (res) {
            Settings.System.putString(mContext.getContentResolver(), "settings_live_set_key", "true");
        }
    }

    /**
     * Sets the home wallpaper straight from a resource, with no temp file or crop step; an
     * IOException is only logged.
     */
    public void setDeskWallpaper(int resId) {
        try {
            if (mWallpaperManager != null) {
                Log.i(TAG, "setDeskWallpaper. resid = " + resId);
                mWallpaperManager.setResource(resId);
            }
        } catch (IOException ex) {
            Log.e(TAG, "setDeskWallpaper IOException");
        }
    }

    /**
     * Passes the bitmap to WallpaperManager unchanged, skipping the crop done by
     * setDesktopWallpaper.
     */
    public void setDeskWallpaper(Bitmap bmp) {
        try {
            if (mWallpaperManager != null) {
                Log.i(TAG, "setDeskWallpaper. bitmap = " + bmp);
                mWallpaperManager.setBitmap(bmp);
            }
        } catch (IOException ex) {
            Log.e(TAG, "setDeskWallpaper IOException");
        }
    }

    /**
     * Decodes the resource from mContext's resources. If decoding returns null,
     * setKeyguardWallpaperBmp logs it and returns; otherwise the pre-N path recycles the decoded
     * bitmap once it is saved.
     */
    public void setKeyguardWallpaper(int resId, boolean isFestival) {
        final Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER);
        mNeedRecycle = false;
    }

    /**
     * Behaves the same as setKeyguardWallpaper(int, boolean).
     */
    public void setKeyguardWallpaperRes(int resId, boolean isFestival) {
        final Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER);
        mNeedRecycle = false;
    }

    /**
     * Same as the other resource overloads, but records the caller's name on the pre-N path.
     */
    public void setKeyguardWallpaper(int resId, boolean isFestival, String wallpaperName) {
        final Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
        mNeedRecycle = true;
        setKeyguardWallpaperBmp(bmp, isFestival, wallpaperName);
        mNeedRecycle = false;
    }

    /**
     * The caller keeps ownership of the bitmap, because mNeedRecycle stays false here.
     */
    public void setKeyguardWallpaper(Bitmap bmp, boolean isFestival) {
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER);
    }

    /**
     * Passing false stops the UNOFFICIAL_WALLPAPER record on N and later, and stops the name
     * update below N.
     */
    public void setKeyguardWallpaper(Bitmap bmp, boolean isFestival, boolean isReNameWp) {
        setKeyguardWallpaperBmp(bmp, isFestival, UNOFFICIAL_WALLPAPER, isReNameWp);
    }

    public void setKeyguardWallpaper(Context context, int resId, boolean isFestival) {
        mNeedRecycle = true;
        // Passes the current "currentwallpaper" value as the name, so a successful copy writes the
        // same name back.
        setKeyguardWallpaper(context, isFestival, resId,
                Settings.System.getString(mContext.getContentResolver(), "currentwallpaper"));
        mNeedRecycle = false;
    }

    // only support set 2 pieces of wallpaper name, one for desktop, one for keyguard
    public void setWallpaperName(WallpaperType wallpaperType, String newWallName) {
        // Reads, changes and writes back the "desktop;keyguard" pair stored under
        // KEY_WALLPAPER_SET, replacing only the half chosen by wallpaperType.
        if (DEBUG) {
            Log.d(TAG, "setWallpaperName. wallpaperType = " + wallpaperType +
                " , wallpaperName = " + newWallName);
        }

        // A null or empty name becomes WALLPAPER_IGNORE, so the pair never has an empty half.
        if (TextUtils.isEmpty(newWallName)) {
            Log.w(TAG, "setWallpaperName. wallpaperName is empty!");
            newWallName = WALLPAPER_IGNORE;
        }

        if (newWallName.contains(WALLPAPER_SEPARATOR)) {
            Log.w(TAG, "setWallpaperName. wallpaperName contains ;!");
            newWallName = WALLPAPER_IGNORE;
        }

        ContentResolver resolver = mContext.getContentResolver();
        String currentSettingString = Settings.System.getString(resolver, KEY_WALLPAPER_SET);
        if (DEBUG) {
            Log.d(TAG, "setWallpaperName. currentSettingString = " + currentSettingString);
        }

        String newDesktopWallpaper = "";
        String newKeyguardWallpaper = "";
        // Example: with no stored value, KEYGUARD and "sea" give "default_wallpaper;sea".
        if (currentSettingString == null) {
            newDesktopWallpaper = WALLPAPER_DEFAULT;
            newKeyguardWallpaper = WALLPAPER_DEFAULT;
        } else {
            String[] wallpaperNames = currentSettingString.split(WALLPAPER_SEPARATOR);
            // String.split drops trailing empty parts, so "a;" yields one element and "a;b;c"
            // yields three. Both cases reset the two halves to WALLPAPER_IGNORE before the
            // requested half is applied.
            if (wallpaperNames == null || wallpaperNames.length != 2) {
                newDesktopWallpaper = WALLPAPER_IGNORE;
                newKeyguardWallpaper = WALLPAPER_IGNORE;
            } else {
                newDesktopWallpaper = wallpaperNames[WALLPAPER_INDEX_DESKTOP];
                newKeyguardWallpaper = wallpaperNames[WALLPAPER_INDEX_KEYGUARD];
            }
        }

        // Any value other than DESKTOP or KEYGUARD, including ALL or null, replaces both halves.
        if (wallpaperType == WallpaperType.DESKTOP) {
            newDesktopWallpaper = newWallName;
        } else if (wallpaperType == WallpaperType.KEYGUARD) {
            newKeyguardWallpaper = newWallName;
        } else {
            newDesktopWallpaper = newWallName;
            newKeyguardWallpaper = newWallName;
        }
        if (DEBUG) {
            Log.d(TAG, "setWallpaperName. newDesktopWallpaper = " + newDesktopWallpaper +
                    " , newKeyguardWallpaper = " + newKeyguardWallpaper);
        }
        // Neither half can contain the separator at this point, so the stored string always has
        // exactly one.
        String newWallNameString = newDesktopWallpaper + WALLPAPER_SEPARATOR + newKeyguardWallpaper;
        Settings.System.putString(resolver, KEY_WALLPAPER_SET, newWallNameString);
    }

}
