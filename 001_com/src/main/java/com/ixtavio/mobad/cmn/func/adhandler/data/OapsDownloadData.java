/*
 * Collects the download package, channel, tracking fields and click score for a store download,
 * reported as action type 1. create also parses the material's download URL for an atd flag and
 * for the tk_ext, style and token query parameters, using UrlUtils.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.cmn.func.utils.UrlUtils;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class OapsDownloadData implements IActionData {
    public final String downloadPkgName;
    public final String downloadChannel;
    public final String traceId;
    public final String trackContent;
    public final String trackReference;
    public final String clkScore;
    public final boolean atd;
    public final String tkExt;
    public final String style;
    public final String token;

    public OapsDownloadData(String downloadPkgName, String downloadChannel,String traceId,String trackConent,String trackReference, String clkScore,boolean atd,String tkExt, String style, String token) {
        this.downloadPkgName = downloadPkgName;
        this.downloadChannel = downloadChannel;
        this.traceId=traceId;
        this.trackContent=trackConent;
        this.trackReference=trackReference;
        this.clkScore = clkScore;
        this.atd = atd;
        this.tkExt = tkExt;
        this.style = style;
        this.token = token;
    }

    public static OapsDownloadData create(MaterialData materialData, String clkScore) {
        String downloadUrl = materialData.getDownloadUrl();
        // Defaults used when the download URL is empty: atd stays true and the three parameters
        // stay null.
        boolean atd = true;
        String tkExt = null;
        String style = null;
        String token = null;
        if (!TextUtils.isEmpty(downloadUrl)){
            // A plain substring test over the whole URL. For example, a URL ending in
            // ?atd=false&style=2 sets atd to false, while any URL without that exact text leaves
            // it true.
            atd = !downloadUrl.contains("atd=false");
            tkExt = UrlUtils.extractUrlParameter(downloadUrl,"tk_ext");
            style = UrlUtils.extractUrlParameter(downloadUrl,"style");
            token = UrlUtils.extractUrlParameter(downloadUrl,"token");
        }
        // validData depends only on the package name, so a missing or empty download URL still
        // gives valid data.
        return new OapsDownloadData(materialData.getDownloadPkgName(),materialData.getDlChannel(),materialData.getTraceId(),materialData.getTrackContent(),materialData.getTrackReference(), clkScore,atd,tkExt,style,token);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(downloadPkgName);
    }
}
