/*
 * Reports network activity to a Stetho inspector session as Network.loadingFailed and
 * Network.dataReceived events, each timestamped in seconds from SystemClock.elapsedRealtime. Both
 * report methods first look up the current session and do nothing when there is none or it is not
 * valid. getInstance returns a lazily created singleton, and toJsonHeaders turns a header bag into
 * a JSON object.
 */
package app.core.v100800;

import android.os.SystemClock;

import com.facebook.stetho.inspector.protocol.module.Page;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkReporter2 implements CardMarker {
    public static NetworkReporter2 instance;
    public final AtomicInteger requestCounter;
    public ResourceTypeResolver sink;

    private NetworkReporter2() {
        this.requestCounter = new AtomicInteger(0);
    }

    /**
     * Repeated header names are joined with a newline. For example, two "Accept" headers with
     * values a and b become "a\nb". A JSONException is rethrown as a RuntimeException.
     */
    public static JSONObject toJsonHeaders(HeaderBag headerBag) {
        JSONObject jSONObject = new JSONObject();
        for (int i = 0; i < headerBag.size(); i++) {
            String name = headerBag.name(i);
            String value = headerBag.value(i);
            try {
                if (jSONObject.has(name)) {
                    jSONObject.put(name, jSONObject.getString(name) + "\n" + value);
                } else {
                    jSONObject.put(name, value);
                }
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
        return jSONObject;
    }

    /**
     * The synchronized method and the inner block lock the same class monitor. The instance is
     * created on the first call and the same one is returned on every later call.
     */
    public static synchronized CardMarker getInstance() {
        CardMarker cardMarker;
        synchronized (NetworkReporter2.class) {
            if (instance == null) {
                instance = new NetworkReporter2();
            }
            cardMarker = instance;
        }
        return cardMarker;
    }

    /**
     * SettingsHolder.current is read under the SettingsHolder class lock. A null or invalid holder
     * gives null, which the callers treat as no session.
     */
    public static SettingsHolder getActiveSession() {
        SettingsHolder settingsHolder;
        synchronized (SettingsHolder.class) {
            settingsHolder = SettingsHolder.current;
        }
        if (settingsHolder == null || !settingsHolder.isValid()) {
            return null;
        }
        return settingsHolder;
    }

    public static void reportLoadingFailed(String requestId, String errorText) {
        PeerManager activeSession = getActiveSession();
        if (activeSession != null) {
            com.facebook.stetho.inspector.protocol.module.c params =
                    new com.facebook.stetho.inspector.protocol.module.c();
            params.requestId = requestId;
            // Milliseconds are converted to seconds. For example, an elapsedRealtime of 12345 ms
            // gives 12.345.
            params.timestamp =
                    ((double) SystemClock.elapsedRealtime()) / 1000.0d;
            params.errorText = errorText;
            params.type = Page.ResourceType.OTHER;
            activeSession.dispatch(params, "Network.loadingFailed");
        }
    }

    public final void reportDataReceived(int dataLength, int encodedDataLength, String requestId) {
        PeerManager activeSession = getActiveSession();
        if (activeSession != null) {
            DataReceivedEvent dataReceivedEvent = new DataReceivedEvent();
            dataReceivedEvent.requestId = requestId;
            // Same seconds timestamp as in loadingFailed, taken when this method runs.
            dataReceivedEvent.timestamp = ((double) SystemClock.elapsedRealtime()) / 1000.0d;
            dataReceivedEvent.dataLength = dataLength;
            dataReceivedEvent.encodedDataLength = encodedDataLength;
            activeSession.dispatch(dataReceivedEvent, "Network.dataReceived");
        }
    }
}
