/*
 * Coordinates a player object and an AnimRenderer for one host view. handleFileReady starts both
 * at once when ready is set; otherwise it stores a PendingStartTask and calls d() on the host so
 * the start can happen later, all under a lock on the class. isReady is true while resumeRequested
 * is set or after the ready path has set the player's m flag. stop clears both ready flags and
 * then either flags the player and renderer or acts on them at once, depending on whether they are
 * running.
 */
package app.core.v100800;

import android.os.Handler;

public final class AnimPlayerController {
    static {
        new CountdownView(0);
    }

    public com.tencent.qgame.animplayer.d player;
    public AnimRenderer renderer;
    public final AnimViewHost host;
    public AnimPlayListener listener;
    public boolean ready;
    public boolean resumeRequested;
    public boolean stopRequested;
    public boolean skipCallback;
    public PendingStartTask pendingFileTask;
    public int frameIndex;
    public int lastFrame;
    public int startFrame;
    public int state;
    public final PlayerStateListener stateListener;
    public final AdPresenter2 frameListener;

    /**
     * state starts at 1, and both listeners are bound to this controller when it is created.
     */
    public AnimPlayerController(final AnimPlayerView host) {
        this.host = host;
        this.state = 1;
        this.frameListener = new AdPresenter2(this);
        this.stateListener = new PlayerStateListener(this);
    }

    /**
     * Runs under the class lock, so calls from different controllers also wait for each other. On
     * the ready path it clears resumeRequested, sets the player's n and v to false and m to true,
     * and posts a DecoderTaskRunnable with the file to the player's handler; a null handler skips
     * the post. The renderer is then started with the same file unless skipCallback is set.
     */
    public static final void handleFileReady(final AnimPlayerController animPlayerController, final Marker8 marker8) {
        // Dereferences the controller, so a null argument throws before the lock is taken.
        animPlayerController.getClass();
        synchronized (AnimPlayerController.class) {
            if (animPlayerController.ready) {
                animPlayerController.resumeRequested = false;
                final com.tencent.qgame.animplayer.d player = animPlayerController.player;
                if (player != null) {
                    NullChecks.checkParameter(marker8, "fileContainer");
                    player.n = false;
                    player.v = false;
                    player.m = true;
                    final Handler handler = player.c.b;
                    if (handler != null) {
                        handler.post(new DecoderTaskRunnable(player, marker8, 17));
                    }
                }
                if (!animPlayerController.skipCallback) {
                    final AnimRenderer renderer = animPlayerController.renderer;
                    if (renderer != null) {
                        renderer.start(marker8);
                    }
                }
            } else {
                // surface not ready yet: remember the request and ask the host to prepare
                animPlayerController.pendingFileTask = new PendingStartTask(animPlayerController, marker8, 0);
                ((com.tencent.qgame.animplayer.b) animPlayerController.host).d();
            }
            UnitValue unused = UnitValue.INSTANCE;
        }
    }

    /**
     * A null player gives false unless resumeRequested is set; the m flag is set by the ready path
     * of handleFileReady.
     */
    public final boolean isReady() {
        com.tencent.qgame.animplayer.c animPlayer;
        if (!this.resumeRequested) {
            animPlayer = this.player;
            if (animPlayer == null || !animPlayer.m) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears ready and resumeRequested first, but isReady can still return true here while the
     * player's m flag stays set.
     */
    public final void stop() {
        this.ready = false;
        this.resumeRequested = false;
        final com.tencent.qgame.animplayer.d player = this.player;
        if (player != null) {
            // While m is set, the player is only flagged through v and n; otherwise a
            // TaskRunnable3 is posted to its handler, and this is skipped when the handler is
            // null.
            if (player.m) {
                player.v = true;
                player.n = true;
            } else {
                Logger5.INSTANCE.getClass();
                final Handler handler = player.c.b;
                if (handler != null) {
                    handler.post(new TaskRunnable3(17, player));
                }
            }
        }
        final AnimRenderer renderer = this.renderer;
        if (renderer != null) {
            // A playing renderer is only marked with stopPending and releasePending; an idle one
            // is released at once.
            if (renderer.playing) {
                renderer.stopPending = true;
                renderer.releasePending = true;
            } else {
                renderer.release();
            }
        }
    }
}
