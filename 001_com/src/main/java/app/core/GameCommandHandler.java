package app.core;

import com.nearme.instant.quickgame.GameActivity;

import org.json.JSONObject;

/**
 * A handler of one group of a quick game's calls into the runtime (widget and inner-method calls):
 * it reads the call's arguments and answers once through the callback.
 */
public interface GameCommandHandler {
    void onCall(GameActivity activity, String group, JSONObject args, CloudCallback callback);
}
