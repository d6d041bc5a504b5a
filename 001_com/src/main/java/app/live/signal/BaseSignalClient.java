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
    public int reconnectCount = 0;
    public RoomConnectState state = RoomConnectState.NEW;
    /**
     * Concurrent map, so getUsers can copy it while other threads change it.
     */
    public final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    public int version = 0;
    public final OrtcParams params;

    /**
     * The signalContext argument is accepted but not stored.
     */
    public BaseSignalClient(SignalContext signalContext, @NotNull OrtcParams params) {
        this.params = params;
    }

    public RoomConnectState getState() {
        return this.state;
    }

    public int getUserCount() {
        return this.users.size();
    }

    public List<UserInfo> getUsers() {
        // Copies the users into a new list, so callers can change the list without affecting the
        // map.
        return new ArrayList<>(this.users.values());
    }

    public UserInfo getUser(String peerId) {
        return this.users.get(peerId);
    }

    public int getVersion() {
        return this.version;
    }

    public int getReconnectCount() {
        return this.reconnectCount;
    }
}
