// Stand-in for com.oplus.os.OplusBuild, the OEM framework's OS version table (device boot class path; no
// registry serves it): called members only. Off such a system there is no OEM OS: every version is 0.
package com.oplus.os;

public class OplusBuild {

    public static int getOplusOSVERSION() {
        return 0;
    }

    public static class VERSION {
        public static final int SDK_VERSION = 0;
        public static final int SDK_SUB_VERSION = 0;
    }
}
