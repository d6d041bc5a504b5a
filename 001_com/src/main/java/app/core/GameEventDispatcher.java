package app.core;

import android.os.Bundle;

/**
 * The game distribution's events: a listener hears a package's state changes and its scheduled
 * install, and is asked whether the precondition (the runtime's native library) is met.
 */
public class GameEventDispatcher {

    public interface Listener {
        void onStateChanged(DistributionUpdateInfo distributionUpdateInfo, int eventType, int resultCode, Bundle bundle);

        void onResult(DistributionUpdateInfo distributionUpdateInfo, Bundle bundle);

        boolean onVerifyPrecondition();
    }
}
