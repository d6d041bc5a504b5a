package app.core;

/**
 * The switch of SkyEye's trace reports. Nothing in the tree installs SkyEye or turns its trace on, so the switch is
 * never ready nor enabled, and there is no trace to upload.
 */
public final class TraceSwitch {

    private TraceSwitch() {
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void upload() {
    }
}
