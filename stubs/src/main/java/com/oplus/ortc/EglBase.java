// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** The GL context the renderers share. */
public interface EglBase {

    int[] CONFIG_PLAIN = {};

    interface Context {
    }

    /** A base over a new context (no GL behind it). */
    static EglBase create() {
        final EglBase14.Context context = new EglBase14.Context() { };
        return new EglBase14() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    /** Nothing to free without GL. */
    default void release() {
    }
}
