package org.brivirel.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;

/**
 * What belongs to one app package on this device: its installed files and manifest, and the
 * areas it writes to. Areas are reached from pages through internal:// uris.
 *
 * <p>Layout under the platform's files directory: resource/&lt;pkg&gt; holds the installed
 * package, app/&lt;pkg&gt;/{files,mass,images} the app's data; its cache is cache/app/&lt;pkg&gt;.
 */
public class ApplicationContext {
    private static final String TAG = "ApplicationContext";
    private static final String MANIFEST = "manifest.json";
    private static final String AREA_FILES = "files";
    private static final String AREA_CACHE = "cache";
    private static final String AREA_MASS = "mass";
    private static final String AREA_TMP = "tmp";

    private final Context mContext;
    private final String mPackage;
    private volatile AppInfo mAppInfo;

    public ApplicationContext(Context context, String pkg) {
        mContext = context;
        mPackage = pkg;
    }

    /** Where the installed package lies. */
    public static File getResourceDir(Context context, String pkg) {
        return new File(new File(context.getFilesDir(), "resource"), pkg);
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackage() {
        return mPackage;
    }

    /** The app's name as its manifest gives it, or the package name without a manifest. */
    public String getName() {
        AppInfo appInfo = getAppInfo();
        return appInfo == null || TextUtils.isEmpty(appInfo.getName()) ? mPackage
                : appInfo.getName();
    }

    /**
     * Read from the installed manifest on first use and kept until reset; null while the package
     * is not installed.
     */
    public AppInfo getAppInfo() {
        AppInfo appInfo = mAppInfo;
        if (appInfo == null) {
            File manifest = new File(getResourceDir(mContext, mPackage), MANIFEST);
            appInfo = manifest.isFile() ? AppInfo.fromFile(manifest) : null;
            mAppInfo = appInfo;
        }
        return appInfo;
    }

    /** A page of the app starts: a page not yet created counts as created. */
    public void dispatchPageStart(Page page) {
        page.state.compareAndSet(Page.STATE_NONE, Page.STATE_CREATED);
    }

    /** A page of the app is destroyed: it counts as released from now on. */
    public void dispatchPageDestroy(Page page) {
        page.setState(Page.STATE_DESTROYED);
    }

    /** Drops the kept app info, after the package was installed again. */
    public void reset() {
        mAppInfo = null;
    }

    /** The Uri of the app's icon; null without one. */
    public Uri getIcon() {
        AppInfo appInfo = getAppInfo();
        return appInfo == null ? null : getUnderlyingUri(appInfo.getIcon().startsWith("/")
                ? appInfo.getIcon() : "/" + appInfo.getIcon());
    }

    public SharedPreferences getSharedPreference() {
        return mContext.getSharedPreferences("app_" + mPackage, Context.MODE_PRIVATE);
    }

    /** A new empty file in the app's tmp area. */
    public File createTempFile(String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix == null || suffix.startsWith(".") ? suffix
                : "." + suffix, getTmpDir());
    }

    private File getDataDir() {
        return new File(new File(mContext.getFilesDir(), "app"), mPackage);
    }

    public File getFilesDir() {
        return mkdirs(new File(getDataDir(), AREA_FILES));
    }

    public File getMassDir() {
        return mkdirs(new File(getDataDir(), AREA_MASS));
    }

    public File getImageDir() {
        return mkdirs(new File(getDataDir(), "images"));
    }

    public File getCacheDir() {
        return mkdirs(new File(new File(mContext.getCacheDir(), "app"), mPackage));
    }

    private File getTmpDir() {
        return mkdirs(new File(getCacheDir(), AREA_TMP));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "Fail to make dir " + dir);
        }
        return dir;
    }

    /** Bytes the app's data and cache take. */
    public long getDiskUsage() {
        return sizeOf(getDataDir()) + sizeOf(new File(new File(mContext.getCacheDir(), "app"),
                mPackage));
    }

    /** Deletes the app's data and cache; the installed package stays. */
    public void clearData() {
        delete(getDataDir());
        delete(new File(new File(mContext.getCacheDir(), "app"), mPackage));
    }

    /** The tree keeps no theme state for an app (AppInfo has none, no setting stores one). */
    public boolean shouldApplyTheme() {
        return false;
    }

    public void applyTheme() {
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "Fail to delete " + file);
        }
    }

    /**
     * The internal:// uri of a file in one of the app's areas; a file of the installed package
     * gives its path inside the package ("/icon.png"). Null for a file elsewhere.
     */
    public String getInternalUri(File file) {
        if (file == null) {
            return null;
        }
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        String[][] areas = {
                {AREA_TMP, getTmpDir().getPath()},
                {AREA_CACHE, getCacheDir().getPath()},
                {AREA_FILES, getFilesDir().getPath()},
                {AREA_MASS, getMassDir().getPath()},
        };
        for (String[] area : areas) {
            String relative = relativePath(path, area[1]);
            if (relative != null) {
                return InternalUriUtils.PREFIX + area[0] + "/" + relative;
            }
        }
        String relative = relativePath(path, getResourceDir(mContext, mPackage).getPath());
        return relative == null ? null : "/" + relative;
    }

    public String getInternalUri(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return null;
        }
        return getInternalUri(new File(uri.getPath()));
    }

    /** Copies what the descriptor reads into the app's tmp area and gives that file's uri. */
    public String getInternalUri(ParcelFileDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        File file = new File(getTmpDir(), "fd-" + System.nanoTime());
        try (InputStream in = new FileInputStream(descriptor.getFileDescriptor());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Fail to copy descriptor", e);
            return null;
        }
        return getInternalUri(file);
    }

    private static String relativePath(String path, String dir) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return path.startsWith(base) ? path.substring(base.length()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** As getUnderlyingUri, as a File. */
    public File getUnderlyingFile(String internalUri) {
        Uri uri = getUnderlyingUri(internalUri);
        return uri == null ? null : new File(uri.getPath());
    }

    /**
     * The file behind an internal:// uri or a path inside the installed package; null for
     * anything else, and for a path that would leave its area.
     */
    public Uri getUnderlyingUri(String internalUri) {
        if (TextUtils.isEmpty(internalUri)) {
            return null;
        }
        File dir;
        String relative;
        if (InternalUriUtils.isInternalUri(internalUri)) {
            String rest = internalUri.substring(InternalUriUtils.PREFIX.length());
            int slash = rest.indexOf('/');
            String area = slash < 0 ? rest : rest.substring(0, slash);
            relative = slash < 0 ? "" : rest.substring(slash + 1);
            switch (area) {
                case AREA_FILES:
                    dir = getFilesDir();
                    break;
                case AREA_CACHE:
                    dir = getCacheDir();
                    break;
                case AREA_MASS:
                    dir = getMassDir();
                    break;
                case AREA_TMP:
                    dir = getTmpDir();
                    break;
                default:
                    return null;
            }
        } else if (internalUri.startsWith("/")) {
            dir = getResourceDir(mContext, mPackage);
            relative = internalUri.substring(1);
        } else {
            return null;
        }
        File file = new File(dir, relative);
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
