/*
 * Sends one upload of track content for an app id and returns the response. The content is
 * compressed and then encrypted with the app secret. It is signed with SHA-256 over the query
 * parameters, the encrypted body and the secret. The result is posted with the signed parameters
 * to a path built from the host, a configured segment and the app id. Credentials come from the
 * app's config in AppConfigStore.
 */
package app.core.v100800;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.TrackApiCompanion;
import com.oplus.nearx.track.internal.common.content.AppConfigStore;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper2;
import com.oplus.nearx.track.internal.utils.BrandUtils;
import com.oplus.nearx.track.internal.utils.DeviceUtils;
import com.oplus.nearx.track.internal.utils.TrackLogger;

import kotlin.Pair;

public final class TrackUploader extends BaseUploadRequest {
    public TrackUploader(long appId) {
        super(appId);
    }

    public final TrackResponse2 sendRequest(final String uploadHost, final String content) {
        byte[] compressed = BundleUtils.compress(content);
        TrackApiCompanion api = TrackApi.Companion;
        api.getClass();
        AppConfigStore configStore = AppConfigStore.INSTANCE;
        long appId = this.appId;
        // The second credential serves as the encryption key; the returned pair holds the
        // encrypted bytes first and the iv second.
        Pair encrypted = BaseUploadRequest.encrypt((String) configStore.getConfig(appId).credentials.getSecond(),
                compressed);
        String iv = (String) encrypted.getSecond();
        Intrinsics.checkNotNullParameter(iv, "iv");
        SecureRandom random = new SecureRandom();
        random.nextBytes(new byte[20]);
        api.getClass();
        String appKey = (String) configStore.getConfig(appId).credentials.getFirst();
        // nextInt(10000) + 1000 yields a nonce from 1000 to 10999, so it always has four or five
        // digits.
        String nonce = String.valueOf(random.nextInt(10000) + 1000);
        // The timestamp is in whole seconds.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        HashMap params = new HashMap();
        if (appKey.length() > 0) {
            params.put("app_key", appKey);
        }
        DeviceUtils.INSTANCE.getClass();
        BrandUtils.INSTANCE.getClass();
        int brandCode = ((Number) BrandUtils.brandCode.getValue()).intValue();
        String brand;
        // Brand codes 1, 2 and 3 map to o, rm and op; any other code maps to other.
        if (brandCode != 1) {
            if (brandCode != 2) {
                if (brandCode != 3) {
                    brand = "other";
                } else {
                    brand = "op";
                }
            } else {
                brand = "rm";
            }
        } else {
            brand = "o";
        }

        if (brand.length() > 0) {
            params.put("brand", brand);
        }

        // Empty values are left out of the parameters; nonce and brand are never empty here.
        if (iv.length() > 0) {
            params.put("iv", iv);
        }

        if (nonce.length() > 0) {
            params.put("nonce", nonce);
        }

        params.put("timestamp", timestamp);
        params.put("sdk_version", "3043103");
        byte[] body = (byte[]) encrypted.getFirst();
        api.getClass();
        String appSecret = (String) configStore.getConfig(appId).credentials.getSecond();
        Intrinsics.checkNotNullParameter(appSecret, "appSecret");
        // The sign input is the joined parameters in UTF-8, then the encrypted body (or nothing if
        // it is null), then the secret bytes; the sign itself is not part of it.
        String signContent = BaseUploadRequest.joinParams(params);
        Charset charset = Charsets.UTF_8;
        byte[] signBytes = signContent.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(signBytes, "this as java.lang.String).getBytes(charset)");
        signBytes = BundleUtils.concat(signBytes, body == null ? new byte[0] : body);
        byte[] secretBytes = appSecret.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(secretBytes, "this as java.lang.String).getBytes(charset)");
        signBytes = BundleUtils.concat(signBytes, secretBytes);

        String sign;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(signBytes);
            byte[] hash = digest.digest();
            Intrinsics.checkNotNullExpressionValue(hash, "md.digest()");
            String hex = BundleUtils.toHexString(hash);
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            sign = hex.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(sign, "this as java.lang.String).toLowerCase(locale)");
        } catch (Exception e) {
            TrackLogger.logError(
                    LogTags.logger,
                    "TrackExt",
                    "SHA encode error: " + e,
                    null,
                    12);
            sign = null;
        }

        if (sign == null) {
            sign = "";
        }

        HashMap signedParams = new HashMap();
        // The sign is added to a copy after signing, since it cannot be part of its own input.
        signedParams.putAll(params);
        signedParams.put("sign", sign);
        TrackLogger.logDebug(LogTags.logger, "TrackUpload", "TrackUploadRequest sendRequest appId[" + appId + "] sign[" + sign + "] newParams=[" + signedParams + "]",
                null,
                12);
        TrackHttpClient client = TrackHttpClient.INSTANCE;
        RequestBuilder builder = new RequestBuilder();
        builder.addHeader("Content-Encoding", "gzip");
        builder.addHeader("Content-Type", "text/json; charset=UTF-8");
        builder.params.putAll(signedParams);
        // The body sent is the same encrypted bytes that were signed.
        byte[] requestBody = (byte[]) encrypted.getFirst();
        Intrinsics.checkNotNullParameter(requestBody, "value");
        builder.body = requestBody;
        builder.sign = sign;
        RequestBuilder.applyDefaults(builder);
        GlobalConfigHelper2.INSTANCE.getClass();
        // The URL joins uploadHost, /v3_1/, the configured segment and the app id: host H, segment
        // s and app id 42 give H/v3_1/s/42.
        TrackRequest request = builder.build(uploadHost + "/v3_1/" + GlobalConfigHelper2.urlPathSegment + "/" + appId);
        client.getClass();
        // The response from executing the call is returned to the caller.
        return TrackHttpClient.newCall(appId, request).execute();
    }
}
