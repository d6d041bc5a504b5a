/*
 * Builds a copy of each request with device, locale, system, app and signing headers, then
 * proceeds with it. Device and system values come from AcDeviceInfoUtil. Key, secret and the
 * oversea flag are static fields set through the setters; every instance shares them, and they
 * must be set before the first request. The X-Sign value is an HMAC-SHA1 over a sorted parameter
 * string built from the body's MD5, the request time and the algorithm name, keyed with the app
 * secret, so X-RequestTime and the signature carry the same timestamp.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcDeviceInfoUtil;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcMd5Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Adds device, system, app and signature headers to each request.
 */
public class AcHeaderInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.AcHeader";

    /**
     * Sent as X-Sign-Algorithm and compared in getHeaderSign; only this name makes the app key get
     * appended to the signing string.
     */
    public static final String SIGN_ALGORITHM = "HMAC1_SK";

    public static String HEADER_KEY_SOURCE_VERSION_CODE = "X-App-AppVersion";
    public static String HEADER_KEY_SOURCE_PKG_NAME = "X-App-AppPackage";

    /**
     * Set through setAppKey; OkHttp's addHeader rejects a null value, so intercept throws if no
     * key was set.
     */
    private static String APP_KEY;
    /**
     * HMAC key for X-Sign; when null or empty, hmacSHA1Encrypt fails inside its try and the
     * signature header is empty.
     */
    private static String APP_SECRET;

    private static String REGISTER_ID_PUSH = "";

    /**
     * False until setIsPkgAccountOversea runs; sent as true or false and passed on to the language
     * lookup.
     */
    private static boolean IS_PKG_ACCOUNT_OVERSEA;

    private Context mContext;

    public AcHeaderInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // addHeader appends, so a header the request already carries keeps its old value next to
        // the new one.
        Request.Builder builder = request.newBuilder();
        // The empty-string prefix turns a null result into the text null rather than passing null
        // to addHeader.
        String platform = "" + AcDeviceInfoUtil.getDeviceModel();
        // URL-encoding keeps free-text values within the ASCII characters OkHttp accepts in
        // headers; a space becomes +, e.g. Model X is sent as Model+X.
        builder.addHeader("X-Device-Model", URLEncoder.encode(platform, StandardCharsets.UTF_8.name()));

        String deviceHeightPixels = "" + AcDeviceInfoUtil.getPhysicalScreenHeight(mContext);
        builder.addHeader("X-Device-HT", deviceHeightPixels);

        String deviceWidthPixels = "" + AcDeviceInfoUtil.getPhysicalScreenWidth(mContext);
        builder.addHeader("X-Device-WD", deviceWidthPixels);

        String brand = "" + AcDeviceInfoUtil.getBrand();
        builder.addHeader("X-Device-Brand", URLEncoder.encode(brand, StandardCharsets.UTF_8.name()));

        String deviceCategory = "" + AcDeviceInfoUtil.getDeviceCategory(mContext);
        builder.addHeader("X-Device-HardwareType", URLEncoder.encode(deviceCategory, StandardCharsets.UTF_8.name()));

        String large_screen_device = "" + AcDeviceInfoUtil.isLargeScreenDevice(mContext);
        builder.addHeader("X-Device-LSD", large_screen_device);

        String reginCountry = AcDeviceInfoUtil.getRegionUserSet();
        // Values added without that prefix or encoding must be non-null, or addHeader throws.
        builder.addHeader("X-Context-Country", reginCountry);

        String timeZone = AcDeviceInfoUtil.getTimeZone();
        builder.addHeader("X-Context-TimeZone", timeZone);

        String maskRegion = AcDeviceInfoUtil.getRegionMark();
        builder.addHeader("X-Context-MaskRegion", maskRegion);

        String locale = AcDeviceInfoUtil.getLocal();
        builder.addHeader("X-Context-Locale", locale);

        String osVersion = "" + AcDeviceInfoUtil.getOplusOsRomVersion();
        builder.addHeader("X-Sys-RomVersion", URLEncoder.encode(osVersion, StandardCharsets.UTF_8.name()));

        String osVersionDetail = AcDeviceInfoUtil.getAndroidOsVersion();
        builder.addHeader("X-Sys-OsVersion", osVersionDetail);

        String androidSdkVersion = AcDeviceInfoUtil.getAndroidSDKVersion();
        builder.addHeader("X-Sys-AndroidVersion", androidSdkVersion);

        String buildNumber = "" + AcDeviceInfoUtil.getOplusOsRomVersionCode();
        builder.addHeader("X-Sys-OsVersionCode", buildNumber);

        String osBuildTime = "" + AcDeviceInfoUtil.getOsBuildTime();
        builder.addHeader("X-Sys-OsBuildTime", osBuildTime);

        String rpname = "" + AcDeviceInfoUtil.getOsProductName();
        builder.addHeader("X-Sys-RpName", URLEncoder.encode(rpname, StandardCharsets.UTF_8.name()));

        String rotaver = "" + AcDeviceInfoUtil.getOsOtaVersion();
        builder.addHeader("X-Sys-Rotaver", URLEncoder.encode(rotaver, StandardCharsets.UTF_8.name()));

        String packageName = "" + AcDeviceInfoUtil.getAccountAppPackageName(mContext);
        builder.addHeader("X-App-AcPackage", packageName);

        String versionCode = "" + AcDeviceInfoUtil.getAccountAppVersionCode(mContext);
        builder.addHeader("X-App-AcVersion", versionCode);

        String overseaClient = "" + IS_PKG_ACCOUNT_OVERSEA;
        builder.addHeader("X-App-OverseaClient", overseaClient);

        String hostPackage = AcDeviceInfoUtil.getHostAppPackageName(mContext);
        builder.addHeader("X-App-HostPackage", hostPackage);

        String hostVersion = AcDeviceInfoUtil.getHostAppVersionCode(mContext);
        builder.addHeader("X-App-HostVersion", hostVersion);

        String foldMode = AcDeviceInfoUtil.getFoldPhoneMode(mContext);
        builder.addHeader("X-App-FoldMode", foldMode);

        String deviceName = "" + AcDeviceInfoUtil.getDeviceName(mContext);
        builder.addHeader("X-Safety-DeviceName", URLEncoder.encode(deviceName, StandardCharsets.UTF_8.name()));

        String marketName = "" + AcDeviceInfoUtil.getPhoneMarketName();
        builder.addHeader("X-Safety-MarketName", URLEncoder.encode(marketName, StandardCharsets.UTF_8.name()));

        // V1 unless the request carries an AcNeedEncrypt annotation with another version.
        builder.addHeader("X-Envelope-Version", getEncryptVersion(request));

        builder.addHeader("X-Sign-Key", APP_KEY);

        builder.addHeader("X-App-AcAppKey", APP_KEY);

        builder.addHeader("X-Sign-Algorithm", SIGN_ALGORITHM);

        // One timestamp feeds both X-RequestTime and the signature, so the server can rebuild the
        // signing string from the header.
        long requestTime = System.currentTimeMillis();
        builder.addHeader("X-RequestTime", "" + requestTime);
        // The signature is computed from the original request, so none of the headers added here
        // are part of it.
        String sign = getHeaderSign(request, SIGN_ALGORITHM, "" + requestTime);
        builder.addHeader("X-Sign", "" + sign);

        String languageTag = "" + AcDeviceInfoUtil.getDeviceLanguageTag();

        builder.addHeader("X-LanguageTag", languageTag);

        String language = "" + AcDeviceInfoUtil.getDeviceLanguage(mContext, IS_PKG_ACCOUNT_OVERSEA);
        builder.addHeader("Accept-Language", language);

        return chain.proceed(builder.build());
    }

    /**
     * 获取请求接口注解信息，返回具体值
     * @param request
     * @return
     */
    private String getEncryptVersion(Request request) {
        AcNeedEncrypt needEncrypt = AcInterceptorUtils.getAnnotation(request,
                AcNeedEncrypt.class);
        return needEncrypt != null ? needEncrypt.version() : "V1";
    }

    public static void setAppKey(String appKey) {
        APP_KEY = appKey;
    }

    public static void setAppSecret(String appSecret) {
        APP_SECRET = appSecret;
    }

    public static void setIsPkgAccountOversea(boolean isPkgAcOversea) {
        IS_PKG_ACCOUNT_OVERSEA = isPkgAcOversea;
    }

    public static String getHeaderSign(Request request, String algorithm, String requestTime) {
        // TreeMap orders keys alphabetically as requestBody, requestTime, signAlgorithm; for an
        // empty body and time 1000 the string is
        // requestBody=&requestTime=1000&signAlgorithm=HMAC1_SK, then the app key is appended with
        // no separator before HMAC-SHA1 with the secret.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("signAlgorithm", algorithm);
        params.put("requestBody", calculateBodyMd5(request.body()));
        params.put("requestTime", requestTime);

        String signParams = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up the stream drops null values, while the loop below writes them as
            // key=null, so both paths match only when no value is null.
            signParams = params.entrySet().stream()
                    .filter(entry -> entry.getValue() != null)
                    .map(entry -> entry.getKey() + "=" + entry.getValue())
                    .collect(Collectors.joining("&"));
        } else {
            List<Map.Entry<String, String>> listParams = new ArrayList<>(params.entrySet());
            Collections.sort(listParams, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });

            for (int i = 0; i < listParams.size(); i++) {
                Map.Entry<String, String> entry = listParams.get(i);
                if (entry == null) {
                    continue;
                }
                String head = entry.getKey() + "=" + entry.getValue();
                // The & is left off the last pair, e.g. three pairs give a=1&b=2&c=3.
                signParams += (i == listParams.size() - 1) ? head : head + "&";
            }
        }

        // The comparison is case-insensitive, so hmac1_sk also appends the key.
        if (SIGN_ALGORITHM.equalsIgnoreCase(algorithm)) {
            signParams += APP_KEY;
        }

        return hmacSHA1Encrypt(signParams, APP_SECRET);
    }

    private static String calculateBodyMd5(RequestBody requestBody) {

        // Serialises the body into an okio Buffer and hashes all its bytes; no body or a failed
        // write yields an empty string, so the signing string then holds requestBody=.
        byte[] bytes = null;
        try {
            if (requestBody != null) {
                final Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                // getBuffer returns the same Buffer, so readByteArray drains everything writeTo
                // produced.
                bytes = buffer.getBuffer().readByteArray();
                buffer.close();
            }
        } catch (IOException ex) {
            Log.e(TAG,"calculateBodyMd5 Exception " + ex.getMessage());
        }

        if (bytes != null) {
            String md5 = AcMd5Utils.calcMd5(bytes);
            Log.i(TAG,"calculate  bytes.length:" + bytes.length + ", md5:" + md5);
            return md5;
        } else {
            Log.e(TAG,"calculateBodyMd5 readByteArray empty");
            return "";
        }
    }

    private static String hmacSHA1Encrypt(String encryptText, String encryptKey) {
        try {
            // A null key throws, and an empty key makes SecretKeySpec throw
            // IllegalArgumentException; both are caught and give an empty signature.
            Key sk = new SecretKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sk);
            byte[] result = mac.doFinal(encryptText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG,"hmacSHA1Encrypt Exception " + e.getMessage());
        }
        return "";
    }

    public static void setRegisterIdPush(String registerId) {
        // Null or empty ids are ignored, leaving the previous value in place.
        if (!TextUtils.isEmpty(registerId)) {
            REGISTER_ID_PUSH = registerId;
        }
    }
}
