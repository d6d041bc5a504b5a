/*
 * Describes an app download for an ad: a URL, a package name, an MD5, an app name, a business
 * trace ID and an optional listener, reported as action type 7. It is built either from
 * AppDownloadData through create or from explicit strings. validData requires a non-empty URL and
 * a non-empty package name.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerCombination;
import com.ixtavio.mobad.core.data.model.data.AppDownloadData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class DownloaderData implements IActionData {
    public final String url;
    public final String pkgName;
    public final String md5;
    public final String appName;
    public final String bizTraceId;
    public final AdHandlerCombination.DownloaderListener downloaderListener;

    public DownloaderData(AppDownloadData data, String bizTraceId, AdHandlerCombination.DownloaderListener listener) {
        // The listener is kept even when the download data below is rejected.
        downloaderListener = listener;
        // All or nothing: if the data is null or lacks a URL or a package name, the MD5 and app
        // name are dropped too and every download field becomes null. bizTraceId is kept in both
        // cases.
        if (data != null && !TextUtils.isEmpty(data.getUrl()) && !TextUtils.isEmpty(data.getPkgName())) {
            this.url = data.getUrl();
            this.pkgName = data.getPkgName();
            this.md5 = data.getMd5();
            this.appName = data.getAppName();
            this.bizTraceId = bizTraceId;
        } else {
            this.url = null;
            this.pkgName = null;
            this.md5 = null;
            this.appName = null;
            this.bizTraceId = bizTraceId;
        }
    }

    /**
     * materialData must not be null; a null AppDownloadData inside it just produces invalid data.
     */
    public static DownloaderData create(MaterialData materialData, AdHandlerCombination.DownloaderListener listener) {
        return new DownloaderData(materialData.getAppDownloadData(), materialData.getBizTraceId(), listener);
    }

    /**
     * This form takes no listener, so downloaderListener is always null here.
     */
    public DownloaderData(String url, String pkgName, String md5, String appName, String bizTraceId) {
        this.url = url;
        this.pkgName = pkgName;
        this.md5 = md5;
        this.appName = appName;
        this.bizTraceId = bizTraceId;
        downloaderListener = null;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(pkgName);
    }
}
