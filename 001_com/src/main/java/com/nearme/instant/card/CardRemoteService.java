/*
 * Bound service that exposes one CardRemoteBinder, built in the constructor, and provides the path
 * check and the context that binder relies on. When clients unbind, the uid set held by
 * SystemPermissionUtil is cleared.
 */
package com.nearme.instant.card;

import app.core.SystemPermissionUtil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import org.brivirel.card.ICardRemoteService;

public class CardRemoteService extends Service {
    private static final String TAG = "CardRemoteService";

    private ICardRemoteService.Stub mBinder;

    public CardRemoteService() {
        mBinder = new CardRemoteBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind once all clients have unbound, so later callers start from an
        // empty granted set.
        SystemPermissionUtil.getGrantedUids().clear();
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * True if any non-null argument contains ../; a null array or null entries count as legal.
     * Example: ("pkg", "a/../b") is true.
     */
    final boolean checkIllegalPath(String... str) {
        if (str != null) {
            for (String s : str) {
                if (s != null && s.contains("../")) {
                    return true;
                }
            }
        }
        return false;
    }
}
