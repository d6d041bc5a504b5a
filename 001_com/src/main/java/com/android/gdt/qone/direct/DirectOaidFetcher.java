/*
 * Supplies advertising identifiers without a vendor service. requestOaid reads the limit-tracking
 * flag, OAID and VAID through EventRecorder and passes them to the VendorManager stored by init.
 * init must run first, because a null vendorManager makes requestOaid do nothing.
 */
package com.android.gdt.qone.direct;

import android.content.Context;

import com.android.gdt.oaid2.VendorManager;
import com.android.gdt.qone.base.IdProvider;
import com.android.gdt.qone.base.OaidUtils;

public final class DirectOaidFetcher implements IdProvider {

    public Context context;
    public VendorManager vendorManager;

    @Override
    public void init(Context context, VendorManager vendorManager) {
        this.context = context;
        this.vendorManager = vendorManager;
    }

    @Override
    public void requestOaid() {
        if (vendorManager != null) {
            boolean isLatEnabled = false;
            isLatEnabled = EventRecorder.isLimited(context);
            vendorManager.callbackOaid(isLatEnabled,
                    EventRecorder.getOaid(context, OaidUtils.getIdKey(context)), EventRecorder.getVaid(context), false);
        }
    }

    @Override
    public boolean isSupported() {
        // Reports support unconditionally, with no check of the device.
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void cancel() {
    }
}
