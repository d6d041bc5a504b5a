// Stand-in for android.os.OplusBaseEnvironment, a class the OEM framework adds to android.os (it ships on the device's boot
// class path; no registry serves it): called members only. Off such a system none of its partitions exists.
package android.os;

import java.io.File;

public class OplusBaseEnvironment {
    public static File getMyProductDirectory() {
        return null;
    }

    public static File getMyCompanyDirectory() {
        return null;
    }

    public static File getMyOperatorDirectory() {
        return null;
    }

    public static File getMyCountryDirectory() {
        return null;
    }

    public static File getOplusCustomDirectory() {
        return null;
    }
}
