/*
 * Converts tracking events between JSON and five event classes, each tied to an upload type and,
 * except for the real-time class, to a network type. parseTrackEvent builds the class chosen by
 * uploadType and netType. getEventClass makes the same choice without building anything, and
 * getUploadType and getNetType read the pair back from a class. toJson writes an event's fields
 * under the keys parseTrackEvent reads, and removeClientFields returns a copy of a JSON object
 * with four client identity fields stripped from its head object.
 */
package app.core.v100800;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.EventNetType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import com.oplus.nearx.track.internal.utils.TrackLogger;

import kotlin.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackEventUtils {
    public static final TrackEventUtils INSTANCE;

    private TrackEventUtils() {
    }

    /**
     * Returns null both for a Throwable caught while parsing or building, such as malformed JSON,
     * and for an unknown uploadType, so callers cannot tell the two apart.
     */
    public static TrackEvent parseTrackEvent(String jsonString) {
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        Object a;
        try {
            Result.Companion companion = Result.Companion;
            JSONObject jsonObject = new JSONObject(jsonString);
            String data = jsonObject.optString("data");
            // Missing keys take defaults: _id, eventTime, encryptType and eventCacheStatus become
            // 0, netType becomes all-net, uploadType becomes timing, dataType becomes BIZ, and
            // data becomes an empty string.
            long optLong = jsonObject.optLong("_id");
            long optLong2 = jsonObject.optLong("eventTime");
            int netType = jsonObject.optInt("netType", EventNetType.NET_TYPE_ALL_NET.value());
            int uploadType = jsonObject.optInt("uploadType", UploadType.TIMING.value());
            int encryptType = jsonObject.optInt("encryptType");
            int dataType = jsonObject.optInt("dataType", DataType.BIZ.value());
            int eventCacheStatus = jsonObject.optInt("eventCacheStatus", 0);
            // Any netType other than the all-net value, including unknown ones, selects a Wifi
            // class.
            boolean z = netType == EventNetType.NET_TYPE_ALL_NET.value();

            Object bundle123 = null;
            // Real-time ignores netType; for example, HASH with a Wifi netType gives
            // TrackEventHashWifi.
            if (uploadType == UploadType.REALTIME.value()) {
                Intrinsics.checkNotNullExpressionValue(data, "data");
                // All five constructors get the same fixed middle and trailing arguments; only the
                // id, data, time, encrypt type, data type and cache status vary.
                bundle123 = new TrackEventRealTime(optLong, data,optLong2,0,false,0,encryptType,dataType,eventCacheStatus,56,null);
            } else if (uploadType == UploadType.TIMING.value()) {
                if (z) {
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    bundle123 = new TrackEventAllNet(optLong, data,optLong2,0,false,0,encryptType,dataType,eventCacheStatus,56,null);
                } else {
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    bundle123 = new TrackEventWifi(optLong, data,optLong2,0,false,0,encryptType,dataType,eventCacheStatus,56,null);
                }
            } else if (uploadType == UploadType.HASH.value()) {
                if (z) {
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    bundle123 = new TrackEventHashAllNet(optLong, data,optLong2,0,false,0,encryptType,dataType,eventCacheStatus,56,null);
                } else {
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    bundle123 = new TrackEventHashWifi(optLong, data,optLong2,0,false,0,encryptType,dataType,eventCacheStatus,56,null);
                }
            } else {
                // An unknown uploadType only logs a warning, and the null result is then returned
                // as a success.
                TrackLogger.logWarn(Logger6.logger, "TrackExt", "return null uploadType=[" + uploadType + "] is wrong", null, 12);
            }
            a = Result.constructor_impl(bundle123);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            a = Result.constructor_impl(ResultFactory.createFailure(th));
        }
        if (Result.isFailure_impl(a)) {
            a = null;
        }
        return (TrackEvent) a;
    }

    /**
     * The hash classes map to HASH, AllNet and Wifi to TIMING, and the real-time class to
     * REALTIME; an unknown class logs a warning and falls back to TIMING instead of failing.
     */
    public static int getUploadType(Class clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        if (Intrinsics.areEqual(clazz, TrackEventRealTime.class)) {
            return UploadType.REALTIME.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventHashAllNet.class)) {
            return UploadType.HASH.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventHashWifi.class)) {
            return UploadType.HASH.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventAllNet.class)) {
            return UploadType.TIMING.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventWifi.class)) {
            return UploadType.TIMING.value();
        }
        TrackLogger.logWarn(Logger6.logger, "TrackExt",
                "return TIMING when clazz=[" + clazz + "] is wrong", null, 12);
        return UploadType.TIMING.value();
    }

    /**
     * Inverse of getUploadType and getNetType; an unrecognised uploadType logs a warning and falls
     * back to the timing classes, for example TrackEventAllNet for all-net.
     */
    public static Class getEventClass(int netType, int uploadType) {
        boolean isAllNet;
        if (netType == EventNetType.NET_TYPE_ALL_NET.value()) {
            isAllNet = true;
        } else {
            isAllNet = false;
        }
        if (uploadType == UploadType.REALTIME.value()) {
            return TrackEventRealTime.class;
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                return isAllNet ? TrackEventAllNet.class : TrackEventWifi.class;
            } else if (uploadType == UploadType.HASH.value()) {
                return isAllNet ? TrackEventHashAllNet.class : TrackEventHashWifi.class;
            } else {
                TrackLogger.logWarn(Logger6.logger, "TrackExt",
                        DebugLogger.concat("return TrackEventAllNet or TrackEventWifi when uploadType=[", uploadType, "] is wrong"),
                        null, 12);
                if (isAllNet) {
                    return TrackEventAllNet.class;
                } else {
                    return TrackEventWifi.class;
                }
            }
        }
    }

    /**
     * The real-time class reports all-net, so a round trip through getEventClass gives
     * TrackEventRealTime whatever netType was stored; unknown classes also fall back to all-net.
     */
    public static int getNetType(Class clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        if (Intrinsics.areEqual(clazz, TrackEventRealTime.class)) {
            return EventNetType.NET_TYPE_ALL_NET.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventHashWifi.class)) {
            return EventNetType.NET_TYPE_WIFI.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventHashAllNet.class)) {
            return EventNetType.NET_TYPE_ALL_NET.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventWifi.class)) {
            return EventNetType.NET_TYPE_WIFI.value();
        } else if (Intrinsics.areEqual(clazz, TrackEventAllNet.class)) {
            return EventNetType.NET_TYPE_ALL_NET.value();
        }
        TrackLogger.logWarn(Logger6.logger, "TrackExt",
                "return all_net when clazz=[" + clazz + "] is wrong", null, 12);
        return EventNetType.NET_TYPE_ALL_NET.value();
    }



    /**
     * 将track转成json
     * @return JSONObject
     */
    public static JSONObject toJson(TrackEvent event) throws JSONException {
        Intrinsics.checkNotNullParameter(event, "event");
        JSONObject json = new JSONObject();
        json.put("_id", event.get_id());
        json.put("data", event.getData());
        json.put("eventTime", event.getEventTime());
        json.put("netType", event.getNetType());
        // isRealTime is written on top of the keys parseTrackEvent reads; parsing ignores it and
        // relies on uploadType instead.
        json.put("isRealTime", event.isRealTime());
        json.put("uploadType", event.getUploadType());
        json.put("encryptType", event.getEncryptType());
        json.put("dataType", event.getDataType());
        json.put("eventCacheStatus", event.getEventCacheStatus());
        return json;
    }

    /**
     * Works on a copy made by serialising and reparsing source, so the caller's object keeps its
     * head fields; a head that is missing or is not an object leaves the copy unchanged.
     */
    public static JSONObject removeClientFields(JSONObject source) throws JSONException {
        JSONObject copy = new JSONObject(source.toString());
        JSONObject head = copy.optJSONObject("head");
        if (head != null) {
            head.remove("$client_id");
            head.remove("$app_uuid");
            head.remove("$carrier");
            head.remove("$rom_version");
        }

        return copy;
    }

    static {
        TrackEventUtils instance = new TrackEventUtils();
        INSTANCE = instance;
    }
}
