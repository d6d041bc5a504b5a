/*
 * Keeps one process-wide registry from provider names to provider objects, created lazily through
 * a holder class. Registration and lookup are synchronized on the instance. The typed static
 * getters look a provider up by its interface's NAME and cast it.
 */
package com.nearme.instant.game.platform;

import androidx.collection.ArrayMap;

import java.util.Map;

public class GameProviderManager {
    private Map<String, Object> mProviders;

    /**
     * Loaded only on the first getDefault call, when class initialisation builds the single
     * instance once.
     */
    public static class Holder {
        private static final GameProviderManager INSTANCE = new GameProviderManager();

        private Holder() {}
    }

    public static GameProviderManager getDefault() {
        return GameProviderManager.Holder.INSTANCE;
    }

    private GameProviderManager() {
        mProviders = new ArrayMap<>();
    }

    /**
     * Registering a name again replaces the earlier provider.
     */
    public synchronized void addProvider(String providerName, Object provider) {
        mProviders.put(providerName, provider);
    }

    public synchronized Object getProvider(String providerName) {
        return mProviders.get(providerName);
    }

    /**
     * Yields null when nothing is registered under the name, and also when the object there is of
     * another type; in that case the ClassCastException is printed and swallowed.
     */
    public static GameMonitorProvider getMonitorProvider() {
        try {
            return (GameMonitorProvider) GameProviderManager.getDefault().getProvider(GameMonitorProvider.NAME);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static InstantRuntimeProvider getRuntimeProvider() {
        try {
            return (InstantRuntimeProvider) GameProviderManager.getDefault().getProvider(InstantRuntimeProvider.NAME);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GameStatisticsProvider getStatisticsProvider() {
        try {
            return (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(GameStatisticsProvider.NAME);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
