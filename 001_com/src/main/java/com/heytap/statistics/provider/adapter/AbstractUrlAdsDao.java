/*
 * Builds signed request URLs. `getUrl` and `getOidUrl` get a base URL from the subclass's
 * `getUrl(Context, int)`, then append `appid`, `logtag`, a random `nonce`, a timestamp in seconds,
 * a fixed `sdk_version` and a `sign`. Service ids 13 and 14 are signed with a fixed config app id
 * and logtag "0", and also get a `region` parameter from the mobile network codes. Other ids use
 * the caller's app id, or the app code when none is given, and the caller's log tag, or "0" when
 * none is given.
 */
package com.heytap.statistics.provider.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.statistics.dao.StatKeep;
import com.heytap.statistics.helper.ContextGetter;
import com.heytap.statistics.util.ApkInfoUtil;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SystemInfoUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public abstract class AbstractUrlAdsDao implements UrlAdsDao {
    private static final String TAG = "AbstractUrlAdsDao";

    /**
     * The parts are joined with no separators: appId "100", nonce 2345 and timestamp 50 hash
     * "100234550" followed by the secret. The secret depends on whether appId equals the fixed
     * config app id, so the receiver must rebuild the same order.
     */
    private String getSign(String appId, int nonce, long timestamp) {
        return md5(appId + nonce + timestamp + (TextUtils.equals(appId, "CONFIG_APP_ID_PLACEHOLDER") ? "CONFIG_SIGN_SECRET_PLACEHOLDER" : "DEFAULT_SIGN_SECRET_PLACEHOLDER"));
    }

    /**
     * If MD5 or UTF-8 is unavailable, this logs the error and returns an empty string instead of
     * throwing, so the sign parameter is then empty.
     */
    private String md5(String string) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "md5 Exception: " + e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "md5 Exception: " + e);
        }
        if (null == hash) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so each byte gives exactly two lowercase hex
            // digits, for example 0x0A becomes "0a", and a full digest gives 32 characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    @StatKeep
    public String addUrlParams(Context context, String appId, String url, int serviceId, String logTag) {
        // A null or empty base URL, such as the one returned for an unknown service id, is
        // returned unchanged with no query string.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (TextUtils.isEmpty(appId)) {
            appId = String.valueOf(ApkInfoUtil.getAppCode(context));
        }

        // For ids 13 and 14 the given appId and logTag are ignored, so the app code looked up just
        // above is not used for them.
        if (serviceId == 13 || serviceId == 14) {
            return addUrlParams(url, "CONFIG_APP_ID_PLACEHOLDER", "0", SystemInfoUtil.getMobileNetworkCodes(context));
        } else {
            if (TextUtils.isEmpty(logTag)) {
                logTag = "0";
            }

            return addUrlParams(url, appId, logTag);
        }
    }

    @Override
    public final String getOidUrl(Context context, int serviceId, int reason) {
        LogUtil.d(TAG, "getOidUrl type: %s, reason: %s", serviceId, reason);
        String url = getUrl(context, serviceId);
        // Only service 15 gets the reason as an extra path segment, and it is added before the
        // query: reason 3 turns ".../update" into ".../update/3?appid=...".
        if (!TextUtils.isEmpty(url) && serviceId == 15) {
            url = url + "/" + reason;
        }
        url = addUrlParams(context, null, url, serviceId, null);
        LogUtil.d(TAG, "getOidUrl: %s", url);
        return url;
    }

    @Override
    public final String getUrl(Context context, String appId, int serviceId, String logTag) {
        // A null context is replaced by the application context before the subclass lookup and the
        // app-code fallback use it.
        if (context == null) {
            context = ContextGetter.getAppContext();
        }
        String url = getUrl(context, serviceId);
        return addUrlParams(context, appId, url, serviceId, logTag);
    }

    private String addUrlParams(String url, String appId, String logTag) {
        StringBuilder sb = new StringBuilder(url);
        long timestamp = System.currentTimeMillis() / 1000L;
        Random random = new SecureRandom();
        // `nextInt(10000)` returns 0 to 9999, so the nonce ranges from 1000 to 10999.
        int nonce = random.nextInt(10000) + 1000;
        // The query starts with '?', so the base URL is expected to have no query of its own.
        // appId and logTag are appended without URL encoding.
        sb.append("?appid=").append(appId)
                .append("&logtag=").append(logTag)
                .append("&nonce=").append(nonce)
                .append("&timestamp=").append(timestamp)
                .append("&sdk_version=").append(54037)
                .append("&sign=").append(getSign(appId, nonce, timestamp));

        return sb.toString();
    }

    private String addUrlParams(String url, String appId, String logTag, String region) {
        // The region parameter is appended after `sign` and is not part of the signed string.
        return addUrlParams(url, appId, logTag) + String.format("&region=%s", region);
    }

    /**
     * Maps a service id to a base URL with no query string. An empty result passes through
     * `addUrlParams` unchanged.
     */
    @StatKeep
    public abstract String getUrl(Context context, int id);
}
