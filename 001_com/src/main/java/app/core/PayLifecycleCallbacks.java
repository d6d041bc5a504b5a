/*
 * Logs each activity lifecycle event and forwards resume and destroy events to one optional
 * LifecycleListener2. The object is a lazily created singleton obtained through getInstance;
 * setLifecycleListener replaces any earlier listener, and null stops forwarding. Events from
 * FaceVerifyPortraitActivity are logged but never forwarded, so the listener sees resume and
 * destroy only for other activities.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrenia.pay.verify.FaceVerifyPortraitActivity;
import com.nearme.common.util.Singleton;
import com.nearme.play.log.QGLog;

public class PayLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "PayActivityLifecycleCallbacks";

    public static Singleton<PayLifecycleCallbacks, Void> INSTANCE = new Singleton<PayLifecycleCallbacks, Void>() {
        @Override
        public PayLifecycleCallbacks create(Void param) {
            return new PayLifecycleCallbacks();
        }
    };
    public LifecycleListener2 listener;

    private PayLifecycleCallbacks() {
    }

    public static PayLifecycleCallbacks getInstance() {
        // The factory ignores its parameter, so null is passed.
        return INSTANCE.getInstance(null);
    }

    public void setLifecycleListener(LifecycleListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Created, started, paused, stopped and save-state events are only logged; nothing reaches
        // the listener.
        QGLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        QGLog.d(TAG, "onActivityStopped");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        QGLog.d(TAG, "onActivityStarted");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        QGLog.d(TAG, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        QGLog.d(TAG, "onActivityPaused");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Returning early keeps the listener's onDestroy from firing when the face verification
        // screen is destroyed.
        if (activity instanceof FaceVerifyPortraitActivity) {
            QGLog.d(TAG, "onActivityDestroyed, activity not match");
            return;
        }
        QGLog.d(TAG, "onActivityDestroyed");
        if (this.listener != null) {
            this.listener.onDestroy();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Same exclusion as on destroy: resuming this activity does not call onResume.
        if (activity instanceof FaceVerifyPortraitActivity) {
            QGLog.d(TAG, "onFaceVerifyPortraitActivityResumed");
            return;
        }
        QGLog.d(TAG, "onActivityResumed");
        if (this.listener != null) {
            this.listener.onResume();
        }
    }
}
