package app.core;

import android.content.Context;

import java.util.Map;

/** Where StatisticsReporter hands its events: the host registers one that forwards them to its tracker. */
public interface TrackCallback {
    void onTrack(Context context, String pageCode, String clickCode, Map<String, String> map, int appId);

    void onInit(int appId, String appKey, String serviceId);

    void onTrackAsync(int appId, String pageCode, String clickCode, Map<String, String> map);
}
