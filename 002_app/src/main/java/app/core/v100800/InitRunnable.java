package app.core.v100800;

import com.nearme.instant.statis.impl.CardEngineEventTracker;

import java.util.HashMap;

/**
 * The CardTracker thread's first task (CardStore): kind 0 sets up the event tracker's env the way DispatchTask does,
 * so events posted before a card's own tracking init (EventTask needs the env) are not refused.
 */
public final class InitRunnable implements Runnable {
    public final int kind;

    public InitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0 && !CardEngineEventTracker.getInstance().isEnvInitialized()) {
            HashMap mainParams = new HashMap();
            mainParams.put("logEnable", String.valueOf(RuntimeEnv.isLogEnabled(AppContext.getContext())));
            CardEngineEventTracker.getInstance().initEnv(AppContext.getContext(), mainParams);
        }
    }
}
