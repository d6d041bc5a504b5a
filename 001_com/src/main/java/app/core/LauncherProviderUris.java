package app.core;

import org.brivirel.launch.ProcessManager;

/**
 * The launcher slots of the app processes: how many may run at once, and a slot's state as
 * ProcessManager moves packages between slots.
 */
public class LauncherProviderUris {

    /** How many launcher processes of the type (1: apps) may run besides the main one. */
    public static int getProcessLimit(int type) {
        return ProcessManager.PROCESS_LIMIT;
    }

    /** A launcher slot: the package in it, whether it is in use, and when it was last handed out. */
    public static class LauncherInfo {
        public int id;
        public String packageName;
        public long timestamp;
        public boolean active;

        public boolean isActive() {
            return active;
        }

        /** The slot is handed to another package: it is no longer in use. */
        public void reset() {
            active = false;
        }

        @Override
        public String toString() {
            return "LauncherInfo(id=" + id + ", packageName=" + packageName + ", active=" + active
                    + ", timestamp=" + timestamp + ")";
        }
    }

    /** The app that last called the platform. */
    public static class CallingAppInfo {
        public String packageName;
    }
}
