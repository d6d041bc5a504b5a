// Stand-in for com.oplus.multiuser.OplusMultiUserManager, the OEM framework's multi-user manager (device boot class
// path; no registry serves it): called members only. Off such a system no user is a multi-system user.
package com.oplus.multiuser;

public class OplusMultiUserManager {
    private static final OplusMultiUserManager INSTANCE = new OplusMultiUserManager();

    public static OplusMultiUserManager getInstance() {
        return INSTANCE;
    }

    public boolean isMultiSystemUserId(int userId) {
        return false;
    }
}
