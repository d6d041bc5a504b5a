/*
 * Each holder builds its own RpkCache and four ProfileCallback objects bound to it with codes 0 to
 * 3, exposed as the load, error, ready and destroy listeners in that order; INITIAL_STATE is fixed
 * at 0.
 */
package app.core.v100800;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ProfileHolder {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
        new HashMap<>();
    }

    public final RpkCache mStateMachine;
    public final ProfileCallback onLoadListener;
    public final ProfileCallback onErrorListener;
    public final ProfileCallback onReadyListener;
    public final ProfileCallback onDestroyListener;

    public ProfileHolder(long id) {
        new WeakReference(org.brivirel.common.executors.f.a("profile"));
        this.mStateMachine = new RpkCache();
        this.onLoadListener = new ProfileCallback(this, 0);
        this.onErrorListener = new ProfileCallback(this, 1);
        this.onReadyListener = new ProfileCallback(this, 2);
        this.onDestroyListener = new ProfileCallback(this, 3);
    }
}
