/*
 * Lazily created singleton that wraps the PlayerSessionRegistry instance and can move a session
 * with a given source to the end of the registry's session list.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Objects;

public final class PlayerManager {
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    public static volatile PlayerManager instance;
    public static final Object lock = new Object();
    public final PlayerSessionRegistry manager;

    private PlayerManager() {
        // The provider registered as "PlayerManagerProvider" is looked up and passed to checkValue
        // before the registry is fetched.
        CommonUtils.checkValue(ServiceRegistry.INSTANCE.getProvider("PlayerManagerProvider"));
        this.manager = PlayerSessionRegistry.getInstance();
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public final void moveToEnd(FrameSource frameSource) {
        ArrayList arrayList = this.manager.sessions;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            SessionHolder mediaPlayerSession = (SessionHolder) arrayList.get(i);
            // Only the first match moves, and a match already last stays in place; with [A, B, C]
            // and A's source, the list becomes [B, C, A].
            if (Objects.equals(mediaPlayerSession.source, frameSource) && i != size - 1) {
                arrayList.remove(i);
                arrayList.add(mediaPlayerSession);
                return;
            }
        }
    }
}
