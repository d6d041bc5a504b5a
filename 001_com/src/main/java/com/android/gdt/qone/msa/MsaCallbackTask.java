/*
 * Runs on a worker thread after the identifier service connects. It polls the service until it
 * reports support, then sends the limit flag and both identifiers to the provider's manager. No
 * callback is made unless support was reported and the provider and its manager are set, so init
 * must have run first.
 */
package com.android.gdt.qone.msa;

import java.util.concurrent.TimeUnit;

public final class MsaCallbackTask implements Runnable {
    public final MsaIdInterface proxy;
    public final MsaIdProvider provider;

    public MsaCallbackTask(MsaIdInterface proxy, MsaIdProvider provider) {
        this.proxy = proxy;
        this.provider = provider;
    }

    @Override
    public final void run() {
        MsaIdProvider provider;
        if (proxy == null) {
            return;
        }
        boolean supported = false;
        try {
            int t = 0;
            do {
                // Polls at most 30 times, pausing 10 microseconds before each check. An exception
                // from the sleep or the cast ends the loop with the last support value read.
                TimeUnit.MICROSECONDS.sleep(10);
                supported = ((MsaIdProxy) proxy).isSupported();
                t++;
            } while (!supported && t < 30);
        } catch (Exception ignored) {
        }

        if (supported && (provider = this.provider) != null && provider.manager != null) {

            boolean isLimited = provider.isTrackLimited();
            // Both identifiers stay empty when tracking is limited, so a limited device reports
            // true with two empty strings.
            String ids = "", ids2 = "";
            if (!isLimited)
                ids = provider.getOaid();

            if (!isLimited)
                ids2 = provider.getVaid();

            this.provider.manager.callbackOaid(isLimited, ids, ids2, false);
        }
    }
}
