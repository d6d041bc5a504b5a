/*
 * Reports whether the OS version from the imported build class is at least the value of its
 * OplusOS_11_3 field; the field is read by reflection, so any failure just logs a warning and
 * returns false.
 */
package app.core.v100800;

import android.util.Log;

import com.oplus.os.OplusBuild;

public final class OplusVersionUtils2 {
    private static final String TAG = "OplusVersionUtils";

    public static boolean isOsVersion_11_3() {
        try {
            int os11_3 = (Integer) OplusBuild.class.getField("OplusOS_11_3").get(null);
            return OplusBuild.getOplusOSVERSION() >= os11_3;
        } catch (Exception e) {
            Log.w(TAG, "isOsVersion_11_3: " + e);
            return false;
        }
    }
}
