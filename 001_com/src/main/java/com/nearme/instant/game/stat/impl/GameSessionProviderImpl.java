/*
 * Holds one session id in memory; setSession replaces it and getSession returns it, null until
 * set.
 */
package com.nearme.instant.game.stat.impl;

import com.nearme.instant.game.stat.inter.GameSessionProvider;

public class GameSessionProviderImpl implements GameSessionProvider {

    private String mSessionId;

    @Override
    public String getSession() {
        return mSessionId;
    }

    @Override
    public void setSession(String s) {
        mSessionId = s;
    }
}
