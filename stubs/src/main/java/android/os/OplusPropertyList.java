// Stand-in for android.os.OplusPropertyList, a class the OEM framework adds to android.os (it ships on the device's boot
// class path; no registry serves it): called members only. Off such a system its properties are unset.
package android.os;

public class OplusPropertyList {
    public static final String OPLUS_OPERATOR = null;
    public static final String OPLUS_REGIONMARK = null;
}
