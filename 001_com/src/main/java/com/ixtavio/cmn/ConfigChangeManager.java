/*
 * Holds a process-wide string map of extra settings and pushes it to one listener whenever an
 * entry gets a new value. updateExtraDataEvent ignores empty keys or values and unchanged entries,
 * stores the new pair, then passes the live map itself to the listener. updateDataEvent is a
 * shortcut that writes a boolean as "1" or "0" under menuBarStatus.
 */
package com.ixtavio.cmn;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IConfigChangeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigChangeManager {
    private static final String TAG = "ConfigChangeManager";

    private IConfigChangeListener mConfigChangeListener;

    private static volatile ConfigChangeManager sSingletonManager;

    /**
     * Static, so its contents are shared by every caller and persist until destroy clears them.
     */
    private static volatile Map<String, String> sExtraDataHashMap = new ConcurrentHashMap<>();

    private ConfigChangeManager() {
    }

    public static ConfigChangeManager getInstance() {
        if (sSingletonManager == null) {
            synchronized (ConfigChangeManager.class) {
                if (sSingletonManager == null) {
                    sSingletonManager = new ConfigChangeManager();
                }
            }
        }
        return sSingletonManager;
    }

    /**
     * With no listener set, the stored change is only logged; later listeners are not told about
     * it until the next change.
     */
    private void notiy() {
        IConfigChangeListener listener = mConfigChangeListener; // 读取到局部变量
        if (listener != null) {
            listener.onMenuBarConfigChanged(sExtraDataHashMap);
        } else {
            LogTool.d(TAG, "mConfigChangeListener is null");
        }
    }

    /**
     * An absent key counts as changed, so the first write of any value always notifies.
     */
    private boolean shouldUpdateAndNotify(String key, String value) {
        String currentValue = sExtraDataHashMap.get(key);
        if (currentValue == null || !currentValue.equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Clearing the map means the next write of a previously stored value notifies again.
     */
    public void destroy() {
        mConfigChangeListener = null;
        sExtraDataHashMap.clear();
    }

    public void updateDataEvent(boolean status) {
        String stringStatus = status ? "1" : "0";
        updateExtraDataEvent("menuBarStatus", stringStatus);
    }

    /**
     * 更新扩展数据并通知listener
     */
    public void updateExtraDataEvent(String key, String value) {
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || !shouldUpdateAndNotify(key, value)) {
                return;
            }
            LogTool.d(TAG, "updateExtraDataEvent key=" + key + ",value=" + value);
            sExtraDataHashMap.put(key, value);
            notiy();
        } catch (Exception ex) {
            LogTool.i(TAG, "updateExtraDataEvent", ex);
        }
    }

    public void setConfigChangeListener(IConfigChangeListener configChangeListener) {
        this.mConfigChangeListener = configChangeListener;
    }
}
