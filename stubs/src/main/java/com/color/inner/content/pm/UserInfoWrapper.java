/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * UserInfoWrapper wraps a platform UserInfo, kept in the field named "user" that the compat layer
 * reads by reflection.
 */
package com.color.inner.content.pm;

import android.content.pm.UserInfo;
import android.os.UserHandle;

public final class UserInfoWrapper {
    private final UserInfo user;

    public UserInfoWrapper(UserInfo user) {
        this.user = user;
    }

    public int getId() {
        return user.id;
    }

    public boolean isEnabled() {
        return user.isEnabled();
    }

    public UserHandle getUserHandle() {
        return user.getUserHandle();
    }
}
