package org.brivirel.dispatch.activity;

import app.core.ShortcutController;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.runtime.R;

/**
 * Asks the user whether an app may open a quick app. On yes the held launch goes ahead through
 * its launch client; on no it is dropped. A listener given with the request hears a yes
 * instead.
 */
public class AlertActivity extends Activity {
    private static final String TAG = "AlertActivity";
    public static final String EXTRA_PACKAGE = "EXTRA_ALERT_PACKAGE";
    public static final String EXTRA_CALLING_PACKAGE = "EXTRA_ALERT_CALLING_PACKAGE";
    public static final String EXTRA_LAUNCH_INTENT = "EXTRA_ALERT_LAUNCH_INTENT";
    public static final String EXTRA_JP_TYPE = "EXTRA_ALERT_JP_TYPE";
    public static final String EXTRA_SOURCE_PACKAGE = "EXTRA_ALERT_SOURCE_PACKAGE";
    public static final String EXTRA_LISTENER_ID = "EXTRA_ALERT_LISTENER_ID";

    private static final AtomicInteger sNextListenerId = new AtomicInteger(1);
    private static final Map<Integer, e> sListeners = new ConcurrentHashMap<>();
    private static volatile ShortcutController.ShortcutCallback sAnswerCallback;

    private boolean mAnswered;

    /** Hears the user's answer. */
    public interface e {
        /**
         * Another answer that lets the launch go on (every caller launches here too, marked
         * IS_SHOW_ALERT_DIALOG 0); this screen's two buttons do not give it.
         */
        void a();

        /** The user allowed the launch. */
        void b();
    }

    /** Hears every answer the user gives, besides the listener of its request. */
    public static void f(ShortcutController.ShortcutCallback callback) {
        sAnswerCallback = callback;
    }

    /** Asks about the launch; jpType is the kind of jump the rules matched. */
    public static void B(Context context, String pkg, String callingPkg, Intent launchIntent,
                         String jpType) {
        launchWithListener(context, pkg, callingPkg, launchIntent, jpType, null);
    }

    public static void launchWithListener(Context context, String pkg, String callingPkg,
                                          Intent launchIntent, String jpType, e listener) {
        Intent intent = newAlertIntent(context, pkg, callingPkg, launchIntent, listener);
        intent.putExtra(EXTRA_JP_TYPE, jpType);
        context.startActivity(intent);
    }

    /** Asks about a launch the source package made on the caller's behalf. */
    public static void C(Context context, String pkg, String callingPkg, Intent launchIntent,
                         String sourcePackage, e listener) {
        Intent intent = newAlertIntent(context, pkg, callingPkg, launchIntent, listener);
        intent.putExtra(EXTRA_SOURCE_PACKAGE, sourcePackage);
        context.startActivity(intent);
    }

    private static Intent newAlertIntent(Context context, String pkg, String callingPkg,
                                         Intent launchIntent, e listener) {
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra(EXTRA_PACKAGE, pkg);
        intent.putExtra(EXTRA_CALLING_PACKAGE, callingPkg);
        intent.putExtra(EXTRA_LAUNCH_INTENT, launchIntent);
        if (listener != null) {
            int id = sNextListenerId.getAndIncrement();
            sListeners.put(id, listener);
            intent.putExtra(EXTRA_LISTENER_ID, id);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String pkg = intent.getStringExtra(EXTRA_PACKAGE);
        String callingPkg = intent.getStringExtra(EXTRA_CALLING_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_launch_frequency_title)
                .setMessage(getString(R.string.dlg_launch_frequency_message,
                        callingPkg == null ? "" : callingPkg, pkg))
                .setPositiveButton(R.string.dlg_launch_frequency_accept,
                        (dialog, which) -> answer(true))
                .setNegativeButton(R.string.dlg_launch_frequency_reject,
                        (dialog, which) -> answer(false))
                .setOnCancelListener(dialog -> answer(false))
                .show();
    }

    /** Passes the answer on once, then closes. */
    void answer(boolean accepted) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        ShortcutController.ShortcutCallback answerCallback = sAnswerCallback;
        if (answerCallback != null) {
            if (accepted) {
                answerCallback.onSuccess();
            } else {
                answerCallback.onReject();
            }
        }
        Intent intent = getIntent();
        e listener = sListeners.remove(intent.getIntExtra(EXTRA_LISTENER_ID, 0));
        if (!accepted) {
            // MultiLaunchController asks again within its disable time after this refusal
            MMKVUtil.getInstance().setLastRejectionTime(intent.getStringExtra(EXTRA_CALLING_PACKAGE), "Ask",
                    System.currentTimeMillis());
        } else if (listener != null) {
            listener.b();
        } else {
            // The held launch goes on past the interceptors, as PreLaunchInterceptor hands one on.
            Intent launchIntent = intent.getParcelableExtra(EXTRA_LAUNCH_INTENT);
            if (launchIntent != null) {
                org.brivirel.launch.RuntimeLauncher.dispatch(this, launchIntent, false);
            }
        }
        finish();
    }
}
