package app.core;

import android.content.Context;
import android.net.Uri;

import com.nearme.instant.dispatcher.response.GameResponse;

import java.util.HashMap;
import java.util.Map;

/** The "OapsProvider": hands the oaps target to the responder registered for it, as DispatchProvider does a req_url. */
public class OapsProviderImpl implements OapsDispatchProvider {
    @Override
    public GameResponse dispatch(Context context, Uri targetUri, Map<String, Object> params, long startTime, String launchType) {
        // OapsQueryHandler hands the insert's start time in the interface's "secret" slot.
        String url = targetUri.toString();
        PreloadTask task = PreloadManager2.getInstance().getTask(url);
        if (task == null) {
            return GameResponse.FAIL;
        }
        Map<String, String> extras = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            extras.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        extras.put("EXTRA_SOURCE_TYPE", launchType);
        int code = task.onReceive(context, url, new HashMap<>(), extras, new HashMap<>(), new HashMap<>(),
                (String) params.get("calling_pkg"), startTime, launchType, null);
        return code == 0 ? GameResponse.SUCCESS : GameResponse.FAIL;
    }
}
