/*
 * Lazily created singleton, via the holder class, that forwards provider registration and lookup
 * to the GameProviderManager given to setProxy, so setProxy must run before addProvider or
 * getProvider.
 */
package com.nearme.instant.game.runtime;

import java.util.Map;

/**
 * 借助该管理器执行 provider 相关的操作.
 */
public class GameProviderManager {

    private GameProviderManager mProxy;

    public static class Holder {
        private static final GameProviderManager INSTANCE = new GameProviderManager();

        private Holder() {
        }
    }

    public static GameProviderManager getDefault() {
        return Holder.INSTANCE;
    }


    /**
     * 外部不要随意调用
     */
    public void setProxy(GameProviderManager proxy) {
        mProxy = proxy;
    }

    /**
     * Null instances are dropped without delegating; the call locks this manager first.
     */
    public synchronized void addProvider(String name, Object instance) {
        if (instance != null) {
            mProxy.addProvider(name, instance);
        }
    }

    public synchronized <T> T getProvider(String name) {
        return mProxy.getProvider(name);
    }

    public Map<String, Object> mProviders;
}
