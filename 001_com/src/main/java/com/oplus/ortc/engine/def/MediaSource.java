/*
 * Maps between stream source names ("camera", "screen", "media") and the places they come from.
 * One method reads the name from an appData JSON string, and the other maps a video source type to
 * a name.
 */
package com.oplus.ortc.engine.def;

import android.text.TextUtils;

import com.oplus.ortc.Logging;
import com.oplus.ortc.engine.video.OrtcVideoSource;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSource {
    public static final String TAG = "MediaSource";

    public static final String APP_DATA_SOURCE = "source";
    public static final String SOURCE_SEPARATOR = "_";

    public static final String MEDIA_SOURCE_CAMERA = "camera";
    public static final String MEDIA_SOURCE_SCREEN = "screen";
    public static final String MEDIA_SOURCE_MEDIA = "media";
    public static final int SOURCE_INFOS_COUNT = 3;
    public static final int MEDIA_SOURCE_INDEX = 1;

    public static String getMediaSourceFromAppData(String appData) {

        // A null or empty appData returns null before any JSON parsing.
        if (TextUtils.isEmpty(appData)) {
            Logging.w(TAG, "getMediaSourceFromAppData failed, appData is empty");
            return null;
        }

        JSONObject appDataObj = null;

        try {
            appDataObj = new JSONObject(appData);
        } catch (JSONException e) {
            Logging.e(TAG, "getMediaSourceFromAppData encounter exception:", e);
            return null;
        }

        // optString returns an empty string when the key is missing, so a missing key is caught by
        // the isEmpty check.
        String sourceInfo = appDataObj.optString(APP_DATA_SOURCE);
        if (TextUtils.isEmpty(sourceInfo)) {
            Logging.w(TAG, "getMediaSourceFromAppData failed, cannot get source info");
            return null;
        }

        // The separator is one literal underscore, and exactly three parts are needed. For
        // example, "a_camera_b" splits to ["a","camera","b"], so the method returns "camera".
        // "a_camera" (two parts) and "a_b_camera_c" (four parts) both return null. A trailing
        // underscore, as in "a_camera_", also gives two parts, because split drops trailing empty
        // strings.
        String []sourceInfos = sourceInfo.split(SOURCE_SEPARATOR);

        if (sourceInfos == null || SOURCE_INFOS_COUNT != sourceInfos.length) {
            Logging.w(TAG, "getMediaSourceFromAppData failed, get sourceInfos failed");
            return null;
        }

        return sourceInfos[MEDIA_SOURCE_INDEX];

    }

    /**
     * 根据OrtcVideoSource.Type获取流类型
     */
    public static String getMediaSourceByVideoSourceType(OrtcVideoSource.Type type) {
        String source = null;
        // FILE maps to "media". Any other type is logged and gives null.
        switch (type) {
            case CAMERA:
                source = MEDIA_SOURCE_CAMERA;
                break;
            case SCREEN:
                source = MEDIA_SOURCE_SCREEN;
                break;
            case FILE:
                source = MEDIA_SOURCE_MEDIA;
                break;
            default:
                Logging.e(TAG, "getMediaSourceByVideoSourceType failed, unknown type:" + type);
                break;
        }

        return source;
    }
}
