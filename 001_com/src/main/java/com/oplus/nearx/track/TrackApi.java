package com.oplus.nearx.track;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.oplus.nearx.database.DbConfig;
import com.oplus.nearx.database.TapDatabase;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the track (statistics) SDK: one instance per app id. The SDK is set up once per process
 * with {@link #staticInitIfUninitialized}; each module then {@link #init}s its instance with its app
 * key and secret and {@link #track}s events. Events of an instance that was not initialised are
 * dropped. Once the SDK is set up with an application, recorded events are stored in the app's event
 * database; before that they are kept in order, at most {@link #MAX_PENDING} per instance, until
 * taken with {@link #drainEvents()}.
 */
public final class TrackApi {
    public static final String TAG = "TrackApi";
    public static final int MAX_PENDING = 500;
    /** Size in bytes of the event database above which the oldest events are deleted first. */
    public static final long MAX_CACHE_SIZE = 50L * 1024 * 1024;

    private static final ConcurrentHashMap<Long, TrackApi> INSTANCES = new ConcurrentHashMap<>();
    private static volatile Application application;
    private static volatile StaticConfig staticConfig;

    private final long appId;
    private volatile Config config;
    private volatile String customClientId;
    private final ArrayDeque<Event> pending = new ArrayDeque<>();
    private volatile TrackEventDao eventDao;

    private TrackApi(long appId) {
        this.appId = appId;
    }

    /** Sets the SDK up on first use; later calls change nothing. True when this call set it up. */
    public static synchronized boolean staticInitIfUninitialized(Application app, StaticConfig config) {
        if (staticConfig != null) {
            return false;
        }
        application = app;
        GlobalConfigHelper.context = app;
        staticConfig = config == null ? new StaticConfig.Builder("").build() : config;
        GlobalConfigHelper.feedbackRegion = staticConfig.getRegion();
        return true;
    }

    public static boolean isStaticInitialized() {
        return staticConfig != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static StaticConfig getStaticConfig() {
        return staticConfig;
    }

    public static TrackApi getInstance(long appId) {
        TrackApi api = INSTANCES.get(appId);
        if (api == null) {
            TrackApi created = new TrackApi(appId);
            api = INSTANCES.putIfAbsent(appId, created);
            if (api == null) {
                api = created;
            }
        }
        return api;
    }

    /** The app ids that have an instance, in no order. */
    public static List<Long> getAppIdList() {
        return new ArrayList<>(INSTANCES.keySet());
    }

    public long getAppId() {
        return appId;
    }

    public void init(Config config) {
        this.config = config;
    }

    public long getMaxCacheSize() {
        return MAX_CACHE_SIZE;
    }

    public boolean isInit() {
        return config != null;
    }

    public Config getConfig() {
        return config;
    }

    /** The app key of {@link #init}'s config; empty before init. */
    public String getAppKey() {
        return config == null ? "" : config.getAppKey();
    }

    public String getAppSecret() {
        return config == null ? "" : config.getAppSecret();
    }

    public void setCustomClientId(String clientId) {
        this.customClientId = clientId;
    }

    public String getCustomClientId() {
        return customClientId;
    }

    public boolean track(String eventGroup, String eventId, Map<String, ?> data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : entry.getValue());
                } catch (JSONException ignored) {
                    // a value JSON cannot hold (NaN) is left out
                }
            }
        }
        return track(eventGroup, eventId, json);
    }

    /** Records the event; false (and nothing kept) before {@link #init} or without a group and id. */
    public boolean track(String eventGroup, String eventId, JSONObject data) {
        if (config == null || eventGroup == null || eventId == null) {
            log("drop event " + eventGroup + "/" + eventId + " of " + appId + ": not initialised");
            return false;
        }
        Event event = new Event(appId, eventGroup, eventId, data == null ? new JSONObject() : data,
                System.currentTimeMillis());
        TrackEventDao dao = eventDao();
        if (dao != null) {
            // Set up with an application: the event is stored in this app's event database, where it
            // stays until it is uploaded.
            try {
                JSONObject row = new JSONObject().put("event_group", eventGroup).put("event_id", eventId)
                        .put("event_time", event.time).put("event_info", event.data);
                boolean stored = dao.insertEvent(Collections.singletonList(
                        new TrackEventAllNet(0, row.toString(), event.time, DataType.BIZ.value(), 0))) > 0;
                log((stored ? "stored " : "not stored ") + event);
                return stored;
            } catch (JSONException e) {
                return false;
            }
        }
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.pollFirst();
            }
            pending.addLast(event);
        }
        log("track " + event);
        return true;
    }

    /** This app's event database, "track_<appId>.db"; null while the SDK has no application. */
    public TrackEventDao eventDao() {
        Context context = GlobalConfigHelper.getContext();
        if (context == null) {
            return null;
        }
        synchronized (this) {
            if (eventDao == null) {
                String name = "track_" + appId + ".db";
                eventDao = new TrackEventDaoImpl(appId, new TapDatabase(context, new DbConfig(name, 1, new Class<?>[]{
                        TrackEventAllNet.class, TrackEventWifi.class, TrackEventHashAllNet.class,
                        TrackEventHashWifi.class, TrackEventRealTime.class})), context.getDatabasePath(name));
            }
            return eventDao;
        }
    }

    /** The events recorded before the SDK had an application, oldest first; they are no longer kept here. */
    public List<Event> drainEvents() {
        synchronized (pending) {
            List<Event> events = new ArrayList<>(pending);
            pending.clear();
            return events;
        }
    }

    private static void log(String msg) {
        StaticConfig cfg = staticConfig;
        if (cfg != null && cfg.isEnableLog()) {
            Log.d(TAG, msg);
        }
    }

    /** One recorded event. */
    public static final class Event {
        public final long appId;
        public final String eventGroup;
        public final String eventId;
        public final JSONObject data;
        public final long time;

        Event(long appId, String eventGroup, String eventId, JSONObject data, long time) {
            this.appId = appId;
            this.eventGroup = eventGroup;
            this.eventId = eventId;
            this.data = data;
            this.time = time;
        }

        @Override
        public String toString() {
            return appId + ":" + eventGroup + "/" + eventId + " " + data;
        }
    }

    /** The app key and secret of one module. */
    public static final class Config {
        private final String appKey;
        private final String appSecret;

        private Config(Builder builder) {
            this.appKey = builder.appKey;
            this.appSecret = builder.appSecret;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public static final class Builder {
            private final String appKey;
            private final String appSecret;

            public Builder(String appKey, String appSecret) {
                this.appKey = appKey == null ? "" : appKey;
                this.appSecret = appSecret == null ? "" : appSecret;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    /** Process-wide settings: region, logging, tracking in the current process, storage. */
    public static final class StaticConfig {
        private final String region;
        private final boolean enableLog;
        private final boolean enableTrackInCurrentProcess;
        private final boolean defaultToDeviceProtectedStorage;

        private StaticConfig(Builder builder) {
            this.region = builder.region;
            this.enableLog = builder.enableLog;
            this.enableTrackInCurrentProcess = builder.enableTrackInCurrentProcess;
            this.defaultToDeviceProtectedStorage = builder.defaultToDeviceProtectedStorage;
        }

        public String getRegion() {
            return region;
        }

        public boolean isEnableLog() {
            return enableLog;
        }

        public boolean isEnableTrackInCurrentProcess() {
            return enableTrackInCurrentProcess;
        }

        public boolean isDefaultToDeviceProtectedStorage() {
            return defaultToDeviceProtectedStorage;
        }

        public static final class Builder {
            private final String region;
            private boolean enableLog;
            private boolean enableTrackInCurrentProcess;
            private boolean defaultToDeviceProtectedStorage;

            public Builder(String region) {
                this.region = region == null ? "" : region;
            }

            public Builder enableLog(boolean enable) {
                this.enableLog = enable;
                return this;
            }

            public Builder enableTrackInCurrentProcess(boolean enable) {
                this.enableTrackInCurrentProcess = enable;
                return this;
            }

            public Builder defaultToDeviceProtectedStorage(boolean enable) {
                this.defaultToDeviceProtectedStorage = enable;
                return this;
            }

            public StaticConfig build() {
                return new StaticConfig(this);
            }
        }
    }
}
