package app.core;

/**
 * Game info requests: a Callback hears whether GameInfoTransaction got valid remote info.
 */
public class GameConnectManager {
    public interface Callback {
        void onSuccess(RemoteGameInfo info);

        void onFail();
    }
}
