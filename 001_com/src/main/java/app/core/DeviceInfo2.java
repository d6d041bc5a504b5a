package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts the network SDK sends along with its requests and keys its caches by: the network
 * and carrier in use, the OS and model, a device id, and the TAP-GSLB-KEY the http-dns server
 * assigned to this device (kept in the SDK's preferences).
 */
public class DeviceInfo2 {
    /** The carrier of a network that cannot be identified. */
    public static final CarrierType UNKNOWN_CARRIER = CarrierType.DEFAULT;

    public static final String KEY_GSLB = "TAP-GSLB-KEY";
    private static final String KEY_DEVICE_ID = "heytap_device_id";

    private final Context context;
    private final TrackLogger logger;
    private final String heyTapId;
    private final boolean allUseGlsbKey;
    private final SharedPreferences preferences;

    public DeviceInfo2(Context context, TrackLogger logger, String heyTapId, boolean allUseGlsbKey,
                       SharedPreferences preferences) {
        this.context = context;
        this.logger = logger;
        this.heyTapId = heyTapId == null ? "" : heyTapId;
        this.allUseGlsbKey = allUseGlsbKey;
        this.preferences = preferences;
    }

    /** The key caches use for the current network: the server's key when told to, else the carrier. */
    public String carrier() {
        String key = glsbKey();
        if (allUseGlsbKey && !TextUtils.isEmpty(key)) {
            return key;
        }
        return carrierName();
    }

    public String getCarrier() {
        return carrier();
    }

    /** "wifi" on Wi-Fi, the SIM operator code (MCC+MNC) on mobile, "none" offline, else "unknown". */
    @SuppressLint("MissingPermission")
    public String carrierName() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return CarrierType.NONE.value();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return CarrierType.WIFI.value();
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        } catch (Throwable e) {
            log("carrierName failed: " + e);
        }
        return UNKNOWN_CARRIER.carrier();
    }

    /** The unit-set group of this device: the same key as {@link #carrier()}. */
    public String adg() {
        return carrier();
    }

    /** "WIFI", "MOBILE" (or the network's type name), or "NONE" when offline. */
    public String networkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String name = info.getTypeName();
        return TextUtils.isEmpty(name) ? "UNKNOWN" : name.toUpperCase(java.util.Locale.ROOT);
    }

    public String getNetworkType() {
        return networkType();
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The HeyTap id given in the config, else an id made once and kept in the preferences. */
    public String deviceId() {
        if (!TextUtils.isEmpty(heyTapId)) {
            return heyTapId;
        }
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public String osVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public String model() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The TAP-GSLB-KEY last sent by the http-dns server, "" before any. */
    public String glsbKey() {
        String key = preferences.getString(KEY_GSLB, null);
        return key == null ? "" : key;
    }

    @SuppressLint("MissingPermission")
    private NetworkInfo activeNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            log("activeNetwork failed: " + e);
            return null;
        }
    }

    private void log(String msg) {
        if (logger != null) {
            logger.w("DeviceInfo", msg, (Throwable) null);
        }
    }
}
