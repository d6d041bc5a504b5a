/*
 * Adds device, version, locale and signature headers to outgoing requests, then logs the headers
 * once the response arrives. preIntercept hands each non-null request to initHeader, which first
 * checks whether OcsTool reports its library as loaded; if not, it only reports a statistics event
 * and adds no headers. Otherwise it builds a slash-joined user agent and a separate ocs string,
 * then feeds the ocs string, timestamp, open id, path and query into two chained signing steps.
 * localeInfo is built lazily once and shared by all later requests until setLocaleInfo replaces
 * it.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import com.heytap.cdo.client.OcsTool;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.URLConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * DESC: 拦截器通用部分
 */
public class AbstractInterceptor implements LegacyContract {

    public static final String TAG = "NetLog";

    public static final String KEY_PRODUCT_ID = "pid";
    public static final String PARAM         = "ocs";
    public static final String TIMESTAMP     = "t";
    public static final String SIGN          = "sign";
    public static final String UA            = "User-Agent";
    public static final String CHANNEL       = "ch";
    public static final String SG            = "sg";
    public static final String ID            = "id";
    public static final String KEY           = "oak";
    public static final String FIELD_LOCALE  = "locale";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ACCEPT = "Accept";
    public static final String QUICGAME_CONTENT_TYPE = "application/re-jits-protostuff";
    public static final String CUSTOM_URL = "gc29";
    public static final String ERROR_MSG = "gc33";
    /**
     * Cached locale string; null means it is rebuilt from the device on the next request, while a
     * value given to setLocaleInfo is used as is.
     */
    public String localeInfo = null;
    /**
     * Joins language and country with a hyphen and appends the region after a semicolon only when
     * it is non-empty, e.g. "en", "US" and region "IN" give "en-US;IN", while an empty region
     * gives "en-US".
     */
    private static String getLocaleInfo(){
        String region = AppUtil.getRegion();
        Locale locale = Locale.getDefault();
        String languageAndCountry = locale.getLanguage() + "-" + locale.getCountry();
        String locateInfo = languageAndCountry;
        if (!TextUtils.isEmpty(region)){
            locateInfo += (";" + region);
        }
        return locateInfo;
    }

