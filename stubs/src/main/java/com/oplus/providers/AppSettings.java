// Stand-in for com.oplus.providers.AppSettings, the OEM framework's settings table (it ships on
// the device's boot class path; no registry serves it): called members only. Off such a system
// there is no OEM table, so every call fails as it does on a stock Android build.
package com.oplus.providers;

import android.content.ContentResolver;

public final class AppSettings {
    private AppSettings() {
    }

    public static final class System {
        private System() {
        }

        public static String getString(ContentResolver resolver, String name) {
            throw new UnsupportedOperationException("no OEM settings table: " + name);
        }

        public static boolean putString(ContentResolver resolver, String name, String value) {
            throw new UnsupportedOperationException("no OEM settings table: " + name);
        }
    }
}
