package com.syvonix.mop.cast.apis.dlna.dmc;

import org.fourthline.cling.model.meta.Device;

/** Told of the devices a search finds, loses or updates. */
public interface OnDeviceRegistryListener {
    void onDeviceAdded(Device<?, ?, ?> device);

    void onDeviceRemoved(Device<?, ?, ?> device);

    void onDeviceUpdated(Device<?, ?, ?> device);
}
