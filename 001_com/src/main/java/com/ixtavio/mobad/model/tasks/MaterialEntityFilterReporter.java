/*
 * Builds a per-ad status string for a batch of fetched ads. Rejected ads are written straight into
 * the key-value builder with a disable code. Accepted ads register a MaterialResourceLoadReporter
 * under their ad id. markUrlState passes each URL's load state to every registered reporter.
 * getAdStates then appends each accepted ad's reporter summary after the entries already written
 * and URL-encodes the whole result.
 */
package com.ixtavio.mobad.model.tasks;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialEntityFilterReporter {

    /**
     * Status codes written as an ad's value. AD_ENABLE also prefixes accepted ads that carry
     * resource details.
     */
    protected static final int AD_ENABLE = 0;
    @Deprecated
    protected static final int AD_DISABLE_INSTALL_FILTER = 1;
    protected static final int AD_DISABLE_MATERIAL_ERROR = 2;
    protected static final int AD_DISABLE_VIDEO_MATERIAL_ERROR = 3;
    protected static final int AD_DISABLE_VIDEO_CACHE_ERROR = 4;
    protected static final int AD_DISABLE_NULL = 5;
    protected static final int AD_SPLASH_VIDEO_UNSUPPORTED = 6;
    protected static final int AD_DISABLE_UNINSTALL_FILTER = 7;
    protected static final int AD_DISABLE_DEEP_LINK_FILTER = 8;
    protected static final int AD_DISABLE_INSTALL_FILTER_NEW = 9;
    //广告检查失败
    protected static final int AD_DISABLE_CHECK_FAIL = 10;
    protected static final int AD_DISABLE_WX_MATERIAL_ERROR = 11;
    protected static final int AD_DISABLE_INTERACTIVE_MATERIAL_ERROR = 12;
    // 交互广告缓存错误
    protected static final int AD_DISABLE_INTERACTIVE_CACHE_MATERIAL_ERROR = 13;
    // 不支持交互广告
    protected static final int AD_DISABLE_INTERACTIVE_UNSUPPORTED = 14;

    private KeyValueStringBuilder mMap = new KeyValueStringBuilder();
    /**
     * Concurrent map from accepted ad ids to their resource reporters. Registering the same id
     * again replaces the earlier reporter.
     */
    private Map<String, MaterialResourceLoadReporter> mResourceReporterMap = new ConcurrentHashMap<>();

    public MaterialEntityFilterReporter() {

    }

    public String getAdStates() {
        Set<String> adDataSet = mResourceReporterMap.keySet();
        for(String key : adDataSet) {
            MaterialResourceLoadReporter value = mResourceReporterMap.get(key);
            String reportStr = value.build();
            if(TextUtils.isEmpty(reportStr)) {
                // An ad whose reporter recorded nothing is written as plain AD_ENABLE, for example
                // "id:0;".
                mMap.append(key, String.valueOf(AD_ENABLE));
            } else {
                String appendStr = "";
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(AD_ENABLE);
                    builder.append("-");
                    builder.append(reportStr);
                    // With a reporter summary, the value is AD_ENABLE, a dash and the JSON. It is
                    // URL-encoded, so its characters cannot clash with the ':' and ';' separators.
                    // If encoding fails, only the enable code is kept.
                    appendStr = URLEncoder.encode(builder.toString());
                }
                catch(Exception e) {
                    appendStr = String.valueOf(AD_ENABLE);
                }
                mMap.append(key, appendStr);
            }
        }
        String adMap = mMap.build();
        if(!TextUtils.isEmpty(adMap)) {
            try {
                // The whole string is encoded once more, so reporter values end up encoded twice.
                // An encoding failure yields an empty string.
                adMap = URLEncoder.encode(adMap);
            }
            catch(Exception e) {
                adMap = "";
            }
        }
        return adMap;
    }

    /**
     * Written immediately, whereas enabled ads are added only inside getAdStates. Ads disabled
     * before that call therefore appear ahead of every enabled ad.
     */
    public MaterialEntityFilterReporter markDisableAd(int flag, String adId) {
        mMap.append(adId, String.valueOf(flag));
        return this;
    }

    /**
     * Ignored when the id is empty or the reporter is null, so such an ad is absent from the
     * report.
     */
    public MaterialEntityFilterReporter markEnableAd(String adId, MaterialResourceLoadReporter reporter) {
        if(!TextUtils.isEmpty(adId) && reporter != null) {
            mResourceReporterMap.put(adId, reporter);
        }
        return this;
    }

    /**
     * Offers the URL to every registered reporter. Each reporter updates only the slots where that
     * URL appears, so reporters without it are unchanged.
     */
    public void markUrlState(String iconUrl, int state) {
        if(mResourceReporterMap != null && mResourceReporterMap.size() > 0) {
            Collection<MaterialResourceLoadReporter> resourceList = mResourceReporterMap.values();
            for(MaterialResourceLoadReporter resourceReporter : resourceList) {
                if(resourceReporter != null) {
                    resourceReporter.markUrlState(iconUrl, state);
                }
            }
        }
    }
}
