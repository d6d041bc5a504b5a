/*
 * Download task states, each tied to a fixed integer code; index() gives a state's code and
 * valueOf(int) turns a code back into a state.
 */
package com.fenrenia.oaps.api.download;

/**
 * Download task states
 */
public enum DownloadStatus {
    UNINITIALIZED(-1),

    /**
     * 任务已开始 Start download
     */
    STARTED(0),

    /**
     * 执行准备下载 Prepare to downloading
     */
    PREPARE(1),

    /**
     * 下载任务暂停 Paused
     */
    PAUSED(2),

    /**
     * 下载任务结束 Downloaded
     */
    FINISHED(3),

    /**
     * Installing
     */
    INSTALLING(4),
    
    /**
     * Installed
     */
    INSTALLED(5),

    /**
     * Failed
     */
    FAILED(8),

    /**
     * Update
     */
    UPDATE(11),

    /**
     * Reserved
     */
    RESERVED(12);

    /**
     * Integer code set in the constant list; index() and valueOf(int) must be kept in step
     * whenever a state is added or renumbered.
     */
    private int index;

    /**
     * Overload beside the generated valueOf(String). Codes are not contiguous: 6, 7, 9 and 10 have
     * no state, so valueOf(7) falls to default and returns UNINITIALIZED, just as valueOf(-1)
     * does.
     */
    public static DownloadStatus valueOf(int value) {
        switch (value) {
            case -1:
                return UNINITIALIZED;
            case 0:
                return STARTED;
            case 1:
                return PREPARE;
            case 2:
                return PAUSED;
            case 3:
                return FINISHED;
            case 4:
                return INSTALLING;
            case 5:
                return INSTALLED;
            case 8:
                return FAILED;
            case 11:
                return UPDATE;
            case 12:
                return RESERVED;
            default:
                return UNINITIALIZED;
        }
    }

    DownloadStatus(int index) {
        this.index = index;
    }

    public int index() {
        return this.index;
    }
}
