/*
 * Implements EnvInterface by delegating to InstantGameSDK: getEnv returns its environment, and
 * getToolkitAbilityEnv maps a numeric type to a string resource id and reads that ability's
 * environment.
 */
package com.nearme.play.sdk;

import com.nearme.instant.game.common.env.Env;
import com.nearme.play.sdk.common.EnvInterface;
import com.nearme.play.sdk.model.GameAbility;

public class EnvImpl implements EnvInterface {
    @Override
    public Env getEnv() {
        return InstantGameSDK.getEnv();
    }

    @Override
    public int getToolkitAbilityEnv(int type) {
        // The result is -1 when there is no toolkit, the type is not 0, 1 or 2, or no ability
        // matches; type 2, for example, looks up eg_ability_platform_card.
        int abilityResId = -1;
        if (InstantGameSDK.hasToolkit()) {
            switch (type) {
                case 0:
                    abilityResId = R.string.eg_ability_platform_quit;
                    break;
                case 1:
                    abilityResId = R.string.eg_ability_platform_cof;
                    break;
                case 2:
                    abilityResId = R.string.eg_ability_platform_card;
                    break;
            }
            if (abilityResId != -1) {
                GameAbility hasToolKitAbility = InstantGameSDK.getHasToolKitAbility(abilityResId);
                if (hasToolKitAbility != null) {
                    return hasToolKitAbility.getAbilityEnv();
                }
            }
        }
        return -1;
    }
}
