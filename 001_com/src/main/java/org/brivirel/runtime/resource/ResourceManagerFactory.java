package org.brivirel.runtime.resource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;

/** Gives the ResourceManager of an installed package. */
public class ResourceManagerFactory {

    public static ResourceManager getResourceManager(Context context, String pkg) {
        return new FileResourceManager(context, pkg);
    }

    /** Reads the package from its directory as ApplicationContext.getResourceDir names it. */
    private static class FileResourceManager implements ResourceManager {
        private final Context mContext;
        private final String mPackage;

        FileResourceManager(Context context, String pkg) {
            mContext = context;
            mPackage = pkg;
        }

        @Override
        public Uri getResource(String resourcePath) {
            if (TextUtils.isEmpty(resourcePath)) {
                return null;
            }
            File root = ApplicationContext.getResourceDir(mContext, mPackage);
            String path = resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath;
            File file = new File(root, path);
            try {
                // A path that leaves the package directory ("../") is not a resource of it.
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)
                        || !file.isFile()) {
                    return null;
                }
            } catch (java.io.IOException e) {
                return null;
            }
            return Uri.fromFile(file);
        }

        @Override
        public long size(Context context) {
            return FileUtils.getDiskUsage(ApplicationContext.getResourceDir(context, mPackage));
        }

        @Override
        public Uri getIconUri() {
            AppInfo appInfo = new ApplicationContext(mContext, mPackage).getAppInfo();
            return appInfo == null ? null : getResource(appInfo.getIcon());
        }
    }
}
