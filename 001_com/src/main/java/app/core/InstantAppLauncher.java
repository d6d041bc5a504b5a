/*
 * Parses instant-app URIs in query form or path form into a package and page path, then turns the
 * incoming intent into a runtime launch. parseUri picks the form by matched prefix and records the
 * source tag and extra parameters. launch records statistics, fills intent extras, and either
 * hands ad packages to a dispatcher or starts the runtime, with reporting moved to the I/O
 * executor. One shared instance keeps this state between parseUri and launch.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.IntentUtils;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticsHelper;

public class InstantAppLauncher extends BaseLaunchClient {
    public static final String TAG = "InstantAppClient";

    public static final String PREFIX_QUERY = "oaps://instant/app?";
    public static final String PREFIX_PATH = "oaps://instant/app/";
    public static final String[] PREFIXES = {"oaps://instant/app?", "oaps://instant/app/"};

    public String fromSource;

    /**
     * The holder creates the instance on the first getInstance call, with thread safety coming
     * from JVM class initialization.
     */
    public static class InstanceHolder {
        public static final InstantAppLauncher INSTANCE = new InstantAppLauncher();

        private InstanceHolder() {
        }
    }

    private InstantAppLauncher() {
    }

    public static InstantAppLauncher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String[] getPrefixes() {
        return PREFIXES;
    }

    @Override
    public void parseUri(Intent intent, Uri uri) {
        String uriString = uri.toString();
        // A URI that matches neither prefix is rejected with IllegalArgumentException before any
        // field is set.
        switch (getMatchedPrefix(uriString)) {
            case PREFIX_QUERY:
                parseQuery(uri);
                break;
            case PREFIX_PATH:
                parsePackagePath(uri);
                break;
            default:
                throw new IllegalArgumentException("Invalid uri: " + uri);
        }
        // The caller's EXTRA_FROM extra wins over the "f" query parameter when both are present.
        fromSource = intent.getStringExtra("EXTRA_FROM");
        if (fromSource == null) {
            fromSource = uri.getQueryParameter("f");
        }
        parseParams(uri);
    }

    public final void parseQuery(Uri uri) {
        mPackage = uri.getQueryParameter("pkg");
        // "page" takes priority over the short "p" parameter; if neither exists, mPath stays null.
        mPath = uri.getQueryParameter("page");
        if (mPath == null) {
            mPath = uri.getQueryParameter("p");
        }
    }

    public final void parsePackagePath(Uri uri) {
        String uriStr = uri.toString().substring(PREFIX_PATH.length());
        // The package ends at the first of '/', '?' and '#'. For "com.a/b?x=1" the package is
        // "com.a" and the rest "/b?x=1" goes to parsePath.
        int index = -1;
        for (char c : new char[]{'/', '?', '#'}) {
            int i = uriStr.indexOf(c);
            if (i >= 0 && (index < 0 || i < index)) {
                index = i;
            }
        }
        if (index >= 0) {
            mPackage = uriStr.substring(0, index);
            parsePath(uriStr.substring(index));
        } else {
            mPackage = uriStr;
        }
    }

    /**
     * The part before '?' becomes the path, or "/" when the string starts with '?', and a page or
     * p query value is appended after a '?'. Example: "/b?page=c" gives "/b?c", "?p=c" gives
     * "/?c", and "/b" with no query is kept as is.
     */
    private void parsePath(String path) {
        int i = path.indexOf('?');
        if (i >= 0) {
            if (i == 0) {
                mPath = "/";
            } else {
                mPath = path.substring(0, i);
            }
            Uri uri = Uri.parse(path);
            String page = uri.getQueryParameter("page");
            if (page == null) {
                page = uri.getQueryParameter("p");
            }
            if (page != null) {
                mPath += "?" + page;
            }
        } else {
            mPath = path;
        }
    }

    @Override
    public void reset() {
        super.reset();
        fromSource = null;
    }

    @Override
    public boolean needLauncherId() {
        return true;
    }

    @Override
    public void launch(Context context, Intent intent) {
        LogUtility.w(TAG, "launch :" + mPackage);
        TraceLogger.begin(AppHooks.HookNames.instantClientLaunch);
        String launcherId = intent.getStringExtra("EXTRA_CALLING_PKG");
        String origin = intent.getStringExtra("EXTRA_ORIGIN");
        LaunchStatistics.recordStatParams(mPackage, intent, fromSource, mStatParamsFromUri, launcherId, origin);
        initSplashAdParams(intent, mPackage, mPath, mUri == null ? "" : mUri.toString());
        String sourceType = intent.getStringExtra("EXTRA_SOURCE_TYPE");
        boolean fromBackdoor = intent.getBooleanExtra("EXTRA_FROM_BACKDOOR", false);
        PackageUtil2.markBackdoor(mPackage, fromBackdoor);
        // Ad packages of type 2 skip the normal extras and go through the launch dispatcher with a
        // rebuilt data URI; the trace section is closed before the early return.
        if (AdStatsLogger.isAdPackage(mPackage) && 2 == AdStatsLogger.getAdType(mPackage)) {
            intent.setData(LaunchBridge.buildUri(intent.getDataString(), mPackage));
            org.brivirel.launch.LaunchIntentDispatcher.dispatch(context, intent, false);
            TraceLogger.end(AppHooks.HookNames.instantClientLaunch);
            return;
        }
        // Clears the exclude-from-recents flag so the launched app can appear in the recents list.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("EXTRA_APP", mPackage);
        intent.putExtra("EXTRA_PATH", mPath);
        setIntentExtra(intent, context);
        intent.setAction(IntentUtils.getLaunchAction(context));
        // A source already supplied by the caller is kept. Otherwise one is built, stored as JSON
        // and registered with the statistics helper for this package.
        if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_SOURCE"))) {
            Source source = getSource(intent, launcherId, sourceType);
            intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
            StatisticsHelper.addPackage(intent.getStringExtra("EXTRA_APP"), source);
        }
        TraceLogger.end(AppHooks.HookNames.instantClientLaunch);
        // Copies the fields into locals so the background tasks report this launch's package and
        // path even if the shared instance is parsed or reset again.
        final String pkg = mPackage;
        final String path = mPath;
        Executors.io().execute(() -> StatisticsEvents.reportLaunchFromIntent(pkg, path, intent));
        org.brivirel.launch.RuntimeLauncher.launch(context, intent);
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                AppPrefs.setHasUseApp();
                IntentStats.record(context, pkg);
            }
        });
    }

    /**
     * Reports on the calling thread, using whatever package and path were parsed last.
     */
    public final void recordIntent(Intent intent){
        StatisticsEvents.reportLaunchFromIntent(mPackage, mPath,intent);
    }
}
