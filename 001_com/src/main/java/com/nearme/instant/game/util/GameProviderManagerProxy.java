/*
 * Provider registry that creates known providers lazily on first lookup and caches them in an
 * ArrayMap keyed by name. For a recognised name, getProvider builds the implementation, stores it
 * through addProvider, then re-reads the map so the caller gets what was actually stored. Both
 * methods lock the instance, and getProvider's nested call to addProvider re-enters the same
 * monitor. Names outside the switch stay null until someone registers them with addProvider.
 */
package com.nearme.instant.game.util;

import app.core.GameShortcutProviderImpl;
import com.nearme.play.sdk.manager.ProviderWhiteListManager;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.nearme.instant.game.impl.PatformGameAbilityImpl;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.impl.GameLaunchFromProviderImpl;
import com.nearme.instant.game.stat.impl.GameSessionProviderImpl;
import com.nearme.instant.game.stat.impl.GameStatisticInfoProviderImpl;
import com.nearme.instant.game.stat.impl.GameStatisticsProviderImpl;
import com.nearme.instant.quickgame.provider.GameDistributionProviderProxy;
import com.nearme.play.log.QGLog;

public class GameProviderManagerProxy extends GameProviderManager {

    private static final String TAG = "GameProviderManagerProxy";

    /**
     * Passed to the distribution provider when it is created on demand.
     */
    private Context context;

    public GameProviderManagerProxy(Context context) {
        this.context = context;
        mProviders = new ArrayMap<>();
    }

    /**
     * Resolves the platform ability provider by trying the entry under
     * BasePatformGameAbilityProvider, then the one under PatformGameAbilityProvider, then the
     * PatformGameAbilityImpl default. Asking for either name therefore reuses an instance already
     * registered under the other.
     */
    private BasePatformGameAbilityProvider gameAbilityProvider() {
        BasePatformGameAbilityProvider patform =
                (BasePatformGameAbilityProvider) mProviders.get("BasePatformGameAbilityProvider");
        if (patform == null) {
            patform =
                    (PatformGameAbilityProvider) mProviders.get("PatformGameAbilityProvider");
        }
        if (patform == null) {
            patform = PatformGameAbilityImpl.getDefault();
        }
        return patform;
    }


    @Override
    public synchronized void addProvider(String providerName, Object provider) {
        // Null providers are refused and logged, so a stored entry is never null and a null from
        // the map means not registered.
        if (provider != null) {
            mProviders.put(providerName, provider);
        } else {
            QGLog.e(TAG, "add null:" + providerName);
        }
    }

    @Override
    public synchronized <T> T getProvider(String providerName) {
        Object provider = mProviders.get(providerName);
        if (provider == null) {
            try {
                // Each case builds an instance or takes a shared singleton and stores it; a
                // constructor that throws is caught below, leaving the entry absent.
                switch (providerName) {
                    case "GameStatisticInfoProvider": {
                        provider = new GameStatisticInfoProviderImpl();
                        addProvider(providerName, provider);
                        break;
                    }
                    case "GameStatisticsProvider": {
                        provider = new GameStatisticsProviderImpl();
                        addProvider(providerName, provider);
                        break;
                    }
                    case "GameLaunchFromProvider": {
                        provider = new GameLaunchFromProviderImpl();
                        addProvider(providerName, provider);
                        break;
                    }
                    case "GameSessionProvider":
                        provider = new GameSessionProviderImpl();
                        addProvider(providerName, provider);
                        break;
                    case "GameDistributionProvider":
                        provider = new GameDistributionProviderProxy(context);
                        addProvider(providerName, provider);
                        break;
                    case "PatformGameAbilityProvider":
                        provider = gameAbilityProvider();
                        addProvider(providerName, provider);
                        break;
                    case "BasePatformGameAbilityProvider":
                        provider = gameAbilityProvider();
                        addProvider(providerName, provider);
                        break;
                    case "GameShortcutProvider":
                        provider = new GameShortcutProviderImpl();
                        addProvider(providerName, provider);
                        break;
                    case "IProviderPermissionChecker":
                        provider = ProviderWhiteListManager.INSTANCE;
                        addProvider(providerName, provider);
                        break;
                    default:
                        Log.e(TAG, "fail to getProvider: " + providerName);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "create " + providerName + " fail:" + e.toString());
            }
            // Reading back from the map returns exactly what was stored; when creation threw or
            // the name is unknown this is null and a warning is logged.
            provider = mProviders.get(providerName);
            if (provider == null) {
                QGLog.w(TAG, "provider is null: providerName=" + providerName);
            }
        }
        // Unchecked cast: the caller's expected type is not verified here, so a mismatch surfaces
        // as a ClassCastException where the caller assigns the result.
        return (T) provider;
    }

}
