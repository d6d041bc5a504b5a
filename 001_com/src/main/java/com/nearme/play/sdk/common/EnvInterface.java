/*
 * Contract that EnvHelper delegates to for the current Env and for an int environment value for
 * each toolkit ability.
 */
package com.nearme.play.sdk.common;

import com.nearme.instant.game.common.env.Env;

public interface EnvInterface {

    int QUIT = 0;
    int COF = 1;
    int CARD = 2;

    Env getEnv();

    int getToolkitAbilityEnv(int ability);
}
