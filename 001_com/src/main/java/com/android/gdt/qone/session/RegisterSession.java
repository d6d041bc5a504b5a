/*
 * Keeps one session per app key and resolves a token for it. The lookup tries the in-memory cache,
 * then the value stored under "tn", and makes a new register request when registration is forced,
 * nothing is stored or the stored value is older than 24 hours. A register request passes device
 * info and a JSON body carrying appKey and crypt to U.a, then hands the result to a background
 * task that stores it with a timestamp under "t_s_t". storeLock guards preference access and
 * tokenLock guards the cached token.
 */
package com.android.gdt.qone.session;

import android.text.TextUtils;

import com.android.gdt.qone.ad.PreferenceStore;
import com.android.gdt.qone.ad.RemoveKeyTask;
import com.android.gdt.qone.ae.TimeUtils;
import com.android.gdt.qone.ai.EventReporter;
import com.android.gdt.qone.ai.ReportEvent;
import com.android.gdt.qone.am.ForceRegisterSwitch;
import com.android.gdt.qone.foundation.net.protocol.CMD;
import com.android.gdt.qone.r.EventFactory;
import com.android.gdt.qone.uin.U;
import com.android.gdt.qone.v.TaskExecutor;
import com.android.gdt.qone.w.StoreWriter;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterSession {

    /**
     * Maps each app key to its session; getInstance checks and fills it under the class lock, so
     * two threads asking for the same new key get one object.
     */
    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
    public String cachedToken;
    public final String appKey;
    public String statusCode = "0";
    public final Object tokenLock = new Object();
    public final Object storeLock = new Object();

    public static RegisterSession getInstance(String str) {
        RegisterSession registerSessionVar;
        synchronized (RegisterSession.class) {
            ConcurrentHashMap concurrentHashMap = instances;
            registerSessionVar = (RegisterSession) concurrentHashMap.get(str);
            if (registerSessionVar == null) {
                registerSessionVar = new RegisterSession(str);
                concurrentHashMap.put(str, registerSessionVar);
            }
        }
        return registerSessionVar;
    }

    /**
     * Parses str as JSON when non-empty, otherwise starts from an empty object, then sets appKey
     * and crypt "1". For example, null gives {"appKey":key,"crypt":"1"}, while a str that is not
     * valid JSON yields "" instead of throwing.
     */
    public final String buildRequestBody(String str) {
        String str2;
        try {
            JSONObject jSONObject = !TextUtils.isEmpty(str) ? new JSONObject(str) : new JSONObject();
            jSONObject.put("appKey", appKey);
            jSONObject.put("crypt", "1");
            str2 = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            str2 = "";
        }
        return str2;
    }

    /**
     * Queues removal of the "tn" key through StoreWriter on the store's file lock, and only when
     * the store has storage.
     */
    public final void reportToken() {
        synchronized (storeLock) {
            PreferenceStore store = PreferenceStore.getInstance(appKey);
            if (store.getStorage() != null) {
                StoreWriter.submit(store.fileName, store.fileLock, new RemoveKeyTask(store, "tn"));
            }
        }
    }

    /**
     * The fetch runs outside tokenLock so slow work does not block readers. Two concurrent callers
     * may both fetch; the first to finish fills the cache, but each caller returns its own result.
     */
    public final String getToken() {
        synchronized (tokenLock) {
            if (!TextUtils.isEmpty(cachedToken)) {
                return cachedToken;
            }
        }
        String fetchedToken = fetchToken();
        synchronized (tokenLock) {
            if (TextUtils.isEmpty(cachedToken)) {
                cachedToken = fetchedToken;
            }
        }
        return fetchedToken;
    }

    public RegisterSession(String str) {
        this.appKey = str;
    }

    public final String fetchToken() {
        String storedToken;
        String deviceInfo;
        String requestBody;
        String acquireToken;
        String requestSource = "2";

        synchronized (storeLock) {
            PreferenceStore store = PreferenceStore.getInstance(appKey);
            storedToken = store.getString("tn");
        }

        // Stored values over 8192 characters are deleted and treated as absent, so they fall
        // through to the empty-token branch unless registration is forced.
        if (storedToken.length() > 8192) {
            reportToken();
            storedToken = "";
        }

        if (ForceRegisterSwitch.getInstance(appKey).isEnabled()) {
            registerRequest();

            deviceInfo = ProcessActivation.buildDeviceInfo(appKey);
            requestBody = buildRequestBody(storedToken);

            // Source codes are "4" forced, "3" nothing stored, "5" expired and "2" stored value
            // reused; they are only sent with the failure event.
            requestSource = "4";

            CMD cmdVar = CMD.REGISTER;
            acquireToken = U.a(appKey, cmdVar.getCommand(), deviceInfo, cmdVar.getAction(), requestBody);
        } else if (storedToken.isEmpty()) {

            acquireToken = registerRequest();
            requestSource = "3";
        } else if (TimeUtils.isExpired(PreferenceStore.getInstance(appKey).getLong("t_s_t"), 24L)) {
            // stored token is older than 24 hours
            acquireToken = registerRequest();
            requestSource = "5";
        } else {

            acquireToken = storedToken;
        }

        // An empty result from any branch reports an event with "6"="1010" and "7" set to the
        // source code, and the empty value is still returned.
        if (TextUtils.isEmpty(acquireToken)) {
            String appKeyLogVar = appKey;

            EventReporter reporter = EventReporter.getInstance();

            ReportEvent event = EventFactory.create(reporter);
            event.params.put("6", "1010");
            event.params.put("7", requestSource);

            reporter.report(event, "v2", appKeyLogVar);
        }
        return acquireToken;
    }

    /**
     * Sends a body holding only appKey and crypt, then saves the result asynchronously, so callers
     * may use it before "tn" and "t_s_t" are written.
     */
    public final String registerRequest() {
        String deviceInfo = ProcessActivation.buildDeviceInfo(appKey);
        String requestBody = buildRequestBody(null);
        String token = U.a(appKey, CMD.REGISTER.getCommand(), deviceInfo, CMD.REGISTER.getAction(), requestBody);
        TaskExecutor.getInstance().execute(new TokenSaveTask(this, token));
        return token;
    }
}
