// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** Sending parameters of a media stream. */
public class RtpParameters {

    /** One encoding (simulcast layer) of a sent video stream. */
    public static class Encoding {
        public String rid;
        public boolean active;
        public Double scaleResolutionDownBy;
        public Integer maxBitrateBps;
        public Integer maxFramerate;
        public String scalabilityMode;

        public Encoding(String rid, boolean active, Double scaleResolutionDownBy) {
            this.rid = rid;
            this.active = active;
            this.scaleResolutionDownBy = scaleResolutionDownBy;
        }
    }
}
