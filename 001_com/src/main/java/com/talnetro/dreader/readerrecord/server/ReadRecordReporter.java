package com.talnetro.dreader.readerrecord.server;

import com.talnetro.base.api.TalnetroMLog;

/**
 * Reports what happens on the read records screen. The reader's report server is not in the tree:
 * each report goes to the module's log.
 */
public final class ReadRecordReporter {
    private ReadRecordReporter() {
    }

    public static void reportPageShow(String pageName) {
        TalnetroMLog.info("read record page show: " + pageName);
    }

    public static void reportClick(String bookId, String bookName, String pageName) {
        TalnetroMLog.info("read record click: " + bookId + " " + bookName + " on " + pageName);
    }

    public static void reportExposure(String booksJson, String pageName) {
        TalnetroMLog.info("read record exposure: " + booksJson + " on " + pageName);
    }
}
