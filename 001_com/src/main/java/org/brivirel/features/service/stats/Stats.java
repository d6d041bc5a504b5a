package org.brivirel.features.service.stats;

import android.text.TextUtils;

import com.nearme.instant.common.utils.ProviderUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONObject;

/**
 * service.stats: the app's own events, sent through the "statistics" provider under the app's
 * package. recordCountEvent {category, id, map} counts an event, recordCalculateEvent {category,
 * id, value, map} records one with its value; map's values go as text. getProvider answers the
 * platform's provider name, as service.pay's does. The param names are chosen here (the JS side is
 * not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Stats.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Stats.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Stats.ACTION_RECORD_COUNT_EVENT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Stats.ACTION_RECORD_CALCULATE_EVENT, mode = Extension.Mode.ASYNC)
        })
public class Stats extends FeatureExtension {
    public static final String FEATURE_NAME = "service.stats";
    public static final String ACTION_GET_PROVIDER = "getProvider";
    public static final String ACTION_RECORD_COUNT_EVENT = "recordCountEvent";
    public static final String ACTION_RECORD_CALCULATE_EVENT = "recordCalculateEvent";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_ID = "id";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_MAP = "map";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_GET_PROVIDER.equals(action)) {
            return new Response(ProviderUtil.getProvider());
        }
        boolean calculate = ACTION_RECORD_CALCULATE_EVENT.equals(action);
        if (!calculate && !ACTION_RECORD_COUNT_EVENT.equals(action)) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String category = params == null ? null : params.optString(PARAM_CATEGORY);
        String id = params == null ? null : params.optString(PARAM_ID);
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(id) || (calculate && !params.has(PARAM_VALUE))) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    calculate ? "category, id and value are required" : "category and id are required"));
            return Response.SUCCESS;
        }
        StatisticsProvider provider = ProviderManager.getDefault().getProvider("statistics");
        if (provider == null) {
            request.getCallback().callback(Response.ERROR);
            return Response.SUCCESS;
        }
        Map<String, String> map = new HashMap<>();
        JSONObject extras = params.optJSONObject(PARAM_MAP);
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, extras.optString(key));
            }
        }
        String pkg = request.getApplicationContext().getPackage();
        if (calculate) {
            provider.recordCalculateEvent(pkg, category, id, params.getLong(PARAM_VALUE), map);
        } else {
            provider.recordCountEvent(pkg, category, id, map);
        }
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }
}
