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

/**
 * Launch client for quick app links of the form hap://app/{package}/{path}?{query}.
 */
public class PrefixedAppLauncher extends BaseLaunchClient {
    public static final String TAG = "HapAppClient";

    public static final String PREFIX_APP = "hap://app/";
    public static final String[] PREFIXES = {PREFIX_APP};

    public String fromSource;

    public static class InstanceHolder {
        public static final PrefixedAppLauncher INSTANCE = new PrefixedAppLauncher();

        private InstanceHolder() {
        }
    }

    private PrefixedAppLauncher() {
    }

    public static PrefixedAppLauncher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String[] getPrefixes() {
        return PREFIXES;
    }

    /**
     * The package ends at the first '/', or else at the first '?' or '#'; the rest up to the query
     * is the page path, "/" when there is none.
     */
    @Override
    public void parseUri(Intent intent, Uri uri) {
        String prefix = getMatchedPrefix(uri.toString());
        if (prefix == null) {
            throw new IllegalArgumentException("Invalid uri: " + uri);
        }
        String rest = uri.toString().substring(prefix.length());
        int index = -1;
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && (index < 0 || i < index)) {
                index = i;
            }
        }
        if (index >= 0) {
            mPackage = rest.substring(0, index);
            String path = rest.substring(index);
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            mPath = path.startsWith("/") ? path : "/";
        } else {
            mPackage = rest;
            mPath = "/";
        }
        fromSource = intent.getStringExtra("EXTRA_FROM");
        if (fromSource == null) {
            fromSource = uri.getQueryParameter("f");
        }
        parseParams(uri);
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
        String launcherId = intent.getStringExtra("EXTRA_CALLING_PKG");
        String origin = intent.getStringExtra("EXTRA_ORIGIN");
        LaunchStatistics.recordStatParams(mPackage, intent, fromSource, mStatParamsFromUri, launcherId, origin);
        initSplashAdParams(intent, mPackage, mPath, mUri == null ? "" : mUri.toString());
        String sourceType = intent.getStringExtra("EXTRA_SOURCE_TYPE");
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("EXTRA_APP", mPackage);
        intent.putExtra("EXTRA_PATH", mPath);
        setIntentExtra(intent, context);
        intent.setAction(IntentUtils.getLaunchAction(context));
        if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_SOURCE"))) {
            Source source = getSource(intent, launcherId, sourceType);
            intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
            StatisticsHelper.addPackage(mPackage, source);
        }
        org.brivirel.launch.RuntimeLauncher.launch(context, intent);
        final String pkg = mPackage;
        Executors.io().execute(() -> IntentStats.record(context, pkg));
    }
}
