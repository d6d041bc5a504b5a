package com.syvonix.mop.cast.apis.dlna.dmc.b;

import org.fourthline.cling.support.model.TransportState;

/** Told when the cast device's transport state changes. */
public interface SubscriptionListener {
    void onSubscriptionTransportStateChanged(TransportState transportState);
}
