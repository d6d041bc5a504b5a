package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;

/**
 * One app package of the platform's store of installed apps, as ActivityNavigator hands it out.
 * It reads the store through the package's ApplicationContext, so paths and app info are those of
 * that class.
 */
public class AppEntry {
    private final ApplicationContext mContext;

    public AppEntry(ApplicationContext context) {
        mContext = context;
    }

    /** The platform's own files directory, where its downloaded configs are kept. */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /** A file of the platform's own files directory (CardPackageManager keeps card archives there). */
    public static File getFile(Context context, String name) {
        return new File(getFilesDir(context), name);
    }

    /** Where the installed package lies. */
    public static File getPackageDir(Context context, String pkg) {
        return ApplicationContext.getResourceDir(context, pkg);
    }

    /**
     * The archive of the package (or of its sub-package) that a download leaves for the install
     * (RpkUpdateManager, AppSettings2).
     */
    public static File getPackageFile(Context context, String pkg, String subpackage) {
        return new File(context.getCacheDir(), (TextUtils.isEmpty(subpackage) ? pkg : pkg + "-" + subpackage) + ".rpk");
    }

    /** Where the package's snapshot is unpacked. */
    public static File getSnapshotDir(Context context, String pkg) {
        return new File(new File(context.getFilesDir(), "snapshot"), pkg);
    }

    /**
     * The package's snapshot file, in the folder its snapshot is unpacked to. Its name ("snapshot")
     * is chosen here: the tree does not name the file the server's snapshot archive holds.
     */
    public static File getSnapshotFile(Context context, String pkg) {
        return new File(getSnapshotDir(context, pkg), "snapshot");
    }

    /** Bytes the installed package's files take. */
    public long getSize() {
        return FileUtils.getDiskUsage(getPackageDir(mContext.getContext(), getPackageName()));
    }

    public String getPackageName() {
        return mContext.getPackage();
    }

    /** True while the package is installed. */
    public boolean isReady() {
        return getInfo() != null;
    }

    /** The installed package's app info; null while it is not installed. */
    public AppInfo getInfo() {
        return mContext.getAppInfo();
    }

    public Uri getIconUri() {
        return mContext.getIcon();
    }

    /** A file inside the installed package; null for a path that would leave it. */
    public File getFile(String path) {
        return mContext.getUnderlyingFile(path.startsWith("/") ? path : "/" + path);
    }
}
