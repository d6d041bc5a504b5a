/*
 * Lets an activity appear over the lock screen and asks the system to dismiss the keyguard. The
 * setup method adds the show-when-locked and dismiss-keyguard window flags, and the clear method
 * removes them. isLocked queries KeyguardManager, and unLock requests keyguard dismissal and
 * reports the outcome as a boolean through the callback. No state is kept between calls, so the
 * flag methods may be called in any order.
 */
package app.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.WindowManager;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.swan.apps.ioc.interfaces.ISwanLockScreen;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.utils.KeyguardUtil;

@Service
@Singleton
public class SwanLockScreenImpl implements ISwanLockScreen {

    public static final String TAG = "SwanLockScreenImpl";

    @Override
    public boolean clearShowActivityWhenLockedIfNecessary(Activity activity) {
        LogUtility.w(TAG, "clearShowActivityWhenLockedIfNecessary");
        // Both flags are cleared, so the window neither shows above nor dismisses the keyguard;
        // true is returned whatever the prior flags were.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return true;
    }

    @Override
    public boolean isLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked rather than causing a failure.
        boolean isLocked = km != null && km.isKeyguardLocked();
        LogUtility.w(TAG, "isLocked:" + isLocked);
        return isLocked;
    }

    @Override
    public boolean setupShowActivityWhenLockedIfNecessary(Activity activity) {
        LogUtility.w(TAG, "setupShowActivityWhenLockedIfNecessary");
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return true;
    }

    @Override
    public void unLock(final Activity activity, final TypedCallback<Boolean> callback) {
        LogUtility.w(TAG, "unLock");
        // Cancel and error both yield false and only success yields true, so the callback cannot
        // tell a cancel from an error.
        KeyguardUtil.requestDismissKeyguard(activity, new KeyguardUtil.DismissCallback() {
            @Override
            public void onDismissCancelled() {
                super.onDismissCancelled();
                LogUtility.w(TAG, "onDismissCancelled");
                callback.onCallback(false);
            }

            @Override
            public void onDismissError() {
                super.onDismissError();
                LogUtility.w(TAG, "onDismissError");
                callback.onCallback(false);
            }

            @Override
            public void onDismissSucceeded() {
                super.onDismissSucceeded();
                LogUtility.w(TAG, "onDismissSucceeded");
                callback.onCallback(true);
            }
        }, false);
    }
}
