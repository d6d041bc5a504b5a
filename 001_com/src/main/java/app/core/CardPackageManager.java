/*
 * Keeps the widget cards of each package under a private app directory and caches one CardInstance
 * per package and widget name. getInstance returns the lazily created singleton, and init must
 * succeed before the install, uninstall, status and getCard calls, each of which checks the
 * initialized flag first and throws otherwise. Installing, uninstalling and status checks all go
 * through getCard, which creates the cached instance on demand. The static parsing methods read a
 * package's manifest.json and turn its router.widgets object into CardInfo entries keyed by path.
 */
package app.core;

import android.content.Context;

import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.cache.CacheException;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.CardInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageManager {

    public static final String TAG = "CardPackageManager";
    public static final String MANIFEST_KEY = "manifest";
    public static final String ROUTER_KEY = "router";
    public static final String WIDGETS_KEY = "widgets";
    public static final String JSON_SUFFIX = ".json";
    public static final String MANIFEST_FILE = "manifest.json";
    public static final String SIGNATURE_NAME = "signature";

    public File rootDir;
    public boolean initialized = false;
    public Context appContext;
    /**
     * Marked volatile so that, with the double-checked locking in getInstance, another thread
     * never sees a half-constructed instance.
     */
    public volatile static CardPackageManager instance;

    /**
     * Outer key is the package and inner key the widget name; getCard reads and fills it while
     * holding this object's lock.
     */
    public Map<String, Map<String, CardInstance>> cardsByPackage =
            new HashMap<String, Map<String, CardInstance>>();

    private CardPackageManager() {
        // do nothing
    }

    /**
     * The unlocked null test avoids taking the class lock once the instance exists, and the second
     * test inside the lock stops two threads that both saw null from creating two instances.
     */
    public static CardPackageManager getInstance() {
        if (instance == null) {
            synchronized (CardPackageManager.class) {
                if (instance == null) {
                    instance = new CardPackageManager();
                }
            }
        }
        return instance;
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("mast init first");
        }
    }

    /**
     * Does nothing once initialized. If the application context or the directory is null, or any
     * step throws, the flag stays false, so a later call can retry; getRootDir relies on this.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        try {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                return;
            }

            rootDir = appContext.getDir("card", Context.MODE_PRIVATE);
            if (rootDir == null) {
                return;
            }
            initialized = true;
        } catch (Exception e) {
            LogUtility.e(TAG, "init fail ", e);
        }
    }

    public File getCardDir(String pkg) {
        return new File(rootDir, pkg);
    }

    /**
     * Creates the package directory when it is absent so the signature file can later be written
     * inside it; the signature file itself is not created here.
     */
    public File getSignatureFile(String pkg) {
        File file = getCardDir(pkg);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, SIGNATURE_NAME);
        return file;
    }

    /**
     * 获取卡片manifest文件
     */
    public File getManifestFile(String pkg) {
        return new File(getCardDir(pkg), MANIFEST_FILE);
    }

    /**
     * Deletes the whole package directory tree under rootDir; CardInstance objects already cached
     * in cardsByPackage for this package stay in the map.
     */
    public void uninstallPackage(String pkg) {
        checkInitialized();
        StringBuilder builder = new StringBuilder();
        builder.append("card uninstall:");
        builder.append(pkg);
        FileUtils.rmRF(new File(rootDir, pkg));
    }

    /**
     * Returns true straight away when the card is not installed, otherwise whatever
     * CardInstance.uninstall reports.
     */
    public boolean uninstallCard(String pkg, String widgetName) {
        checkInitialized();
        StringBuilder builder = new StringBuilder();
        builder.append("card uninstall:");
        builder.append(pkg);
        builder.append(",");
        builder.append(widgetName);
        CardInstance card = getCard(pkg, widgetName);
        if (card.isInstalled()) {
            return card.uninstall();
        } else {
            return true;
        }
    }

    /**
     * Installs from the file at path using the package's signature; unlike installCardWithOptions
     * it passes true and an empty options string. Failures from install surface as CacheException.
     */
    public void installCardFromPath(String pkg, String widgetName, String path, boolean isDebug) throws CacheException {
        checkInitialized();
        StringBuilder builder = new StringBuilder();
        builder.append("card install:");
        builder.append(pkg);
        builder.append(",");
        builder.append(widgetName);
        CardInstance card = getCard(pkg, widgetName);
        card.install(new File(path), SignatureUtils2.getSignature(pkg), pkg,true, "", isDebug);
    }


    public void installCardWithOptions(String pkg, String widgetName, String path, String options, boolean isDebug) throws CacheException {
        checkInitialized();
        StringBuilder builder = new StringBuilder();
        builder.append("card install:");
        builder.append(pkg);
        builder.append(",");
        builder.append(widgetName);
        CardInstance card = getCard(pkg, widgetName);
        card.install(new File(path), SignatureUtils2.getSignature(pkg), pkg,false, options, isDebug);
    }



    public boolean isCardInstalled(String pkg, String widgetName) {
        checkInitialized();
        CardInstance card = getCard(pkg, widgetName);
        return card.isInstalled();
    }


    /**
     * Creates and caches entries on first access, so any lookup, even a plain installed check,
     * adds the package and widget to the cache. Access to the map is synchronized on this instance.
     */
    public synchronized CardInstance getCard(String pkg, String widgetName) {
        checkInitialized();
        Map<String, CardInstance> map = cardsByPackage.get(pkg);
        if (map == null) {
            map = new HashMap<String, CardInstance>();
            cardsByPackage.put(pkg, map);
        }
        CardInstance card = map.get(widgetName);
        if (card == null) {
            card = new CardInstance(appContext, pkg, widgetName);
            map.put(widgetName, card);
        }
        return card;
    }

    /**
     * Unlike the other accessors this initializes lazily from the runtime context instead of
     * throwing, and it still returns null if that init fails.
     */
    public File getRootDir() {
        if (rootDir == null) {
            init(org.brivirel.runtime.Runtime.getInstance().getContext());
        }
        return rootDir;
    }

    public File getArchiveFile(Context context, String pkg, String widgetName) {
        // The key is the decimal form of the hash of pkg followed by widgetName, so it can be
        // negative and begin with a minus sign; AppEntry maps it to the file.
        String key = String.valueOf((pkg + widgetName).hashCode());
        return AppEntry.getFile(context, key);
    }

    public void deleteArchive(Context context, String pkg, String widgetName) {
        File file = getArchiveFile(context, pkg, widgetName);
        // A SecurityException is only logged, and the caller gets no result telling it the archive
        // remains.
        try {
            FileUtils.rmRF(file);
        } catch (SecurityException e) {
            LogUtility.w(TAG, "fail to delete archive " + pkg + widgetName);
        }
    }

    public Map<String, CardInfo> loadCardInfos(String pkg) {
        return parseManifestFile(getManifestFile(pkg));
    }


    /**
     * Expects content shaped as {"router":{"widgets":{...}}}. A missing file gives an empty map
     * without logging; unreadable content or a missing router or widgets object gives an empty map
     * after logging the error.
     */
    public static Map<String, CardInfo> parseManifestFile(File manifestFile) {
        Map<String, CardInfo> cardInfoMap = new HashMap<>();
        if (manifestFile.exists()) {
            try {
                String content = FileUtils.readFileAsString(manifestFile.getPath());

                JSONObject json = new JSONObject(content);
                JSONObject widgets = json.getJSONObject(ROUTER_KEY).getJSONObject(WIDGETS_KEY);
                cardInfoMap = parseCardInfos(widgets);
            } catch (IOException | JSONException e) {
                LogUtility.e(TAG, "app info parse File fail. file path: "
                        + manifestFile.getPath(), e);
            }
        }
        return cardInfoMap;
    }

    /**
     * Null input gives an immutable empty map. Entries are keyed by the path CardInfo.parse
     * reports rather than by the JSON key, so two widgets with the same path leave only the one
     * parsed last.
     */
    public static Map<String, CardInfo> parseCardInfos(JSONObject cardInfosJSON) {
        if (cardInfosJSON == null) {
            return Collections.emptyMap();
        }
        Map<String, CardInfo> cardsMap = new HashMap<>();
        for (Iterator<String> iterator = cardInfosJSON.keys(); iterator.hasNext();) {
            String key = iterator.next();
            // optJSONObject yields null when the value under the key is not an object, and that
            // null is still passed to CardInfo.parse.
            JSONObject cardNode = cardInfosJSON.optJSONObject(key);
            CardInfo cardInfo = CardInfo.parse(key, cardNode);
            cardsMap.put(cardInfo.getPath(), cardInfo);

        }
        return cardsMap;
    }
}
