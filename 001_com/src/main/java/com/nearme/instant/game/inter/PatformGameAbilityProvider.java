package com.nearme.instant.game.inter;

import android.content.Context;
import android.content.Intent;

/**
 * What the platform offers the game runtime. It is registered with GameProviderManager under the name
 * "PatformGameAbilityProvider"; callers fall back to their own defaults when none is registered.
 */
public interface PatformGameAbilityProvider {

    /** Class name of the activity that dispatches hap://app/ links. */
    String getHapAppDisPatcherActivity();

    /** Class name of the activity that dispatches hap://game/ links. */
    String getHapGameDisPatcherActivity();

    /** Hands the intent to the platform's launch dispatcher. */
    void launchDispatchSimple(Context context, Intent intent, boolean isPreload);

    /** Marks the game as preloaded. */
    void setPreload(String pkg);

    /** Drops the game's preloaded state. */
    void remove(String pkg);
}
