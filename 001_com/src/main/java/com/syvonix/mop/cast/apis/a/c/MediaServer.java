package com.syvonix.mop.cast.apis.a.c;

import android.content.Context;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDN;

import java.util.UUID;

/**
 * The media server the cast API announces so a cast device can fetch local videos: a UPnP
 * MediaServer device named after the app. A plain stand-in for the server: there is no network
 * stack here, so start opens no port and the base url is empty (a local video's path is cast as
 * it is).
 */
public final class MediaServer {

    private final LocalDevice device;

    public MediaServer(Context context) {
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        device = new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID().toString())),
                new DeviceType("schemas-upnp-org", "MediaServer", 1), new DeviceDetails(name));
    }

    public void start() {
    }

    public void destroy() {
    }

    public LocalDevice getDevice() {
        return device;
    }

    public String getBaseUrl() {
        return "";
    }
}
