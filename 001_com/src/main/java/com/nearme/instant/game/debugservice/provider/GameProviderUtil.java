/*
 * Registers the generator's provider under a key with the default GameProviderManager only when
 * the provider already stored there is not an instance of the given class.
 */
package com.nearme.instant.game.debugservice.provider;

import com.nearme.instant.game.runtime.GameProviderManager;

public class GameProviderUtil {

    public static String TAG = "GameProviderUtil";

    public interface Generator<T> {
        T generate();
    }

    public static <T> void addProvider(String key, Class<T> clazz, Generator<T> generator) {

        if (!clazz.isInstance(GameProviderManager.getDefault().getProvider(key))) {
            GameProviderManager.getDefault().addProvider(key, generator.generate());
        }
    }
}
