package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.webviewapp.bridge.WebMetaDataSetImpl;
import org.json.JSONArray;

/**
 * The features a web page can call: their table (WebMetaDataSetImpl), and each feature, made
 * through the given class loader on its first call and kept until dispose(true).
 */
public class ExtensionLoader {
    private static final String TAG = "ExtensionLoader";
    private static final WebMetaDataSetImpl FEATURE_META_DATA = new WebMetaDataSetImpl();

    private final ClassLoader mClassLoader;
    private final Map<String, AbstractExtension> mExtensions = new ConcurrentHashMap<>();

    public ExtensionLoader(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    public static Map<String, ExtensionMetaData> getFeatureMap() {
        return FEATURE_META_DATA.getFeatureMetaDataMap();
    }

    /** The table as the JS side reads it: one object per feature with its methods. */
    public JSONArray toJSON() {
        JSONArray features = new JSONArray();
        for (ExtensionMetaData metaData : getFeatureMap().values()) {
            features.put(metaData.toJSON());
        }
        return features;
    }

    /** The feature of that name; null when the table has no such name or its class can't be made. */
    public AbstractExtension getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        AbstractExtension extension = mExtensions.get(name);
        if (extension != null) {
            return extension;
        }
        ExtensionMetaData metaData = FEATURE_META_DATA.getFeatureMetaData(name);
        if (metaData == null) {
            return null;
        }
        try {
            extension = (AbstractExtension) Class.forName(metaData.getModule(), true, mClassLoader)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
            Log.e(TAG, "Fail to make extension " + name, e);
            return null;
        }
        AbstractExtension existing =
                ((ConcurrentHashMap<String, AbstractExtension>) mExtensions).putIfAbsent(name, extension);
        return existing != null ? existing : extension;
    }

    /** Lets each feature made so far free what it holds; with force they are dropped as well. */
    public void dispose(boolean force) {
        for (AbstractExtension extension : mExtensions.values()) {
            extension.dispose(force);
        }
        if (force) {
            mExtensions.clear();
        }
    }
}
