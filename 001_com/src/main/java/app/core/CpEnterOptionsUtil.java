/*
 * Turns a launching Intent into JSON strings for a game launch. buildLaunchInfo reads query and
 * referrerInfo from the user_game_data extra and takes the scene from resolveScene. It merges
 * game_extra_options into the query through mergeGameExtras, and the _REFER_ parameter of
 * raw_hap_uri into referrerInfo.extraData through mergeRawHapExtras, then serializes all of this
 * as the options string. It then reads the source type from EXTRA_SOURCE, builds a report with
 * buildReport, and returns the three strings in a LaunchInfo.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.play.log.QGLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CpEnterOptionsUtil {

    public static final String TAG = "CpEnterOptionsUtil";

    /**
     * These keys are non-final, so reassigning one changes the JSON names used by every method
     * here.
     */
    public static String SCENE_KEY = "scene";
    public static String QUERY_KEY = "query";
    public static String REFERRER_INFO_KEY = "referrerInfo";
    public static final String TYPE_KEY = "type";
    public static String EXTRA_DATA_KEY = "extraData";
    /**
     * Same text as TYPE_KEY and TYPE_KEY_ALT; the launch type and the source type both use the
     * name "type", in different objects.
     */
    public static String LAUNCH_TYPE_KEY = "type";
    public static final String SRC_KEY = "__SRC__";
    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String PACKAGE_KEY = "package";
    public static final String USER_ENTRY_KEY = "userEntry";

    public static final String TYPE_KEY_ALT = "type";

    /**
     * Scene used by resolveScene whenever the given scene is null or empty.
     */
    public static final String DEFAULT_SCENE = "1000";

    public static final String TYPE_NORMAL = "1";
    public static final String TYPE_HOT = "2";

    /**
     * Keeps "shortcut" and "ad" and maps every other value to "other", so the empty string that
     * getSourceType returns on failure becomes "other". A null argument would throw
     * NullPointerException in the string switch.
     */
    public static String normalizeSource(String sourceName) {
        switch (sourceName) {
            case "shortcut":
            case "ad":
                return sourceName;
            default:
                return "other";
        }
    }

    public static class LaunchInfo {
        public String referrer;

        public String extras;

        public String options;

        public LaunchInfo(String options, String referrer, String extras) {
            this.referrer = referrer;
            this.extras = extras;
            this.options = options;
        }

        public String getReferrer() {
            return referrer;
        }

        public String getExtras() {
            return extras;
        }

        public String getOptions() {
            return options;
        }
    }

    public static LaunchInfo buildLaunchInfo(@NonNull Intent intent, boolean isHot) {
        String options;
        String referrer;
        String extras = "";
        String paramStr;
        JSONObject gameParams;
        JSONObject queryFromGame = null;
        JSONObject referrerInfo = null;
        JSONObject query;
        String scene;
        try {

            BaseBundle intentExtras = intent.getExtras();
            if (intentExtras !=null) {
                paramStr = intentExtras.getString("user_game_data","");
                QGLog.d(TAG,"CpEnterOptionsUtil userGameData = " + paramStr);

                if (!TextUtils.isEmpty(paramStr)) {
                    // A malformed user_game_data string is ignored, leaving query and referrerInfo
                    // null so the merge steps start from fresh objects.
                    try {
                        JSONObject params = new JSONObject(paramStr);
                        queryFromGame = params.optJSONObject(QUERY_KEY);
                        referrerInfo = params.optJSONObject(REFERRER_INFO_KEY);
                    } catch (JSONException ignored) {
                    }
                }
            }

            // Passing a null scene makes resolveScene return DEFAULT_SCENE, so the scene here is
            // always "1000".
            scene = resolveScene(intent, null, isHot);
            query = mergeGameExtras(intent,queryFromGame,isHot);
            referrerInfo = mergeRawHapExtras(intent,referrerInfo,isHot);

            // For a cold launch with no extras this gives
            // {"type":"cold","scene":"1000","query":{},"referrerInfo":{"extraData":{}}}.
            gameParams = new JSONObject();
            gameParams.put(LAUNCH_TYPE_KEY,isHot ? "hot" : "cold");
            gameParams.put(SCENE_KEY,scene);
            gameParams.put(QUERY_KEY,query);
            gameParams.put(REFERRER_INFO_KEY,referrerInfo);
            options = gameParams.toString();
        } catch (JSONException e) {
            // Any JSONException from the merges or puts yields empty options and referrer, and the
            // report is skipped.
            return new LaunchInfo("", "", extras);
        }

        String sourceType = getSourceType(intent);
        JSONObject reportData = buildReport(query,sourceType,isHot);
        referrer = reportData.toString();
        // Cold launches also get the report without its "type" entry as extras; hot launches keep
        // extras empty.
        if (!isHot) {
            reportData.remove(LAUNCH_TYPE_KEY);
            extras = reportData.toString();
        }
        return new LaunchInfo(options, referrer, extras);
    }

    /**
     * Example: a query with userEntry "u" and __SRC__ holding the text
     * {"packageName":"p","type":"t"}, source "ad", on a cold launch, gives type "1", query
     * {"userEntry":"u","type":"t"}, and referrerInfo with extraData set to query, type "ad" and
     * package "p". query must be non-null, since the NullPointerException from optString is not
     * caught here.
     */
    public static JSONObject buildReport(JSONObject query, String sourceType, boolean isHot) {
        try {
            JSONObject params = new JSONObject();
            JSONObject referrer = new JSONObject();
            // The query object itself goes in and is changed afterwards, so when __SRC__ parses,
            // extraData shows it as an object rather than text; options was serialized earlier and
            // keeps the text.
            referrer.put(EXTRA_DATA_KEY, query);
            referrer.put(TYPE_KEY, normalizeSource(sourceType));
            JSONObject extraData = new JSONObject();
            String userEntry = query.optString(USER_ENTRY_KEY);
            if (!TextUtils.isEmpty(userEntry)) {
                extraData.put(USER_ENTRY_KEY, userEntry);
            }
            JSONObject src = parseSourceJson(query);
            if (src != null) {
                String packageName = src.optString(PACKAGE_NAME_KEY);
                if (!TextUtils.isEmpty(packageName)) {
                    referrer.put(PACKAGE_KEY, packageName);
                }
                String type = src.optString(TYPE_KEY_ALT);
                if (!TextUtils.isEmpty(type)) {
                    extraData.put(TYPE_KEY, type);
                }
                query.put(SRC_KEY, src);
            }
            params.put(LAUNCH_TYPE_KEY, isHot ? TYPE_HOT : TYPE_NORMAL);
            params.put(QUERY_KEY, extraData);
            params.put(REFERRER_INFO_KEY, referrer);
            return params;
        } catch (JSONException ignored) {
            return new JSONObject();
        }
    }

    /**
     * Parses the __SRC__ value of query as JSON; returns null when it is absent, empty or
     * unparseable, and logs only the parse failure.
     */
    public static JSONObject parseSourceJson(JSONObject query) {
        String srcStr = query.optString(SRC_KEY);
        if (!TextUtils.isEmpty(srcStr)) {
            try {
                return new JSONObject(srcStr);
            } catch (JSONException e) {
                QGLog.e(TAG, e.getMessage());
            }
        }
        return null;
    }

    /**
     * intent and isHost are not read; only a null or empty scene is replaced, by DEFAULT_SCENE.
     */
    public static String resolveScene(@NonNull Intent intent, String scene, boolean isHost) {
        if (TextUtils.isEmpty(scene)) {
            scene = DEFAULT_SCENE;
        }
        return scene;
    }

    @NonNull
    public static JSONObject mergeGameExtras(@NonNull Intent intent, JSONObject result, boolean isHost) throws JSONException {
        if (result == null) {
            result = new JSONObject();
        }

        String extraOptions = intent.getStringExtra("game_extra_options");
        if (!TextUtils.isEmpty(extraOptions)) {
            try {
                JSONObject options = new JSONObject(extraOptions);
                Iterator<String> iterator = options.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = options.opt(key);
                        if (!TextUtils.isEmpty(key)) {
                            result.put(key, value);
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        return result;
    }

    @NonNull
    public static JSONObject mergeRawHapExtras(@NonNull Intent intent, JSONObject result, boolean isHost) throws JSONException {
        if (result == null) {
            result = new JSONObject();
        }
        JSONObject extraData;
        if (result.has(EXTRA_DATA_KEY)) {
            extraData = result.optJSONObject(EXTRA_DATA_KEY);
            if (extraData == null) {
                extraData = new JSONObject();
            }
        } else {
            extraData = new JSONObject();
        }

        String rawHapUri = intent.getStringExtra("raw_hap_uri");
        if (!TextUtils.isEmpty(rawHapUri)) {
            Uri uri = Uri.parse(rawHapUri);
            String extraExtraData = uri.getQueryParameter("_REFER_");
            if (!TextUtils.isEmpty(extraExtraData)) {
                try {
                    JSONObject e = new JSONObject(extraExtraData);
                    Iterator<String> iterator = e.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = e.opt(key);
                            if (!TextUtils.isEmpty(key)) {
                                extraData.put(key, value);
                            }
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        // Written back even when nothing was merged, so result always ends with an extraData
        // object.
        result.put(EXTRA_DATA_KEY, extraData);
        return result;
    }

    /**
     * Returns the "type" string of the EXTRA_SOURCE JSON, or an empty string when the extra is
     * missing or empty, is not JSON, or lacks "type"; parse errors are logged.
     */
    public static String getSourceType(Intent intent) {
        String sourceType = "";

        try {
            String extraSource = intent.getStringExtra("EXTRA_SOURCE");
            if (!TextUtils.isEmpty(extraSource)) {
                JSONObject source = new JSONObject(extraSource);
                sourceType = source.getString(TYPE_KEY);
            }
        } catch (JSONException e) {
            QGLog.e(TAG, e.getMessage());
        }

        return sourceType;
    }
}
