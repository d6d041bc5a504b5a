/*
 * Lazily creates a value through the subclass's create method and then keeps returning it, using
 * double-checked locking on the volatile field. The lock is Singleton.class, which every subclass
 * shares, and once the field is set any later parameter is ignored.
 */
package com.nearme.common.util;

/**
 * 单例模式封装
 */
public abstract class Singleton<T, P> {
    public volatile T instance;//实例

    /**
     * 根据指定的参数获得单例对象，双重判断是否为空
     */
    public final T getInstance(P param) {
        if (instance == null) {
            synchronized (Singleton.class) {
                if (instance == null) {
                    instance = create(param);
                }
                return instance;
            }
        }
        return instance;
    }

    public abstract T create(P param);
}
