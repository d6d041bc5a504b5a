package app.core.v100800;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.brivirel.bridge.ApplicationContext;

public final class InternalUriResolver implements ResourceResolver2 {
    public static String createTempPath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString();
        }
        return "internal://tmp/" + UUID.randomUUID().toString() + File.separator + fileName;
    }

    public ApplicationContext appContext;
    public HashMap tempFiles;
    /**
     * Set only after every prefix was computed, so if initPaths throws, the next call tries again.
     */
    public boolean initialized;

    public File cacheDir;
    public File filesDir;
    public File massDir;
    public File imageDir;
    public File rootDir;
    /**
     * Prefixes are canonical paths ending in "/", so a sibling directory whose name merely starts
     * with the same text does not match; an empty prefix marks an absent directory and disables
     * its branch.
     */
    public String cachePrefix;
    public String filesPrefix;
    public String massPrefix;
    public String rootPrefix;
    public String imagePrefix;

    @Override
    public FileResource getResource(String uri) {
        if (uri == null) {
            return null;
        }
        FileResource fileResource = null;
        ApplicationContext applicationContext = appContext;
        initPaths();
        // A path that fails validation is repaired once: "./x" loses its dot to become "/x",
        // anything else gets a leading "/", and it is then validated again.
        if (!IoUtils.isValidPath(uri)) {
            if (uri.startsWith("./")) {
                uri = uri.substring(1);
            } else {
                uri = "/" + uri;
            }
        }
        try {
            if (!(IoUtils.isValidPath(uri) && (uri.startsWith("/")
                    || uri.startsWith("internal://")))) {
                // The exception is caught at once and only turns uri into null, which leads to the
                // logged null return below.
                throw new IllegalArgumentException("Illegal path: " + uri);
            }
        } catch (IllegalArgumentException ignored) {
            uri = null;
        }
        if (uri == null) {
            Logger.d("ResourceFactory", "create: fail to get valid uri.");
            return fileResource;
        }
        // Temporary files registered by fromFile are looked up first
        fileResource = (FileResource) tempFiles.get(uri);
        if (null != fileResource) {
            return fileResource;
        }
        if (uri.startsWith("/")) {
            File target = AppStorage.getStorage(applicationContext.getContext()).forPackage(applicationContext.getPackage()).resolve(uri);
            fileResource = new AppFileResource(uri, target);
        } else if (!TextUtils.isEmpty(cachePrefix) && uri.startsWith("internal://cache/")) {
            // 17, 17 and 16 are the lengths of the matched prefixes, leaving the path relative to
            // the mapped directory.
            String subPath = uri.substring(17);
            File targetFile = new File(cacheDir, subPath);
            fileResource = new FileDataSource(uri, targetFile);
        } else if (!TextUtils.isEmpty(filesPrefix) && uri.startsWith("internal://files/")) {
            String subPath = uri.substring(17);
            File targetFile = new File(filesDir, subPath);
            fileResource = new FileDataSource(uri, targetFile);
        } else if (!TextUtils.isEmpty(massPrefix) && massDir != null && uri.startsWith("internal://mass/")) {
            String subPath = uri.substring(16);
            File targetFile = new File(massDir, subPath);
            fileResource = new FileDataSource(uri, targetFile);
        } else if (uri.startsWith("internal://download/")) {
            fileResource = new AppFileResource(uri);
        } else if (uri.startsWith("internal://image/")) {
            try {
                /* Get image cache of Vap from CacheManager */
                CacheManager cacheManager = (CacheManager) ProviderManager.DEFAULT.getProvider("vap_cache");
                if (cacheManager != null) {
                    DiskCache cache;
                    // The disk cache is fetched while holding the manager's lock; a resource is
                    // made only if the cached file already exists, otherwise null is returned
                    // after logging.
                    synchronized (cacheManager) {
                        cache = cacheManager.getCache("ICON_IMAGE").getDiskCache();
                    }
                    if (cache != null) {
                        /* Get file by uri start with internal://image prefix */
                        File targetFile = cache.getFile(uri);
                        if (targetFile != null && targetFile.exists()) {
                            fileResource = new FileDataSource(uri, targetFile);
                        }
                    }
                }
            } catch (Exception error) {
                Logger.e("ResourceFactory", "error: Fail to get image cache", error);
            }
            if (fileResource == null) {
                Logger.d("ResourceFactory", "Fail to get image cache: " + uri);
            }
        } else {
            Logger.d("ResourceFactory", "getUnderlyingFile failed for internalUri: " + uri);
        }
        return fileResource;
    }

    @Override
    public FileResource fromFile(File file) {
        initPaths();
        String canonicalPath;
        try {
            // Canonical form resolves ".." and symbolic links, so the prefix checks see the file's
            // real location; an IOException becomes an unchecked IllegalArgumentException.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        String path;
        // rootPrefix is tested first, so a file under the app root maps to a "/" path even if
        // another prefix would also match; e.g. root prefix /r/ and file /r/a/b.txt give /a/b.txt.
        if (canonicalPath.startsWith(rootPrefix)) {
            path = "/" + canonicalPath.substring(rootPrefix.length());
            return new AppFileResource(path, file);
        } else if (!TextUtils.isEmpty(cachePrefix) && canonicalPath.startsWith(cachePrefix)) {
            path = "internal://cache/" + canonicalPath.substring(cachePrefix.length());
            return new FileDataSource(path, file);
        } else if (!TextUtils.isEmpty(filesPrefix) && canonicalPath.startsWith(filesPrefix)) {
            path = "internal://files/" + canonicalPath.substring(filesPrefix.length());
            return new FileDataSource(path, file);
        } else if (!TextUtils.isEmpty(massPrefix) && canonicalPath.startsWith(massPrefix)) {
            path = "internal://mass/" + canonicalPath.substring(massPrefix.length());
            return new FileDataSource(path, file);
        } else if (!TextUtils.isEmpty(imagePrefix) && canonicalPath.startsWith(imagePrefix)) {
            path = "internal://image/" + canonicalPath.substring(imagePrefix.length());
            return new FileDataSource(path, file);
        } else {
            String uri = createTempPath(file.getName());
            UriSource tmpFile = new UriSource(uri, 1, file);
            tempFiles.put(uri, tmpFile);
            return tmpFile;
        }
    }

    public final void initPaths() {
        ApplicationContext applicationContext = appContext;
        if (!initialized) {
            try {
                cacheDir = applicationContext.getCacheDir();
                filesDir = applicationContext.getFilesDir();
                massDir = applicationContext.getMassDir();
                imageDir = applicationContext.getImageDir();
                // rootDir must resolve to a directory, while the four other directories may be
                // null and then yield an empty prefix.
                rootDir = AppStorage.getStorage(applicationContext.getContext()).forPackage(applicationContext.getPackage()).resolve("/");

                cachePrefix = cacheDir == null ? "" : cacheDir.getCanonicalPath() + "/";
                filesPrefix = filesDir == null ? "" : filesDir.getCanonicalPath() + "/";
                massPrefix = massDir == null ? "" : massDir.getCanonicalPath() + "/";
                rootPrefix = rootDir.getCanonicalPath() + "/";
                imagePrefix = imageDir == null ? "" : imageDir.getCanonicalPath() + "/";
                initialized = true;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
