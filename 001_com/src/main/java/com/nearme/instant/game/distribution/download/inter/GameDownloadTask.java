/*
 * Describes one download request: source URL and alternate URLs, expected MD5 values, destination
 * path, size, retry and verification switches, protocols, headers and a tag. A task is made either
 * through the nested Builder, whose build() takes a fresh id from a shared static counter, or by
 * copying an existing task, which keeps the same id. After creation only the IP, the cost and the
 * id have setters. The request fields are package-private, so code in the same package can still
 * write them.
 */
package com.nearme.instant.game.distribution.download.inter;

import com.nearme.network.internal.Request;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description :download task
 */
public class GameDownloadTask {

    public static final String HEADER_SOURCE_CODE = "sourceCode";

    /**
     * Download task Id generator
     */
    private static AtomicInteger mIdGenerator = new AtomicInteger(1000);

    /**
     * Collects settings before a task exists. Unset fields keep Java defaults (null or 0), except
     * enableRetry and enableMd5, which start true. Each setter returns the builder so calls can be
     * chained. build() may be called more than once, and each call produces a task with a new id.
     */
    public static class Builder {
        private String downloadUrl;
        private String md5;
        private String headerMd5;
        private String savePath;
        private long size;
        private int retryTimes;
        private boolean enableRetry = true;

        private boolean bulkingDownload = false;

        private List<Request.Protocol> protocols;
        private List<String> downloadUrlsV2;
        private String tag;
        private boolean enableMd5 = true;
        Map<String, String> headers;

        public GameDownloadTask build() {
            return new GameDownloadTask(this);
        }

        public Builder setBulkingDownload(boolean bulkingDownload) {
            this.bulkingDownload = bulkingDownload;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setDownloadUrlsV2(List<String> downloadUrlsV2) {
            this.downloadUrlsV2 = downloadUrlsV2;
            return this;
        }

        public Builder setEnableMd5(boolean enableMd5) {
            this.enableMd5 = enableMd5;
            return this;
        }

        public Builder setEnableRetry(boolean enableRetry) {
            this.enableRetry = enableRetry;
            return this;
        }

        public Builder setHeaderMd5(String headerMd5) {
            this.headerMd5 = headerMd5;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setProtocols(List<Request.Protocol> protocols) {
            this.protocols = protocols;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

    }

    /**
     * Download URL
     */
    String downloadUrl;

    /**
     * downloadIP
     */
    String downloadIp;

    /**
     * Md5 for downloading
     */
    String md5;

    String headerMd5;
    /**
     * Save Path for downloaded file;
     */
    String savePath;

    /**
     * Download file size
     */
    long size;

    /**
     * Retry times to download;
     */
    int retryTimes;

    /**
     * Enable Retry
     */

    boolean enableRetry;
    /**
     * Bulking download or not
     */
    boolean bulkingDownload;

    /**
     * Download task Id
     */
    int taskId;

    /**
     * Tag
     */
    String tag;

    /**
     * 是否支持MD5校验。
     */
    boolean enableMd5;

    /**
     * Final and without a setter, so it stays whatever list the builder or source task held,
     * possibly null.
     */
    private final List<Request.Protocol> protocols;


    /**
     * 下载备用resURL
     */
    List<String> downloadUrlsV2;


    /**
     * 下载CDN时的header
     */
    Map<String, String> headers;


    /**
     * download cost time
     */
    long downloadCost = -1;


    @Override
    public String toString() {
        // Leaves out downloadIp and downloadCost, so those two values never appear in this text.
        return "DownloadTask{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", savePath='" + savePath + '\'' +
                ", size=" + size +
                ", retryTimes=" + retryTimes +
                ", enableRetry=" + enableRetry +
                ", bulkingDownload=" + bulkingDownload +
                ", taskId=" + taskId +
                ", tag='" + tag + '\'' +
                ", enableMd5=" + enableMd5 +
                ", protocols=" + protocols +
                ", downloadUrlsV2=" + downloadUrlsV2 +
                ", headers=" + headers +
                '}';
    }

    /**
     * Copies field by field, including taskId, so the copy and the source share one id. Lists and
     * the header map are assigned by reference, so changing them through either task affects both.
     * downloadIp and downloadCost are not copied and start as null and -1.
     */
    public GameDownloadTask(GameDownloadTask task) {
        this.downloadUrl = task.downloadUrl;
        this.md5 = task.md5;
        this.headerMd5 = task.headerMd5;
        this.savePath = task.savePath;
        this.size = task.size;
        this.retryTimes = task.retryTimes;
        this.enableRetry = task.enableRetry;
        this.bulkingDownload = task.bulkingDownload;
        this.taskId = task.taskId;
        this.tag = task.tag;
        this.enableMd5 = task.enableMd5;
        this.protocols = task.protocols;
        this.downloadUrlsV2 = task.downloadUrlsV2;
        this.headers = task.headers;
    }

    /**
     * Private, so it is reached only through Builder.build(). The builder's collections are kept
     * by reference, so a builder reused after build() still shares them with the task.
     */
    private GameDownloadTask(Builder builder) {
        this.downloadUrl = builder.downloadUrl;
        this.md5 = builder.md5;
        this.headerMd5 = builder.headerMd5;
        this.savePath = builder.savePath;
        this.size = builder.size;
        this.retryTimes = builder.retryTimes;
        this.enableRetry = builder.enableRetry;
        this.bulkingDownload = builder.bulkingDownload;
        this.taskId = mIdGenerator.incrementAndGet();
        this.tag = builder.tag;
        this.enableMd5 = builder.enableMd5;
        this.protocols = builder.protocols;
        this.downloadUrlsV2 = builder.downloadUrlsV2;
        this.headers = builder.headers;
    }

    public boolean getBulkingDownload() {
        return bulkingDownload;
    }

    public long getDownloadCost() {
        return downloadCost;
    }

    public String getDownloadIp() {
        return downloadIp;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getDownloadUrlsV2() {
        return downloadUrlsV2;
    }

    public boolean getEnableMd5() {
        return enableMd5;
    }

    public boolean getEnableRetry() {
        return enableRetry;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMd5() {
        return md5;
    }

    public List<Request.Protocol> getProtocols() {
        return protocols;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public String getTag() {
        return tag;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setDownloadCost(long downloadCost) {
        this.downloadCost = downloadCost;
    }

    /**
     * Needed because neither the builder nor the copy constructor fills the IP.
     */
    public void setDownloadIp(String downloadIp) {
        this.downloadIp = downloadIp;
    }

    /**
     * Replaces the id assigned by the counter, and nothing here checks that the new value is
     * unused.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
