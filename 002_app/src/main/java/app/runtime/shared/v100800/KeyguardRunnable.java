package app.runtime.shared.v100800;

import android.os.Bundle;

import org.brivirel.common.utils.KeyguardUtil;
import org.brivirel.render.lite.JsonCardFrontend;

/**
 * A lite card's action that asked for the lock screen to go away: its bundle goes to the card's provider once the
 * keyguard is dismissed; a cancelled or failed dismissal sends nothing.
 */
public final class KeyguardRunnable extends KeyguardUtil.DismissCallback {
    public final Bundle bundle;
    public final JsonCardFrontend frontend;

    public KeyguardRunnable(Bundle bundle, JsonCardFrontend frontend) {
        this.bundle = bundle;
        this.frontend = frontend;
    }

    @Override
    public void onDismissSucceeded() {
        frontend.providerProxy.onCardEvent(bundle);
    }
}
