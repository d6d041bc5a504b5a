/*
 * A Runnable that writes a token under "tn" and the current time in milliseconds under "t_s_t" for
 * the session's app key; RegisterSession's 24-hour expiry check reads that timestamp.
 */
package com.android.gdt.qone.session;

import com.android.gdt.qone.ad.PreferenceStore;

public final class TokenSaveTask implements Runnable {

    public final RegisterSession session;
    public final String token;

    public TokenSaveTask(RegisterSession session, String str) {
        this.session = session;
        this.token = str;
    }

    @Override
    public final void run() {
        RegisterSession session2 = this.session;
        String str = this.token;
        // Holds the session's storeLock so both keys are written together, with no interleaving
        // against the read in fetchToken.
        synchronized (session2.storeLock) {
            PreferenceStore store = PreferenceStore.getInstance(session2.appKey);
            store.putString("tn", str);
            store.putLong("t_s_t", System.currentTimeMillis());
        }
    }
}
