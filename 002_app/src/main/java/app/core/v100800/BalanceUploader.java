/*
 * Builds one balance upload request for the module appId, executes it and returns its response.
 * The payload string becomes bytes and goes, with the first credential, into
 * UploadRequest.encodeBody. Its byte result becomes the request body and its string result is an
 * iv. A random nonce, a seconds timestamp and a SHA-256 digest of appId, nonce, timestamp and salt
 * become query parameters, together with brand, SDK version and module id. The finished parameters
 * and the body are then signed with HMAC-SHA1 under the second credential, and the request is
 * built for the host's /v3/balance/ path.
 */
package app.core.v100800;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.oplus.nearx.track.internal.utils.TrackLogger;

import kotlin.Pair;
import kotlin.Result;

public final class BalanceUploader extends UploadRequest {
    public BalanceUploader(long j) {
        super(j);
    }

    public final TrackResponse buildUploadRequest(String uploadHost, String data) {
        Intrinsics.checkNotNullParameter(uploadHost, "uploadHost");
        byte[] dataBytes = ProviderArgParser.stringToBytes(data);
        com.oplus.nearx.track.TrackApi.Companion.getClass();

        // encodeBody returns a pair: the first element is reused below as the request body and as
        // part of the HMAC input, and the second is the iv string that becomes a query parameter
        // when it is not empty.
        Pair<byte[], String> gzipResult = UploadRequest.encodeBody((String) com.oplus.nearx.track.internal.common.content.TrackContextHolder.INSTANCE.getConfig(appId).credentials.getFirst(), dataBytes);
        String iv = gzipResult.getSecond();
        Intrinsics.checkNotNullParameter(iv, "iv");

        String signedData;
        String nonceStr;
        String timestampStr;
        String signature;

        SecureRandom random = new SecureRandom();
        // salt appended to the signed content
        char[] chars = "YOUR_SIGN_SALT".toCharArray();
        long mAppId = appId;

        byte[] nonceBytes = new byte[20];
        random.nextBytes(nonceBytes);
        // nextInt(10000) yields 0 to 9999, so the nonce is a decimal string from 1000 to 10999.
        nonceStr = String.valueOf(random.nextInt(10000) + 1000);

        // The timestamp is whole seconds, so 12345678 ms gives "12345".
        timestampStr = String.valueOf(System.currentTimeMillis() / 1000);

        // The digest input is the plain concatenation appId, nonce, timestamp, salt; appId 42,
        // nonce "1234" and timestamp "12345" give "42123412345" followed by the salt characters.
        signedData = mAppId + nonceStr + timestampStr + String.valueOf(chars);
        Intrinsics.checkNotNullParameter(signedData, "<this>");
        if (signedData.length() == 0) {
            signature = "";
        } else {
            byte[] bytes = signedData.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            Object hashResult;
            try {
                ResultCompanion companion2 = Result.Companion;
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(bytes);
                byte[] digest = messageDigest.digest();
                Intrinsics.checkNotNullExpressionValue(digest, "messageDigest.digest()");
                hashResult = Result.constructor_impl(ProviderArgParser.bytesToString(digest));
            } catch (Throwable th) {
                ResultCompanion companion3 = Result.Companion;
                hashResult = Result.constructor_impl(ProviderArgParser.createFailure(th));
            }
            // If SHA-256 fails, the sign falls back to the decimal String.hashCode of the same
            // text, so the parameter is still filled.
            if (Result.exceptionOrNull_impl(hashResult) != null) {
                hashResult = String.valueOf(new String(bytes, Charsets.UTF_8).hashCode());
            }
            signature = (String) hashResult;
        }
        String signatureStr = signature;


        String brand;
        com.oplus.nearx.track.internal.utils.DeviceUtils.INSTANCE.getClass();
        com.oplus.nearx.track.internal.utils.BrandUtils.INSTANCE.getClass();
        int brandCode = ((Number) com.oplus.nearx.track.internal.utils.BrandUtils.brandCode.getValue()).intValue();

        // Brand codes map as 1 to "o", 2 to "rm" and 3 to "op"; any other code becomes "other".
        if (brandCode == 1) {
            brand = "o";
        } else if (brandCode == 2) {
            brand = "rm";
        } else if (brandCode != 3) {
            brand = "other";
        } else {
            brand = "op";
        }


        Pair[] pairArr = new Pair[6];
        pairArr[0] = new Pair("brand", brand);
        pairArr[1] = new Pair("nonce", nonceStr);
        pairArr[2] = new Pair("timestamp", timestampStr);
        pairArr[3] = new Pair("sign", signatureStr);
        pairArr[4] = new Pair("sdk_version", "3043103");

        String moduleIdValue = String.valueOf(appId);
        pairArr[5] = new Pair("module_id", moduleIdValue);

        int expectedSize = MapUtils.capacity(6);
        Map params = new HashMap(expectedSize);
        kotlin.collections.MapsKt.putAll(params, pairArr);


        // The iv is added before the sign content is built, so when present it is covered by the
        // HMAC below.
        if (iv.length() > 0) {
            params.put("iv", iv);
        }


        TrackLogger trackLogger = LogTags.logger;
        StringBuilder sb = new StringBuilder();
        sb.append("BalanceUploadRequest sendRequest appId[");
        sb.append(appId);
        sb.append("] newParams=[");
        sb.append(params);
        sb.append("]");


        String logMessage = sb.toString();
        TrackLogger.debug(trackLogger, "TrackBalance", logMessage, null, 12);


        RequestExecutor executor = RequestExecutor.INSTANCE;
        RequestBuilder httpRequest = new RequestBuilder();
        httpRequest.addHeader("Content-Encoding", "gzip");
        httpRequest.addHeader("Content-Type", "text/json; charset=UTF-8");
        // Every parameter, including the SHA-256 "sign", is sent in the query string.
        httpRequest.queryParams.putAll(params);

        byte[] compressedBytes = (byte[]) gzipResult.getFirst();
        Intrinsics.checkNotNullParameter(compressedBytes, "value");
        httpRequest.body = compressedBytes;

        byte[] requestBodyBytes = (byte[]) gzipResult.getFirst();
        com.oplus.nearx.track.TrackApi.Companion.getClass();
        String appSecret = (String) com.oplus.nearx.track.internal.common.content.TrackContextHolder.INSTANCE.getConfig(appId).credentials.getSecond();
        String bodyContent = UploadRequest.buildSignContent(params);
        Intrinsics.checkNotNullParameter(appSecret, "appSecret");
        byte[] bodyData = bodyContent.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bodyData, "this as java.lang.String).getBytes(charset)");
        // A null body is signed as zero bytes, so the HMAC then covers only the parameter content.
        if (requestBodyBytes == null) {
            requestBodyBytes = new byte[0];
        }

