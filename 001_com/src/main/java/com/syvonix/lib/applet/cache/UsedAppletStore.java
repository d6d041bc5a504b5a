/*
 * Records applet usage as UsedApplet entries in a ListCachedStore under "/usedapplet". recordUsage
 * copies the usage figures from a FinApplet and adds them as an entry. getKey joins the applet id
 * with the user id, so usage is tracked separately for each applet and user pair.
 */
package com.syvonix.lib.applet.cache;

import android.content.Context;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.db.entity.UsedApplet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsedAppletStore extends ListCachedStore<UsedApplet> {

    public UsedAppletStore(@NotNull Context context, boolean isDebug) {
        super(context, isDebug);
    }

    /**
     * Takes a snapshot of the applet's current last-used time and use count. Later changes to the
     * FinApplet are not reflected until this method is called again.
     */
    public final void recordUsage(@NotNull FinApplet applet, @NotNull String userId) {
        String id = applet.getId();
        long timeLastUsed = applet.getTimeLastUsed();
        int numberUsed = applet.getNumberUsed();
        add(new UsedApplet(id, timeLastUsed, numberUsed, userId));
    }

    // id + userId 作为key，userId后续可能为空
    @NotNull
    @Override
    public String getKey(@NotNull UsedApplet entity) {
        // The key joins the two values with no separator. For example, id "a1" with user "u9"
        // gives "a1u9", and a null user gives just "a1".
        return entity.getId() + (entity.getUserId() != null ? entity.getUserId() : "");
    }

    @Nullable
    @Override
    public UsedApplet parseEntity(@NotNull String source) {
        return getGson().fromJson(source, UsedApplet.class);
    }

    @NotNull
    @Override
    public String getPathPrefix() {
        return "/usedapplet";
    }
}
