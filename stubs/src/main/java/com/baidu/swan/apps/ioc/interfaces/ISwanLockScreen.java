// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanLockScreen of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the host's lock-screen helper; its DEFAULT sees no lock
// screen and changes no window flag.
package com.baidu.swan.apps.ioc.interfaces;

import android.app.Activity;
import android.content.Context;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public interface ISwanLockScreen {
    ISwanLockScreen DEFAULT = new ISwanLockScreen() {
        @Override
        public boolean clearShowActivityWhenLockedIfNecessary(Activity activity) {
            return false;
        }

        @Override
        public boolean isLocked(Context context) {
            return false;
        }

        @Override
        public boolean setupShowActivityWhenLockedIfNecessary(Activity activity) {
            return false;
        }

        @Override
        public void unLock(Activity activity, TypedCallback<Boolean> callback) {
            // Never locked, so the unlock succeeds at once.
            callback.onCallback(true);
        }
    };

    boolean clearShowActivityWhenLockedIfNecessary(Activity activity);

    boolean isLocked(Context context);

    boolean setupShowActivityWhenLockedIfNecessary(Activity activity);

    void unLock(Activity activity, TypedCallback<Boolean> callback);
}
