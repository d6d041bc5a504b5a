/*
 * Immutable value pairing a user id and an applet id with a favorite-state flag; equality and
 * hashing both cover all three fields.
 */
package com.syvonix.lib.applet.favorite2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppletFavoriteBean {
    @NotNull
    private final String userId;
    @NotNull
    private final String appId;
    private final boolean state;

    public AppletFavoriteBean(@NotNull String userId, @NotNull String appId, boolean state) {
        this.userId = userId;
        this.appId = appId;
        this.state = state;
    }

    @NotNull
    public final String getAppId() {
        return this.appId;
    }

    public final boolean getState() {
        return this.state;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AppletFavoriteBean) {
                AppletFavoriteBean bean = (AppletFavoriteBean) other;
                // Equal only when user id, app id and state all match, so the same user and applet
                // with opposite states compare unequal.
                if (Objects.equals(this.userId, bean.userId) && Objects.equals(this.appId, bean.appId) && this.state == bean.state) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int userIdHash = this.userId != null ? this.userId.hashCode() : 0;
        int appIdHash = this.appId != null ? this.appId.hashCode() : 0;
        int stateHash = this.state ? 1 : 0;

        // Uses the usual 31-multiplier combination: (userHash*31 + appHash)*31, then plus 1 for
        // state true or 0 for false. The null checks above give 0 for a missing id.
        return (userIdHash * 31 + appIdHash) * 31 + stateHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "AppletFavoriteBean(userId=" + this.userId + ", appId=" + this.appId + ", state=" + this.state + ")";
    }
}
