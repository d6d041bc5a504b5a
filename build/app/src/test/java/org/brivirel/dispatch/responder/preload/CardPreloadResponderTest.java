package org.brivirel.dispatch.responder.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.card.api.CardInstallManagerProvider;
import org.brivirel.card.api.distribution.CardInstallProvider;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card preload asks the card installer and answers its outcome once. */
@RunWith(RobolectricTestRunner.class)
public class CardPreloadResponderTest {
    @Test
    public void anInstallAnsweredAtOnceLeavesNoTimeoutPending() {
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            ProviderManager.getDefault().addProvider("CardInstallProvider", Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {CardInstallProvider.class}, (p, m, a) -> false));
            ProviderManager.getDefault().addProvider("CardInstallManagerProvider", (CardInstallManagerProvider)
                    (pkg, path, extras, listener) -> listener.onInstallFail(pkg, 1, 301, null));
            List<String> results = new ArrayList<>();
            CardPreloadResponder responder = new CardPreloadResponder();

            responder.onReceive(RuntimeEnvironment.getApplication(), "hap://app/com.example.cards/card/today",
                    null, null, null, null, "com.example.caller", 0L, "sdkPreload",
                    (code, msg) -> results.add(code + " " + msg));

            assertEquals("[1 onInstallResult:com.example.cards, statusCode:1, errorCode:301]", results.toString());
            assertFalse(responder.mHandler.hasMessages(BasePreloadResponder.MESSAGE_INSTALL_TIMEOUT));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }
}
