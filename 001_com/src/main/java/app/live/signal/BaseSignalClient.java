/*
 * Holds the room state that signaling clients share: connection state starting at NEW, users keyed
 * by peer id, and counts of producing audio and video. The getters only read these public fields;
 * nothing here changes them, so other code must keep them current.
 */
package app.live.signal;

import com.oplus.ortc.engine.def.OrtcParams;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public abstract class BaseSignalClient {
    public int videoProducingCount = 0;
    public RoomConnectState roomConnectState = RoomConnectState.NEW;
    /**
     * Concurrent map, so getUserList can copy it while other threads change it.
     */
    public final Map<String, UserInfo> userInfos = new ConcurrentHashMap<>();
    public int audioProducingCount = 0;
    public final OrtcParams context;

    public BaseSignalClient(SignalContext signalContext, @NotNull OrtcParams params) {
        this.context = params;
    }

    public RoomConnectState getConnectState() {
        return this.roomConnectState;
    }

    public int getUserCount() {
        return this.userInfos.size();
    }

    /**
     * Returns a snapshot copy, so callers may iterate or change it without touching the map.
     */
    public List<UserInfo> getUserList() {
        return new ArrayList<>(this.userInfos.values());
    }

    /**
     * Returns null for an unknown peer; a null peerId throws, since ConcurrentHashMap rejects null
     * keys.
     */
    public UserInfo getUserInfo(String peerId) {
        return this.userInfos.get(peerId);
    }

    public int getOpenedMicCount() {
        return this.audioProducingCount;
    }

    public int getOpenedCameraCount() {
        return this.videoProducingCount;
    }
}
