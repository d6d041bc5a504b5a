/*
 * Carries the state of one package download as public mutable fields with matching getters and
 * setters: package name, status, progress percentage, total size, speed, error code and source
 * trace id. Equality compares toString output, so every field takes part in it.
 */
package app.core;

/**
 * 下载信息
 */
public class DownloadInfo {
    /**
     * Nine consecutive constants, -10001 through -10009; nothing in this class assigns them.
     */
    public static final int ERROR_CODE_1 = -10001;
    public static final int ERROR_CODE_2 = -10002;
    public static final int ERROR_CODE_3 = -10003;
    public static final int ERROR_CODE_4 = -10004;
    public static final int ERROR_CODE_5 = -10005;
    public static final int ERROR_CODE_6 = -10006;
    public static final int ERROR_CODE_7 = -10007;
    public static final int ERROR_CODE_8 = -10008;
    public static final int ERROR_CODE_9 = -10009;

    public String pkgName; //待下载的包名

    public int status;

    public float percent; // 百分比

    public long totalLength; // 总大小
    public long speed; // 下载速度

    public int errorCode;

    public String clientTraceId; // 下载来源

    public DownloadInfo() {}

    public DownloadInfo(String pkgName, int status, float percent, long totalLength, long speed, int errorCode) {
        // Delegates with an empty clientTraceId, so toString shows clientTraceId='' rather than
        // clientTraceId='null'.
        this(pkgName, status, percent, totalLength, speed, errorCode, "");
    }

    public DownloadInfo(String pkgName, int status, float percent, long totalLength, long speed, int errorCode, String clientTraceId) {
        this.pkgName = pkgName;
        this.status = status;
        this.percent = percent;
        this.totalLength = totalLength;
        this.speed = speed;
        this.errorCode = errorCode;
        this.clientTraceId = clientTraceId;
    }

    public String getClientTraceId() {
        return clientTraceId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public float getPercent() {
        return percent;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getSpeed() {
        return speed;
    }

    @Override
    public boolean equals(Object o) {
        // An object of any type whose toString yields the identical text counts as equal, and a
        // null field prints as null, so two instances with null pkgName and otherwise equal values
        // match.
        if (o == null) {
            return false;
        }
        return this.toString().equals(o.toString());
    }

    public int getStatus() {
        return status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setClientTraceId(String clientTraceId) {
        this.clientTraceId = clientTraceId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        // Floats print in Java's default form, so percent 50 appears as 50.0; equals depends on
        // this exact text.
        return "DownloadInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", status=" + status +
                ", percent=" + percent +
                ", totalLength=" + totalLength +
                ", speed=" + speed +
                ", errorCode=" + errorCode +
                ", clientTraceId='" + clientTraceId + '\'' +
                '}';
    }
}
