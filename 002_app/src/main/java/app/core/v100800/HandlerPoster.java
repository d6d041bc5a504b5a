package app.core.v100800;

import android.os.Handler;

/** Posts a runnable under a token (API 28's Handler.postDelayed), after the same 2 s the older path waits. */
public final class HandlerPoster {
    private HandlerPoster() {
    }

    public static void postWithToken(Handler handler, Runnable runnable, Object token) {
        handler.postDelayed(runnable, token, 2000L);
    }
}
