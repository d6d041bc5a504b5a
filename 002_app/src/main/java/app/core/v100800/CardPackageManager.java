/*
 * Keeps one process-wide registry of CardResource objects, keyed first by package name and then by
 * card path, and installs card packages. An install gives the archive to the package-level
 * resource and reads the widget map from the package's manifest.json. It then moves each widget's
 * directory one level deeper, under its own name, through a staging directory in the cache. All
 * instance methods except loadManifestWidgets require initialized to be true and throw
 * IllegalStateException otherwise.
 */
package app.core.v100800;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.cache.CacheException;
import org.brivirel.model.CardInfo;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardPackageManager {
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    public static CardPackageManager instance;
    /**
     * Despite its name this holds the Context used to open the private card and cache directories.
     */
    public Context cardRootDir;
    public File rootDir;
    public final HashMap managers = new HashMap();
    public boolean initialized = false;

    private CardPackageManager() {
    }

    public static File getCardDir(Context context, String str, String str2) {
        String str3 = str + str2;
        // Dots become underscores and slashes become dashes, so "com.a" plus "/w" gives the
        // directory name "com_a-w".
        return CardStorage.resolveDir(context, str3.replace(".", "_").replace("/", "-"));
    }

    public static synchronized CardPackageManager getInstance() {
        CardPackageManager cardPackageManager;
        synchronized (CardPackageManager.class) {
            if (instance == null) {
                instance = new CardPackageManager();
            }
            cardPackageManager = instance;
        }
        return cardPackageManager;
    }

    public static Map parseCardInfos(JSONObject jSONObject) {
        if (jSONObject == null) {
            // Immutable empty map, so callers must not add to it.
            return Collections.emptyMap();
        }
        Iterator<String> keys = jSONObject.keys();
        HashMap hashMap = new HashMap();
        while (keys.hasNext()) {
            String next = keys.next();
            CardInfo parse = CardInfo.parse(next, jSONObject.optJSONObject(next));
            // Keyed by each CardInfo's own path, not by the JSON key, so two entries with the same
            // path leave only the one read later.
            hashMap.put(parse.getPath(), parse);
        }
        return hashMap;
    }

    public final void checkInitialized() {
        if (this.initialized) {
            return;
        }
        throw new IllegalStateException("must init first");
    }

    public final CardResource getOrCreateCard(String str, String str2) {
        checkInitialized();
        HashMap hashMap = this.managers;
        Map map = (Map) hashMap.get(str);
        // The inner map is created on first use of a package, and the CardResource below on first
        // use of a path, so repeated calls return the same object.
        if (map == null) {
            map = new HashMap();
            hashMap.put(str, map);
        }
        CardResource card = (CardResource) map.get(str2);
        if (card == null) {
            Context context = this.cardRootDir;
            card = new CardResource();
            card.context = context;
            card.packageName = str;
            card.cardPath = str2;
            map.put(str2, card);
        }
        return card;
    }

    public final Map loadManifestWidgets(String str) {
        File file = new File(new File(this.rootDir, str), "manifest.json");
        if (file.exists()) {
            try {
                // A missing router or widgets object throws JSONException, which is handled the
                // same way as an unreadable file.
                return parseCardInfos(new JSONObject(FileHelper.readText(file.getPath())).getJSONObject("router").getJSONObject("widgets"));
            } catch (IOException | JSONException e) {
                Logger2.error("CardPackageManager", "app info parse File fail. file path: " + file.getPath(), e);
            }
        }
        // Returns a fresh mutable map on any failure, in which case installPackage moves no
        // widgets.
        return new HashMap();
    }

    // Returns 0 when every card path was moved into place, 1 on the first failure.
    public final int installPackage(File file, String str) throws CacheException {
        checkInitialized();
        // The whole archive is installed under the empty card path; a CacheException here
        // propagates, unlike failures inside the loop below.
        getOrCreateCard(str, "").install(file, InstallParams.forPackage(str));
        Iterator it = loadManifestWidgets(str).keySet().iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            // For package "com.x" and widget "w", the directory card/com.x/w ends up at
            // card/com.x/w/w, staged through temp_resource_1/com.x/w in the cache.
            File file2 = new File(this.cardRootDir.getDir("card", Context.MODE_PRIVATE), str + File.separator + str2 + File.separator + str2);
            File file3 = new File(this.cardRootDir.getDir("card", Context.MODE_PRIVATE), str + File.separator + str2);
            File cacheDir = this.cardRootDir.getCacheDir();
            File file4 = new File(cacheDir, "temp_resource_1");
            file4.mkdirs();
            File file5 = new File(file4, str + File.separator + str2);
            File packageDir = new File(this.cardRootDir.getDir("card", Context.MODE_PRIVATE), str);
            // A widget key such as "../other" resolves outside the package directory and returns 1
            // before anything is moved.
            if (!isWithin(packageDir, file2) || !isWithin(packageDir, file3) || !isWithin(new File(file4, str), file5)) {
                Logger2.debug("CardPackageManager", "invalid card path: " + str2);
                return 1;
            }
            try {
                FileHelper.deleteRecursively(file5);
                boolean z = file5.mkdirs();
                if (!file3.exists()) {
                    throw new CacheException(301, "Card package does not exit");
                }
                // The non-short-circuit & runs every rename and mkdirs even after an earlier step
                // fails; the combined result is checked once below.
                boolean renameTo = z & file3.renameTo(file5);
                if (!file2.exists()) {
                    // The source was renamed away just above, so this recreates card/com.x/w as
                    // the parent of the final w/w target.
                    renameTo &= file2.mkdirs();
                }
                if (!(renameTo & file5.renameTo(file2))) {
                    throw new CacheException(200, "Failed to add card path");
                }
            } catch (Exception e) {
                Logger2.error("CardPackageManager", "exception occurred when addCardPath", e);
                // Widgets moved in earlier iterations stay moved when a later one fails.
                return 1;
            } finally {
                // The staging directory is removed after every widget, whether or not its move
                // succeeded.
                FileHelper.deleteRecursively(file5);
            }
        }
        return 0;
    }

    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links first, and the separator suffix
            // stops a sibling such as card/com.x2 from counting as inside card/com.x.
            return path.equals(basePath) || path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final boolean isInstalled(String str, String str2) {
        checkInitialized();
        // As a side effect, an unknown package or path gets a new CardResource registered.
        return getOrCreateCard(str, str2).isInstalled();
    }
}
