/*
 * Describes one file download: its source URLs, checksums, target path, size, retry and protocol
 * settings, plus a params map of extra key-value data. Callers fill a DownloadRequestBuilder with
 * chained setters and call build, which copies every builder field into a new request and gives it
 * a fresh taskId from the shared static counter. The copy constructor duplicates an existing
 * request and keeps its taskId. In both constructors the lists and the headers map are shared by
 * reference, while params is copied entry by entry into the request's own map.
 */
package app.core;

import com.nearme.network.internal.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载任务
 */
public class DownloadRequest {

    /**
     * Shared by every request in the process. incrementAndGet runs before the value is used, so
     * the first built request gets 1001 and the next 1002. Atomic increments keep two builds on
     * different threads from getting the same id. Past Integer.MAX_VALUE the counter wraps to
     * negative values.
     */
    public static AtomicInteger nextTaskId = new AtomicInteger(1000);
    public String downloadUrl;
    /** 备用下载地址 */
    public String fallbackUrl;
    public String md5;
    public String headerMd5;
    public String savePath;
    public long size;
    public int retryTimes;
    public boolean enableRetry;
    public boolean bulkingDownload;
    public int taskId;
    public String tag;
    public boolean enableMd5;
    /**
     * Final, so it is fixed at construction. The list itself belongs to the caller and is not
     * copied, so later changes to it show through.
     */
    public final List<Request.Protocol> protocols;
    public List<String> downloadUrlsV2;
    /**
     * This is the same map object as the builder's or the source request's. It stays null when
     * setHeaders was never called.
     */
    public Map<String, String> headers;
    /** The parameters of an oaps store download request, into which QueryParamBuilder.fillRequestParams writes its target. */
    public final Map<String, Object> params = new HashMap<>();

    public static final String SOURCE_CODE = "sourceCode";

