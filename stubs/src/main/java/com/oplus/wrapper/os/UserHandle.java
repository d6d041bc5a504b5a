// Stand-in for com.oplus.wrapper.os.UserHandle, the OEM framework's public wrapper over the platform's user handles
// (device boot class path; no registry serves it): called members only. It answers the platform's own user id.
package com.oplus.wrapper.os;

public class UserHandle {
    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
