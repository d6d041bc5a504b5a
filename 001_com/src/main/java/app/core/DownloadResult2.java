package app.core;

/**
 * The result of fetching a package (or its snapshot) for the distribution: a result code (0 for
 * success, the 3xx codes for what the remote info says) and the download's own error code.
 */
public class DownloadResult2 {
    private int resultCode;
    private int errorCode;

    public DownloadResult2(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
