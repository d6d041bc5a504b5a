/*
 * Turns an intent that carries the push action into a runtime launch of the mini program named by
 * its "miniProgramPkg" extra. respond reports whether an intent has that action. launch fills in
 * the app, page path and source extras, records statistics, swaps the action for the runtime's
 * launch action and hands the intent to RuntimeLauncher. After that, it logs the launch on an IO
 * thread.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.IntentUtils;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push launch client, launch app with action #com.nearme.instant.action.PUSH
 */

public class PushLaunchClient implements org.brivirel.launch.RuntimeLauncher.Client {

    public static final String PUSH_ACTION = "com.nearme.instant.action.PUSH";
    public static final String TAG = "PushLaunchClient";

    @Override
    public boolean respond(Intent intent) {
        return PUSH_ACTION.equals(intent.getAction());
    }

    @Override
    public String getPackage(Intent intent) {
        // Returns null for a null intent or when the extra is absent.
        return intent != null ? intent.getStringExtra("miniProgramPkg") : null;
    }


    @Override
    public String getPath(Intent intent) {
        return IntentPathResolver.getReferrer(this, intent);
    }

    @Override
    public String getClassName(int sourceApi) {
        return "";
    }

    @Override
    public boolean needLauncherId() {
        return true;
    }

    @Override
    public void launch(final Context context, Intent intent) {
        LogUtility.w(TAG, "launch: ");
        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        final String pkg = intent.getStringExtra("miniProgramPkg");
        // An empty package skips every rewrite below. The unchanged intent is still passed to
        // RuntimeLauncher, and the IO-thread launch record still runs with that null or empty pkg.
        if (!TextUtils.isEmpty(pkg)) {
            String path = intent.getStringExtra("page");

            intent.putExtra("EXTRA_APP", pkg);
            // A missing or empty page falls back to the root path "/".
            if (TextUtils.isEmpty(path)) {
                path = "/";
            }
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            //handle shortcut
            String shortcut = intent.getStringExtra("shortcut");
            // Only the exact string "false" turns the shortcut reminder off. Any other value
            // leaves REMIND_SHORTCUT unset.
            if (!TextUtils.isEmpty(shortcut) && shortcut.equals("false")) {
                intent.putExtra("REMIND_SHORTCUT", false);
            }

            String pushMessageId = intent.getStringExtra("messageId");
            if (!TextUtils.isEmpty(pushMessageId)) {
                // The push message id is added as a query parameter: "/home?tab=1" with id "m9"
                // becomes "/home?tab=1&pushMessageId=m9", and "/" becomes "/?pushMessageId=m9".
                // The "page" extra is rewritten only when an id exists, while EXTRA_PATH always
                // gets the final path.
                if (path.contains("?")) {
                    path += "&pushMessageId=" + pushMessageId;
                } else {
                    path += "?pushMessageId=" + pushMessageId;
                }
                intent.putExtra("page", path);
            }
            intent.putExtra("EXTRA_PATH", path);
            // The statistics payload always has m=7001 and adds push_id only when a message id is
            // present. A JSON error just prints its stack trace, and the payload is still
            // recorded.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("m", "7001");
                if (!TextUtils.isEmpty(pushMessageId)) {
                    jsonObject.put("push_id", pushMessageId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LaunchStatistics.recordStatParams(pkg, intent, jsonObject.toString(), null, callingPkg, null);
            BaseLaunchClient.initThemeMode(intent, context, pkg);

            intent.setAction(IntentUtils.getLaunchAction(context));

            // The source stores the calling package with type "push". It is attached to the intent
            // as JSON and also registered for pkg with StatisticsHelper.
            Source source = new Source();
            source.setPackageName(callingPkg);
            source.setType("push");
            intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
            StatisticsHelper.addPackage(pkg, source);
        } else {
            LogUtility.e(TAG, "launch: pkg is empty!");
        }
        org.brivirel.launch.RuntimeLauncher.launch(context, intent);

        // The launch record runs on the IO executor only after the launch call returns, so
        // starting the runtime does not wait for it.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                IntentStats.recordLaunch(context, pkg);
            }
        });
    }
}
