/*
 * Holds the outcome of one download as a mutable record: two result codes, a message, the host and
 * IP used, the retry count, the file size and the time taken. The constructor fills every field
 * except the IP, which stays null until setDownloadIp is called. toString joins all eight values
 * into one line.
 */
package com.nearme.instant.game.distribution.download;

import androidx.annotation.NonNull;

public class DownloadResult {


    /**
     * Takes every value except the IP. newResultCode has no setter, so the value given here stays
     * unless code in the same package writes the field directly.
     */
    public DownloadResult(int resultCode, int newResultCode, String msg, String downloadHost, int retryTimes, long fileSize, long timeCost) {
        this.resultCode = resultCode;
        this.newResultCode = newResultCode;
        this.msg = msg;
        this.downloadHost = downloadHost;
        this.retryTimes = retryTimes;
        this.fileSize = fileSize;
        this.timeCost = timeCost;
    }

    int resultCode;
    int newResultCode;
    String msg;
    String downloadHost;
    /**
     * The constructor does not set this field, so it is null until setDownloadIp is called, and
     * toString then prints "null" for it.
     */
    String downloadIp;
    int retryTimes;
    long fileSize;
    long timeCost;

    @NonNull
    @Override
    public String toString() {
        return "resultCode =" + resultCode + ",newResultCode =" + newResultCode + ",msg =" + msg + ",downloadHost ="
                + downloadHost + ",downloadIp =" + downloadIp + ",retryTimes =" + retryTimes + ",fileSize =" + fileSize + ",timeCost =" + timeCost;
    }

    public String getDownloadHost() {
        return downloadHost;
    }

    public String getDownloadIp() {
        return downloadIp;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMsg() {
        return msg;
    }

    public int getNewResultCode() {
        return newResultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public void setDownloadHost(String downloadHost) {
        this.downloadHost = downloadHost;
    }

    public void setDownloadIp(String downloadIp) {
        this.downloadIp = downloadIp;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }
}
