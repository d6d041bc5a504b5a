/*
 * Queued by the provider's start, this task tries to bind the identifier service. When no bind is
 * possible, it reports a failed result so the manager still gets an answer. A successful bind
 * returns at once and leaves the report to the service connection and the callback task it queues.
 */
package com.android.gdt.qone.msa;

import android.content.Context;
import android.content.Intent;

import com.android.gdt.oaid2.VendorManager;
import com.android.gdt.qone.vendor.OaidUtils;

public final class MsaFallbackTask implements Runnable {
    public final MsaIdProvider provider;

    public MsaFallbackTask(MsaIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        MsaIdHolder helper = provider.helper;
        VendorManager manager;
        // A null holder means init found the package missing, so nothing is bound and failure is
        // reported directly.
        if (helper == null) {
            manager = provider.manager;
            if (manager == null) {
                return;
            }
        } else {
            String appId = OaidUtils.getAppId(provider.context);
            Intent intent = new Intent();
            intent.setClassName("", "com.mdid.msa.service.MsaIdService");
            intent.setAction("com.bun.msa.action.bindto.service");
            intent.putExtra("", appId);
            // BIND_AUTO_CREATE starts the service if needed; the holder's connection later
            // receives the binder.
            boolean bind = helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
            if (bind) {
                return;
            }

            MsaIdProvider provider = helper.provider;
            if (provider == null) {
                return;
            }

            manager = provider.manager;
            if (manager == null) {
                return;
            }
        }

        // Failure report: not limited, two empty identifiers, last flag false.
        manager.callbackOaid(false, "", "", false);
    }
}
