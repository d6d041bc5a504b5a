/*
 * Defines the message protocol shared with the task service. It holds the command codes and the
 * request bundle keys sent to the service, plus the reply codes and reply bundle keys it answers
 * with.
 */
package com.nearme.play.task;

public interface ITaskBus {

    int CMD_START_DOWNLOAD_FILE = 0x01;
    int CMD_START_DOWNLOAD_CORE = 0x02;
    int CMD_STATISTICS_REPORT = 0x03;

    String KEY_DOWNLOAD_URL = "url";
    String KEY_DOWNLOAD_HASH = "hash";
    String KEY_DOWNLOAD_DEST_PATH = "destPath";

    String RSP_KEY_DOWNLOAD_URL = "rsp_dw_url";
    String RSP_KEY_DOWNLOAD_PROGRESS = "rsp_dw_progress";
    String RSP_KEY_DOWNLOAD_TOTAL = "rsp_dw_total";
    String RSP_KEY_DOWNLOAD_CODE = "rsp_dw_code";
    String RSP_KEY_DOWNLOAD_PATH = "rsp_dw_path";
    String RSP_KEY_DOWNLOAD_THROWABLE = "rsp_dw_throwable";

    String KEY_REPORT_CATEGORY = "category";
    String KEY_REPORT_KEY = "stat_key";
    String KEY_REPORT_COLUMNS = "stat_columns";

    /**
     * Reply codes start from a value separate from the command codes, so the two ranges never
     * overlap.
     */
    int RSP_DOWNLOAD_PROGRESS = 0xC8;
    int RSP_DOWNLOAD_RESULT = 0xC9;
    int RSP_DOWNLOAD_START = 0xCA;

}
