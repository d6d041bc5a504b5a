package org.brivirel.runtime;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.component.constants.Attributes;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.resource.ResourceManager;
import org.brivirel.runtime.resource.ResourceManagerFactory;
import org.json.JSONObject;

/**
 * The engine of one app package: its application context and resources, and whether it runs as
 * an app, a card or an inset. There is one per package in the process.
 */
public class HapEngine {
    private static final Map<String, HapEngine> sEngines = new ConcurrentHashMap<>();

    public enum Mode {
        APP,
        CARD,
        INSET;

        /** The mode as reports name it: "app", "card" or "inset". */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Context mContext;
    private final String mPackage;
    private volatile Mode mMode = Mode.APP;
    private volatile ApplicationContext mApplicationContext;

    private HapEngine(Context context, String pkg) {
        mContext = context;
        mPackage = pkg;
    }

    /** The engine of the package, made on first use. An empty name gives an engine of its own. */
    public static HapEngine getInstance(String pkg) {
        Context context = Runtime.getInstance().getContext();
        if (TextUtils.isEmpty(pkg)) {
            return new HapEngine(context, "");
        }
        HapEngine engine = sEngines.get(pkg);
        if (engine == null) {
            HapEngine created = new HapEngine(context, pkg);
            engine = ((ConcurrentHashMap<String, HapEngine>) sEngines).putIfAbsent(pkg, created);
            if (engine == null) {
                engine = created;
            }
        }
        return engine;
    }

    /** All engines made so far, by package. */
    public static Map<String, HapEngine> getHapEngines() {
        return Collections.unmodifiableMap(new HashMap<>(sEngines));
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackage() {
        return mPackage;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public boolean isCardMode() {
        return mMode == Mode.CARD;
    }

    public ApplicationContext getApplicationContext() {
        if (mApplicationContext == null) {
            synchronized (this) {
                if (mApplicationContext == null) {
                    mApplicationContext = new ApplicationContext(mContext, mPackage);
                }
            }
        }
        return mApplicationContext;
    }

    /** The width pages are designed for: the manifest's config.designWidth, else 750. */
    public int getDesignWidth() {
        AppInfo appInfo = getApplicationContext().getAppInfo();
        JSONObject raw = appInfo == null ? null : appInfo.getRawData();
        JSONObject config = raw == null ? null : raw.optJSONObject("config");
        int designWidth = config == null ? 0 : config.optInt("designWidth", 0);
        return designWidth > 0 ? designWidth : Attributes.DEFAULT_DESIGN_WIDTH;
    }

    public ResourceManager getResourceManager() {
        return ResourceManagerFactory.getResourceManager(mContext, mPackage);
    }
}