    public boolean isBulkingDownload() {
        return bulkingDownload;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public List<String> getDownloadUrlsV2() {
        return downloadUrlsV2;
    }

    public boolean isEnableMd5() {
        return enableMd5;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public Map<String, Object> getParams() {
        return params;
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

    /**
     * Leaves out fallbackUrl and params, so two requests that differ only in those print the same
     * text.
     */
    @Override
    public String toString() {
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
     * Copies field by field, so the copy keeps the source's taskId instead of drawing a new one
     * from nextTaskId. A null task throws NullPointerException on the first read.
     */
    public DownloadRequest(DownloadRequest task) {
        this.downloadUrl = task.downloadUrl;
        this.fallbackUrl = task.fallbackUrl;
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
        // protocols, downloadUrlsV2 and headers end up shared between both requests, so editing
        // one of those collections changes both.
        this.protocols = task.protocols;
        this.downloadUrlsV2 = task.downloadUrlsV2;
        this.headers = task.headers;
        // putAll gives the copy its own params map with the same entries, so later puts on either
        // request stay separate. The values themselves are not cloned.
        this.params.putAll(task.params);
    }

    /**
     * Reads the builder through its static getters, except headers and params, which are read as
     * fields. Only this constructor advances nextTaskId.
     */
    public DownloadRequest(DownloadRequestBuilder builder) {
        this.downloadUrl = DownloadRequestBuilder.getDownloadUrl(builder);
        this.fallbackUrl = DownloadRequestBuilder.getFallbackUrl(builder);
        this.md5 = DownloadRequestBuilder.getMd5(builder);
        this.headerMd5 = DownloadRequestBuilder.getHeaderMd5(builder);
        this.savePath = DownloadRequestBuilder.getSavePath(builder);
        this.size = DownloadRequestBuilder.getSize(builder);
        this.retryTimes = DownloadRequestBuilder.getRetryTimes(builder);
        this.enableRetry = DownloadRequestBuilder.isEnableRetry(builder);
        this.bulkingDownload = DownloadRequestBuilder.isBulkingDownload(builder);
        // Each call to build takes a new id even if the result is thrown away, so ids can have
        // gaps.
        this.taskId = nextTaskId.incrementAndGet();
        this.tag = DownloadRequestBuilder.getTag(builder);
        this.enableMd5 = DownloadRequestBuilder.isEnableMd5(builder);
        this.protocols = DownloadRequestBuilder.getProtocols(builder);

        // The getter returns a raw List, so this assignment compiles as an unchecked conversion
        // with no element type check.
        List downloadUrlsV2 = DownloadRequestBuilder.getDownloadUrlsV2(builder);
        this.downloadUrlsV2 = downloadUrlsV2;
        this.headers = builder.headers;
        // Takes a snapshot of the builder's params at build time. putExtra or setPackageName calls
        // after build do not reach this request. Building twice gives two requests with equal
        // params but distinct ids.
        this.params.putAll(builder.params);
    }

    /** A store download request (DownloadApi): its package and operation go into the params. */
    public static DownloadRequestBuilder newBuilder() {
        return new DownloadRequestBuilder();
    }

    /**
     * Fields start as null or 0 except enableRetry and enableMd5, which default to true, and
     * bulkingDownload, which defaults to false. One builder can be built many times.
     */
    public static class DownloadRequestBuilder {
        public String downloadUrl;
        public String fallbackUrl;
        public String md5;
        public String headerMd5;
        public String savePath;
        public long size;
        public int retryTimes;
        public boolean enableRetry = true;
        public boolean bulkingDownload = false;
        public String tag;
        public boolean enableMd5 = true;
        public List<Request.Protocol> protocols;
        public List<String> downloadUrlsV2;
        public Map<String, String> headers;

        /**
         * These static readers take the builder as an argument; the DownloadRequest constructor
         * calls them to pull each value.
         */
        public static String getDownloadUrl(DownloadRequestBuilder builder) {
            return builder.downloadUrl;
        }

        public static String getTag(DownloadRequestBuilder builder) {
            return builder.tag;
        }

        public static boolean isEnableMd5(DownloadRequestBuilder builder) {
            return builder.enableMd5;
        }

        /**
         * Returns the raw List type, so element types are not checked here.
         */
        public static List getProtocols(DownloadRequestBuilder builder) {
            return builder.protocols;
        }

        public static List getDownloadUrlsV2(DownloadRequestBuilder builder) {
            return builder.downloadUrlsV2;
        }

        public static String getFallbackUrl(DownloadRequestBuilder builder) {
            return builder.fallbackUrl;
        }

        public static String getMd5(DownloadRequestBuilder builder) {
            return builder.md5;
        }

        public static String getHeaderMd5(DownloadRequestBuilder builder) {
            return builder.headerMd5;
        }

        public static String getSavePath(DownloadRequestBuilder builder) {
            return builder.savePath;
        }

        public static long getSize(DownloadRequestBuilder builder) {
            return builder.size;
        }

        public static int getRetryTimes(DownloadRequestBuilder builder) {
            return builder.retryTimes;
        }

        public static boolean isEnableRetry(DownloadRequestBuilder builder) {
            return builder.enableRetry;
        }

        public static boolean isBulkingDownload(DownloadRequestBuilder builder) {
            return builder.bulkingDownload;
        }

        public DownloadRequestBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public DownloadRequestBuilder setTag(String tag){
            this.tag = tag;
            return this;
        }

        /**
         * Does not check that downloadUrl, savePath or any other field is set; missing values pass
         * through as null or 0.
         */
        public DownloadRequest  build() {
            return new DownloadRequest(this);
        }

        public DownloadRequestBuilder setBulkingDownload(boolean bulkingDownload) {
            this.bulkingDownload = bulkingDownload;
            return this;
        }

        public DownloadRequestBuilder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public DownloadRequestBuilder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public DownloadRequestBuilder setDownloadUrlsV2(List<String> downloadUrlsV2) {
            this.downloadUrlsV2 = downloadUrlsV2;
            return this;
        }

        public DownloadRequestBuilder setEnableMd5(boolean enableMd5) {
            this.enableMd5 = enableMd5;
            return this;
        }

        public DownloadRequestBuilder setEnableRetry(boolean enableRetry) {
            this.enableRetry = enableRetry;
            return this;
        }

        public DownloadRequestBuilder setHeaderMd5(String headerMd5) {
            this.headerMd5 = headerMd5;
            return this;
        }

        public DownloadRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public DownloadRequestBuilder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadRequestBuilder setProtocols(List<Request.Protocol> protocols) {
            this.protocols = protocols;
            return this;
        }

        public DownloadRequestBuilder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public DownloadRequestBuilder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * setPackageName, setChannel, setModule, setTransferStatData, setShowNotify, setToken and
         * setOperation each pass this map to ExtraParams.create2 and call one setter on the
         * result. putExtra writes to the map directly.
         */
        public final Map<String, Object> params = new HashMap<>();

        /**
         * Passes the same params map on every call, so all the chained setters act on one map.
         */
        public DownloadRequestBuilder setPackageName(String packageName) {
            ExtraParams.create2(params).setPkg(packageName);
            return this;
        }

        /** The download's caller fields for the store (NearmePackageProviderImpl), in the request's params. */
        public DownloadRequestBuilder setChannel(String channel) {
            ExtraParams.create2(params).setChannel(channel);
            return this;
        }

        /**
         * Stores the value under the given key as is. A second call with the same key replaces the
         * first value, as HashMap does.
         */
        public DownloadRequestBuilder putExtra(String key, String value) {
            params.put(key, value);
            return this;
        }

        public DownloadRequestBuilder setModule(String module) {
            ExtraParams.create2(params).setStyle(module);
            return this;
        }

        public DownloadRequestBuilder setTransferStatData(String transferStatData) {
            ExtraParams.create2(params).setTransferStatData(transferStatData);
            return this;
        }

        /**
         * Takes an int, unlike the string setters around it, and hands it on unchanged.
         */
        public DownloadRequestBuilder setShowNotify(int showNotify) {
            ExtraParams.create2(params).setShowNoti(showNotify);
            return this;
        }

        public DownloadRequestBuilder setToken(String token) {
            ExtraParams.create2(params).setToken(token);
            return this;
        }

        /** The store's operation on the task (ExtraParams' type): 2 pauses it, 3 cancels it. */
        public DownloadRequestBuilder setOperation(int operation) {
            ExtraParams.create2(params).setType(operation);
            return this;
        }
    }

}
