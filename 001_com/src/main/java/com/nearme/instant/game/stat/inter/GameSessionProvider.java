package com.nearme.instant.game.stat.inter;

/**
 * Holds one session string shared by all callers, not keyed per package.
 */
public interface GameSessionProvider {
    /**
     * Name to retrieve this component.
     */
    String NAME = "GameSessionProvider";

    String getSession();

    void setSession(String session);
}
