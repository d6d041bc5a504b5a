// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, under the shrunk names its callers use; a plain engine (no native messaging).
package com.oplus.ortc.instancemsg;

/** The signalling side of the instant-message engine. */
public class InstanceMsgSignal {

    /** The signal listener. */
    public interface a_2 {
    }

    /** Hands the engine a command and its value. */
    public static void a(int command, String value) {
    }
}