        // The HMAC input is the sign content of the parameters followed directly by the body
        // bytes; changing either side changes the header signature.
        byte[] dataToSign = ProviderArgParser.concat(bodyData, requestBodyBytes);

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            Intrinsics.checkNotNullExpressionValue(mac, "getInstance(\"HmacSHA1\")");
            String charsetName = "UTF-8";
            Charset charset = Charset.forName(charsetName);
            Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
            byte[] keyBytes = appSecret.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(keyBytes, "this as java.lang.String).getBytes(charset)");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, mac.getAlgorithm());
            mac.init(keySpec);
            byte[] macDigest = mac.doFinal(dataToSign);
            Intrinsics.checkNotNullExpressionValue(macDigest, "mac.doFinal(data)");
            // The signature variable is reused here: from now on it holds the HMAC for
            // httpRequest.sign, while the earlier SHA-256 value stays in the "sign" query
            // parameter.
            signature = ProviderArgParser.bytesToString(macDigest);
        } catch (Exception e) {
            TrackLogger trackLogger2 = LogTags.logger;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("HMAC-SHA1 encode error: ");
            sb2.append(e);
            String errorMsg = sb2.toString();
            TrackLogger.error(trackLogger2, "TrackExt", errorMsg, null, 12);
            signature = null;
        }


        String finalSignature = signature;
        // When HMAC fails the error is logged and the request still goes out, with an empty sign.
        if (signature == null) {
            finalSignature = "";
        }
        httpRequest.sign = finalSignature;
        RequestBuilder.prepare(httpRequest);

        StringBuilder urlSb = new StringBuilder();
        urlSb.append(uploadHost);
        // With uploadHost "H" and appId 42 the URL is "H/v3/balance/42"; the host must not end
        // with a slash, or the path gets a double slash.
        urlSb.append("/v3/balance/");
        urlSb.append(appId);
        String url = urlSb.toString();
        TrackRequest request = httpRequest.build(url);

        executor.getClass();
        return RequestExecutor.newCall(appId, request).execute();
    }
}
