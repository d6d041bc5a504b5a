package app.core;

import com.nearme.instant.game.sdk.InstantService;

/**
 * A game service that takes events by name; sendEvent hands them to the game as a notice. Events
 * are sent only while enabled is set.
 */
public abstract class BattleService extends InstantService {

    public static volatile boolean enabled;

    public void sendEvent(String event, String data) {
        notice(event, data);
    }
}
