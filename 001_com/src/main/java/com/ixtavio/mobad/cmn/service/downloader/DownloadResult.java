/*
 * Pairs a download status code with a completion percentage for status queries.
 */
package com.ixtavio.mobad.cmn.service.downloader;

/**
 * 下载结果
 */
public class DownloadResult {
    //下载状态
    public int mStatus;
    //下载百分比
    public int mPercent;

    public DownloadResult(int status, int percent) {
        mStatus = status;
        this.mPercent = percent;
    }
}
