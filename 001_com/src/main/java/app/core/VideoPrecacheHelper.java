/*
 * Handles a bridge request that pre-caches the start of a video. It reads the url parameter and
 * initialises the player globals for the request's activity. It then asks the cache manager to
 * fetch bytes 0 to 1 MiB and reports success to the request callback.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.oplus.tblplayer.cache.TBLCacheManager;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPrecacheHelper {
    public static String TAG = "FlavorDifference";

    public static void precacheVideo(Request request) {
        try {
            // A missing url key throws JSONException, which is answered with a generic error
            // carrying the exception message. An empty url is only logged, and no callback is
            // sent.
            JSONObject params = request.getJSONParams();
            String videoUrl = params.getString("url");
            if (TextUtils.isEmpty(videoUrl)) {
                LogUtility.e(TAG, "precacheVideo, error, url:" + videoUrl);
                return;
            }
            Context activity = request.getNativeInterface().getActivity();
            new StringBuilder().append("precacheVideo, start cache:").append(videoUrl);

            // Globals are initialised before the cache manager is fetched, both from the same
            // activity context.
            TblVideoPlayer.initGlobals(activity);
            TBLCacheManager cacheManager = TBLCacheManager.getCacheManager(activity);
            int predownload_video_size = 1048576;//1M
            long start = 0;
            cacheManager.startCache(videoUrl, start, predownload_video_size);
            request.getCallback().callback(Response.SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            Response response = new Response(Response.CODE_GENERIC_ERROR, e.getMessage());
            request.getCallback().callback(response);
        }
    }
}
