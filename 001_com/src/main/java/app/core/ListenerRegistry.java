/*
 * Keeps theme listeners in a list behind a shared static instance, and notifyListeners calls
 * onThemeChanged on each of them in registration order. The list is a plain ArrayList with no
 * locking. A listener that registers or unregisters from inside its own callback makes the
 * for-each loop throw ConcurrentModificationException.
 */
package app.core;

import java.util.ArrayList;

/**
 * 监听器注册器
 * 用于管理和通知监听器
 */
public class ListenerRegistry {
    
    /** 共享实例 */
    public static ListenerRegistry instance = new ListenerRegistry();
    
    /** 监听器列表 */
    public ArrayList<ThemeListener> listeners;
    
    public ListenerRegistry() {
        listeners = new ArrayList<ThemeListener>();
    }
    
    /**
     * 获取共享实例
     */
    public static ListenerRegistry getInstance() {
        return instance;
    }
    
    /**
     * 注册监听器
     * @param listener 要注册的监听器
     */
    public void register(ThemeListener listener) {
        // Null is ignored. The same listener added twice is notified twice, and one unregister
        // removes only its first entry.
        if (listener != null) {
            listeners.add(listener);
        }
    }
    
    /**
     * 取消注册监听器
     * @param listener 要移除的监听器
     */
    public void unregister(ThemeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
    /**
     * 通知所有监听器
     */
    public void notifyListeners() {
        for (ThemeListener listener : listeners) {
            if (listener != null) {
                listener.onThemeChanged();
            }
        }
    }
    
    /**
     * 监听器接口
     */
    public interface ThemeListener {
        /**
         * 收到通知时回调
         */
        void onThemeChanged();
    }
}
