package app.core;

import android.os.SystemProperties;
import android.text.TextUtils;

/** The line of system the app runs on, from the version property each line's ROM sets. */
public final class RomType {
    private RomType() {
    }

    /** A system of the Oplus line: it names its ROM version under ro.build.version.oplusrom. */
    public static boolean isOplus() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.build.version.oplusrom"));
    }
}
