/*
 * Runs permission handlers one after another over a single shared request. After checking the
 * request, execute starts the first handler and hands it executeNext as its next callback. Each
 * handler therefore decides when, or whether, the following one runs, possibly later or on another
 * thread. The position in the list is kept in currentIndex, which every step shares.
 */
package org.brivirel.bridge.permission.card;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionHandlerChain {
    private static final String TAG = "PermissionHandlerChain";
    
    private final RequestPermission requestPermission;
    private final List<PermissionHandler> handlers;
    private int currentIndex = 0;
    
    public PermissionHandlerChain(RequestPermission requestPermission) {
        this.requestPermission = requestPermission;
        this.handlers = new ArrayList<>();
    }
    
    public PermissionHandlerChain addHandler(PermissionHandler handler) {
        handlers.add(handler);
        return this;
    }
    
    /**
     * Rejects a request that has no permissions, has descriptions whose count differs from the
     * permissions, has no package, or has an activity that is gone or closing. Null descriptions
     * are allowed.
     */
    private boolean isValid() {
        if (requestPermission.permissions == null || requestPermission.permissions.length == 0) {
            Log.w(TAG, "permission is null");
            return false;
        }
        if (requestPermission.permissionsDescs != null && requestPermission.permissionsDescs.length != requestPermission.permissions.length) {
            Log.w(TAG, "permissionsDescs length is not equal to permissions length");
            return false;
        }
        if (TextUtils.isEmpty(requestPermission.rpkPackage)) {
            Log.w(TAG, "pkg is null");
            return false;
        }
        Activity activity = requestPermission.getContext();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "activity no ready");
            return false;
        }

        return true;
    }

    /**
     * Returns true once the first handler has been started, not when the chain finishes; false
     * means no handler ran.
     */
    public boolean execute() {
        if (handlers.isEmpty()) {
            Log.w(TAG, "No handlers to execute");
            return false;
        }
        if (!isValid()) {
            return false;
        }
        currentIndex = 0;
        return executeNext();
    }
    
    private boolean executeNext() {
        // Also reached when the last handler calls next; that return value is dropped, since
        // executeNext then runs as a Runnable.
        if (currentIndex >= handlers.size()) {
            Log.d(TAG, "All handlers executed");
            return false;
        }
        
        PermissionHandler handler = handlers.get(currentIndex++);
        Log.d(TAG, "Executing handler: " + handler.getClass().getSimpleName());
        
        handler.handle(requestPermission, this::executeNext);
        return true;
    }
    
    /**
     * Appends ProcessPermissionDataHandler, SystemPermissionHandler, RuntimePermissionHandler and
     * FinalCallbackHandler, in that order, after any handlers already in the list.
     */
    public boolean executeForCard() {
        this.addHandler(new ProcessPermissionDataHandler())
            .addHandler(new SystemPermissionHandler())
            .addHandler(new RuntimePermissionHandler())
            .addHandler(new FinalCallbackHandler());
        return execute();
    }
}