    private void initHeader(final Request request) {
        // When the library is not loaded, no header is added at all; only a statistics event
        // carrying the original URL is sent.
        if(!OcsTool.getInstance().isSoLoaded()) {
            try {
                Map<String,String> customProp= new HashMap<>();
                customProp.put(CUSTOM_URL, "" + request.getOriginUrl());
                customProp.put(ERROR_MSG, "sign failed");
                StatisticsReporter.report(AppUtil.getAppContext(), "20052005", "101", customProp, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (localeInfo == null){
                localeInfo = getLocaleInfo();
            }
            String openId = DeviceUtil.getOpenId();
            int intVersion = DeviceUtil.getOSIntVersion();
            String mOSName = DeviceUtil.getOSName();
            String models = Build.MODEL;
            // This single timestamp is reused for the t header and both signatures, so all three
            // carry the same value.
            long timeStamp = System.currentTimeMillis();
            StringBuilder uaBuilder = new StringBuilder(DeviceUtil.getPhoneBrand());
            uaBuilder.append("/").append(Build.MODEL).append("/").append(intVersion).append("/").append(mOSName).append("/").append(DeviceUtil.getMobileRomVersion());
            uaBuilder.append("/").append(AppConfig3.PLATFORM);
            // The ocs string copies the user agent up to the platform field and then diverges: the
            // user agent adds channel and version code, while ocs adds ROM name and version code.
            StringBuilder ocsBuilder = new StringBuilder(uaBuilder.toString());
            uaBuilder.append("/").append(AppConfig3.CHANNEL_ID).append("/").append(AppUtil.getAppVersionCode(AppUtil.getAppContext()));
            ocsBuilder.append("/").append(DeviceUtil.getRomName());
            ocsBuilder.append("/").append(AppUtil.getAppVersionCode(AppUtil.getAppContext()));
            //进行url编码
            String userAgent = uaBuilder.toString();
            // An encoding failure is swallowed and the raw string is kept; Java guarantees UTF-8
            // support, so this branch is not expected to run.
            try {
                userAgent = URLEncoder.encode(userAgent, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
            }
            String encoderHost = ocsBuilder.toString();
            try {
                encoderHost = URLEncoder.encode(encoderHost, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
            }
            request.addHeader(KEY_PRODUCT_ID, AppConfig3.PRODUCT_ID);
            request.addHeader(UA, userAgent);
            request.addHeader(TIMESTAMP, String.valueOf(timeStamp));
            request.addHeader(ID, openId);
            request.addHeader(PARAM, encoderHost);
            request.addHeader(CHANNEL, AppConfig3.CHANNEL_ID + "");
            String key="";
            // Catching Throwable means a failure here only drops the oak header and reports it;
            // the signing below still runs.
            try {
                //签名key
                key=OcsTool.b("104");
                request.addHeader(KEY, key);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    Map<String,String> customProp= new HashMap<>();
                    customProp.put(CUSTOM_URL, "" + request.getOriginUrl());
                    customProp.put(ERROR_MSG, "" + e.getMessage());
                    StatisticsReporter.report(AppUtil.getAppContext(), "20052005", "102", customProp, 2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            request.addHeader(FIELD_LOCALE, localeInfo);
            //签名
            String path = "";
            String query = "";
            // A malformed URL leaves path and query empty, so the signature is then computed over
            // the ocs string, timestamp and open id alone.
            try {
                URI uri = new URI(request.getUrl());
                query = uri.getQuery();
                if (TextUtils.isEmpty(query)) {
                    query = "";
                }
                path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    path = "";
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            try{
                // The signed text is the encoded ocs string followed by timestamp, open id, path
                // and query with no separators, and its length is passed alongside it.
                StringBuilder signBuilder = new StringBuilder(encoderHost);
                signBuilder.append(timeStamp).append(openId).append(path).append(query);
                String signWithKey=OcsTool.c(signBuilder.toString(),signBuilder.length());
                request.addHeader(SIGN,signWithKey);
                // Path plus query is the second signing input; it is URL-encoded below before use.
                String keyBuilder = path + query;
                //二次签名
                try {
                    String originUrl = request.getOriginUrl();
                    // Only URLs on the game host that also target the jits or update services get
                    // the protostuff Content-Type and Accept headers; all other URLs are only
                    // logged.
                    if (URLConfig.isGameHost(originUrl) && (URLConfig.isJitsService(originUrl) || URLConfig.isUpdateService(originUrl))){
                        QGLog.d(TAG, "header attach : "+CONTENT_TYPE+":"+QUICGAME_CONTENT_TYPE+"url:" + originUrl);
                        request.addHeader(CONTENT_TYPE, QUICGAME_CONTENT_TYPE);
                        request.addHeader(ACCEPT, QUICGAME_CONTENT_TYPE);
                    } else{
                        QGLog.d(TAG, "header not attach : "+CONTENT_TYPE+":"+QUICGAME_CONTENT_TYPE+"url:" + originUrl);
                    }

                    keyBuilder = URLEncoder.encode(keyBuilder, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // The second signature takes the encoded path and query, the open id joined to the
                // timestamp, and the first signature, so it depends on the sign value computed
                // above.
                String encodedSign = OcsTool.buildRequestKey(request, keyBuilder, openId + timeStamp, signWithKey);
                request.addHeader(SG, encodedSign);

            }catch(Throwable e){
                e.printStackTrace();
                try {
                    Map<String,String> customProp= new HashMap<>();
                    customProp.put(CUSTOM_URL, "" + request.getOriginUrl());
                    customProp.put(ERROR_MSG, "" + e.getMessage());
                    StatisticsReporter.report(AppUtil.getAppContext(), "20052005", "102", customProp, 2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The open id and full user agent are written to the log only when this debug flag is
            // set.
            if(AppConfig3.DEBUG){
                QGLog.i(TAG,"[uaBuild:"+uaBuilder.toString()+"][ocsBuild:"+ocsBuilder.toString()+"][openid:"+openId+"][CHANNEL:"+AppConfig3.CHANNEL_ID+"][locale:"+localeInfo+"]");
            }
        }
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }

    @Override
    public void preIntercept(Request request) {
        // A null request is skipped, so initHeader always receives a non-null request.
        if (request != null){
            initHeader(request);
        }
    }

    @Override
    public void afterIntercept(Request request, NetworkResponse response, Exception error) {
        // Logs the headers as they stand after preIntercept, including both signatures when they
        // were produced.
        QGLog.d(TAG, "headers="+request.getRequestHeader());
    }
    
    /**
     * Replaces the cached locale; passing null makes the next request rebuild it from the device.
     */
    public void setLocaleInfo(String info) {
        localeInfo = info;
    }

}
