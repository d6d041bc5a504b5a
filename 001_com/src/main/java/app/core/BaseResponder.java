package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.brivirel.launch.LaunchUtils;

import java.util.Map;

/**
 * Answers a launch request for a hap://app/ link (DispatchProvider's insert): the link becomes a
 * VIEW intent that the launch client for it opens. Game and applet responders extend it.
 */
public class BaseResponder implements PreloadTask {

    public static final String PREFIX = "hap://app/";

    /** The request asks for the app in the caller's task: launch type "onstack" or in_one_task=1. */
    public static boolean isOnStack(Map<String, String> extras, Map<String, String> extendParams) {
        return (extras != null && "onstack".equals(extras.get("EXTRA_LAUNCH_TYPE")))
                || (extendParams != null && "1".equals(extendParams.get(DispatchUtil.KEY_IN_ONE_TASK)));
    }

    @Override
    public boolean match(String url, Map<String, String> params) {
        return url != null && url.toLowerCase().startsWith(PREFIX);
    }

    @Override
    public int onReceive(Context context, String url, Map<String, String> deepLinkParams,
                         Map<String, String> extras, Map<String, String> statParams,
                         Map<String, String> extendParams, String callingPkg, long startTime,
                         String launchType, PreloadCallbacks.Callback2 callback) {
        if (context == null || url == null) {
            return FAIL;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("EXTRA_CALLING_PKG", callingPkg);
        intent.putExtra("EXTRA_LAUNCH_TYPE", launchType);
        return launch(context, intent, callback);
    }

    /** Has the intent's launch client open it; FAIL when no client takes the link. */
    public int launch(Context context, Intent intent, PreloadCallbacks.Callback2 callback) {
        LaunchUtils.BaseLaunchCallback client = LaunchUtils.findClient(intent);
        int code = client == null ? FAIL : SUCCESS;
        if (client != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // the client reads the link's package and page when asked for the package, as the
            // dispatcher asks it before the launch
            client.getPackage(intent);
            client.launch(context, intent);
        }
        if (callback != null) {
            callback.onResult(code, RESULT_NAMES[code]);
        }
        return code;
    }
}
