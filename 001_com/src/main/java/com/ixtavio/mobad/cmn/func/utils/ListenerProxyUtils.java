/*
 * Keeps web action listeners in a process-wide concurrent map keyed by a string code, so one
 * component can register a listener and another can later fetch it or take it out with the same
 * code. Entries stay reachable from the static map until they are removed. Every method skips
 * empty keys and logs failures rather than throwing them.
 */
package com.ixtavio.mobad.cmn.func.utils;

import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.activity.webview.listener.IWebActionListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 key 保存 IWebActionListener，供之后按 key 取出或移除
 */
public class ListenerProxyUtils {

    private static final String TAG = "ListenerProxyUtils";

    /**
     * ConcurrentHashMap rejects null keys and values, which is why each method checks for an empty
     * key, and add also checks for a null listener, before touching the map.
     */
    private static Map<String, IWebActionListener> sIWebActionListenerMap = new ConcurrentHashMap<>();

    public static void addIWebActionListener(String keyCode, IWebActionListener webActionListener) {
        try {
            if (!StringTool.isNullOrEmpty(keyCode) && webActionListener != null) {
                // A second add with the same key replaces the earlier listener.
                sIWebActionListenerMap.put(keyCode, webActionListener);
                LogTool.d(TAG, "addIWebActionListener size=" + sIWebActionListenerMap.size());
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    public static IWebActionListener getIWebActionListener(String keyCode) {
        IWebActionListener webActionListener = null;
        try {
            if (!StringTool.isNullOrEmpty(keyCode) && sIWebActionListenerMap.containsKey(keyCode)) {
                webActionListener = sIWebActionListenerMap.get(keyCode);
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        return webActionListener;
    }

    public static IWebActionListener removeIWebActionListener(String keyCode) {
        IWebActionListener webActionListener = null;
        try {
            // Returns the removed listener so the caller can use it once; a missing or empty key
            // gives null.
            if (!StringTool.isNullOrEmpty(keyCode) && sIWebActionListenerMap.containsKey(keyCode)) {
                webActionListener = sIWebActionListenerMap.remove(keyCode);
                LogTool.d(TAG, "removeIWebActionListener size=" + sIWebActionListenerMap.size());
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        return webActionListener;
    }

}
