package com.heytap.tbl.webkit;

/**
 * Receives the TBL engine's own log lines.
 */
public interface ILogHook {
    void onLog(int level, String tag, String message);
}
