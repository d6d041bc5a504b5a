/*
 * Converts Cling UPnP objects and cast video beans into the cast module's own types: videos,
 * discovered devices, playback positions and transport states. The class holds no state, so its
 * one shared instance can serve any caller. Required values are checked with Kotlin intrinsics,
 * which throw NullPointerException as soon as one is null. The nullable converters instead return
 * null for a null input.
 */
package com.syvonix.mop.cast.apis.util;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice;
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo;
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState;
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo;
import com.syvonix.mop.cast.apis.model.CastVideoInfo;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class CastMapper {

    public static final CastMapper instance = new CastMapper();

    private CastMapper() {
    }

    /**
     * The constructor takes url, id, name, size and bitrate. Duration is not among them, so it is
     * set afterwards and would be lost without that call.
     */
    @NotNull
    public final CastVideoInfo toVideoInfo(@NotNull CastVideo video) {
        Intrinsics.checkNotNullParameter(video, "video");
        final CastVideoInfo info = new CastVideoInfo(video.getUrl(), video.getId(),
                video.getName(), video.getSize(), video.getBitrate());
        info.setDuration(video.getDuration());
        return info;
    }

    /**
     * Builds the device from its friendly name, UDN identifier string and short type name. Each
     * link of the chain is null-checked, so a device missing any of them throws rather than giving
     * a partial result.
     */
    @NotNull
    public final CastMediaDevice toMediaDevice(@NotNull Device<?, ?, ?> device) {
        Intrinsics.checkNotNullParameter(device, "device");
        final DeviceDetails details = device.getDetails();
        Intrinsics.checkNotNullExpressionValue(details, "device.details");
        final String friendlyName = details.getFriendlyName();
        Intrinsics.checkNotNullExpressionValue(friendlyName, "device.details.friendlyName");
        final DeviceIdentity identity = device.getIdentity();
        Intrinsics.checkNotNullExpressionValue(identity, "device.identity");
        final UDN udn = identity.getUdn();
        Intrinsics.checkNotNullExpressionValue(udn, "device.identity.udn");
        final String udnId = udn.getIdentifierString();
        Intrinsics.checkNotNullExpressionValue(udnId, "device.identity.udn.identifierString");
        final DeviceType type = device.getType();
        Intrinsics.checkNotNullExpressionValue(type, "device.type");
        final String typeName = type.getType();
        Intrinsics.checkNotNullExpressionValue(typeName, "device.type.type");
        return new CastMediaDevice(friendlyName, udnId, typeName);
    }

    /**
     * Passes the track number, size, relative time and duration straight through. The time fields
     * stay as the strings Cling reports and are not parsed.
     */
    @Nullable
    public final CastPositionInfo toPositionInfo(@Nullable PositionInfo info) {
        if (info != null) {
            final long trackNumber = info.getTrackNumber();
            final long trackSize = info.getTrackSize();
            final String relTime = info.getRelTime();
            Intrinsics.checkNotNullExpressionValue(relTime, "info.relTime");
            final String trackDuration = info.getTrackDuration();
            Intrinsics.checkNotNullExpressionValue(trackDuration, "info.trackDuration");
            return new CastPositionInfo(trackNumber, trackSize, relTime, trackDuration);
        }

        return null;
    }

    @Nullable
    public final CastTransportState toTransportState(
            @Nullable TransportState state) {
        CastTransportState castTransportState;
        if (state != null) {
            // A standard state maps by name, so its value string has to match a constant name of
            // CastTransportState.
            if (state != TransportState.CUSTOM) {
                String name = state.getValue();
                Intrinsics.checkNotNullExpressionValue(name, "state.value");
                castTransportState = CastTransportState.valueOf(name);
            } else {
                // A CUSTOM state carries its payload in the value string. JSON with an isMute key
                // becomes a mute state: {"isMute":true} gives MUTE_ON and {"isMute":false} gives
                // MUTE_OFF. Other JSON goes to valueOrCustomOf.
                try {
                    JSONObject json = new JSONObject(state.getValue());
                    if (json.has("isMute")) {
                        castTransportState = json.getBoolean("isMute") ? CastTransportState.MUTE_ON : CastTransportState.MUTE_OFF;
                    } else {
                        CastTransportState.Companion companion = CastTransportState.Companion;
                        String name = state.getValue();
                        Intrinsics.checkNotNullExpressionValue(name, "state.value");
                        castTransportState = companion.valueOrCustomOf(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CastTransportState.Companion companion = CastTransportState.Companion;
                    String name = state.getValue();
                    Intrinsics.checkNotNullExpressionValue(name, "state.value");
                    castTransportState = companion.valueOrCustomOf(name);
                }
            }
        } else {
            castTransportState = null;
        }
        return castTransportState;
    }
}
