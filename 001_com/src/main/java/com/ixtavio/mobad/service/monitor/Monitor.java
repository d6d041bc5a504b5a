package com.ixtavio.mobad.service.monitor;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.MonitorEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One monitor report of an ad event: the tracking urls to send and what the event tells about the
 * click (area, coordinates, shake sensors, how it jumped and whether that worked, the ad's size,
 * the video position). The event's data goes out with each url as the server's transparent map.
 */
public class Monitor {
    public enum ClickArea {
        BUTTON, EXTRA, FLOATLAYER_BUTTON, FLOATLAYER_EXTRA, VIDEO, FORWARD, TILT, SHAKE
    }

    public enum Interaction {
        BROWSER, WEB_VIEW, DEEP_LINK, APP_HOME, DOWNLOADER, MARKET, INSTANT, MINI_PROGRAM, WECHAT_NATIVE_PAGE
    }

    private static final String KEY_CLICK_AREA = "clickArea";
    private static final String KEY_CLICK_MOTION = "clickMotion";
    private static final String KEY_SHAKE_SENSORS = "shakeSensors";
    private static final String KEY_INTERACTION = "interaction";
    private static final String KEY_JUMP_RET = "jumpRet";
    private static final String KEY_EXPOSE = "expose";
    private static final String KEY_VIDEO_PLAY_POSITION = "videoPlayPosition";

    private String eventTraceId;
    private String traceId;
    private Map<String, String> transparentMap;
    private boolean needUploadSendTrackStatus;
    private List<String> monitorUrl;
    private final Map<String, String> eventData = new HashMap<>();

    public Monitor setEventTraceId(String eventTraceId) {
        this.eventTraceId = eventTraceId;
        return this;
    }

    public Monitor setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public Monitor setTransparentMap(Map<String, String> transparentMap) {
        this.transparentMap = transparentMap;
        return this;
    }

    public Monitor setNeedUploadSendTrackStatus(boolean needUploadSendTrackStatus) {
        this.needUploadSendTrackStatus = needUploadSendTrackStatus;
        return this;
    }

    public Monitor setMonitorUrl(List<String> monitorUrl) {
        this.monitorUrl = monitorUrl;
        return this;
    }

    public Monitor setClickArea(ClickArea clickArea) {
        eventData.put(KEY_CLICK_AREA, clickArea == null ? null : clickArea.name());
        return this;
    }

    public Monitor setClickMotionArray(int[] coordinates) {
        eventData.put(KEY_CLICK_MOTION, join(coordinates));
        return this;
    }

    public Monitor setShakeSensors(int[] sensors) {
        eventData.put(KEY_SHAKE_SENSORS, join(sensors));
        return this;
    }

    public Monitor setInteraction(Interaction interaction) {
        eventData.put(KEY_INTERACTION, interaction == null ? null : interaction.name());
        return this;
    }

    public Monitor setJumpRet(String jumpRet) {
        eventData.put(KEY_JUMP_RET, jumpRet);
        return this;
    }

    public Monitor setExpose(int width, int height) {
        eventData.put(KEY_EXPOSE, width + "," + height);
        return this;
    }

    public Monitor setVideoPlayPosition(long position) {
        eventData.put(KEY_VIDEO_PLAY_POSITION, String.valueOf(position));
        return this;
    }

    public Monitor copy() {
        Monitor monitor = new Monitor();
        monitor.eventTraceId = eventTraceId;
        monitor.traceId = traceId;
        monitor.transparentMap = transparentMap == null ? null : new HashMap<>(transparentMap);
        monitor.needUploadSendTrackStatus = needUploadSendTrackStatus;
        monitor.monitorUrl = monitorUrl;
        monitor.eventData.putAll(eventData);
        return monitor;
    }

    /**
     * The url as it is sent: this build knows no macros in the tracking urls, so it is unchanged.
     */
    public String replaceUrl(Context context, String url) {
        return url;
    }

    public void report(Context context) {
        MonitorServiceManager.report(context, monitorUrl, toEvent());
    }

    private MonitorEvent toEvent() {
        Map<String, String> stat = new HashMap<>();
        if (transparentMap != null) {
            stat.putAll(transparentMap);
        }
        for (Map.Entry<String, String> entry : eventData.entrySet()) {
            if (entry.getValue() != null) {
                stat.put(entry.getKey(), entry.getValue());
            }
        }
        return new MonitorEvent.Builder().setEventTraceId(eventTraceId).setTraceId(traceId)
                .setStatTransparentMap(stat).setNeedUploadSendTrackStatus(needUploadSendTrackStatus).build();
    }

    private static String join(int[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
