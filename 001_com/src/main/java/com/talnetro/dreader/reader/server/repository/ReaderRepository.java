package com.talnetro.dreader.reader.server.repository;

import com.talnetro.base.api.TalnetroMLog;

/**
 * The reader's reports (clicks, read start, read time, chapters read, ad events). The reader's
 * report server is not in the tree, so each report goes to the module log.
 */
public final class ReaderRepository {
    private ReaderRepository() {
    }

    public static void reportClick(String page, String position, String action, String from) {
        TalnetroMLog.info("reader click: " + action + " at " + position + " on " + page + " from " + from);
    }

    public static void reportReadStart(String bookId, String source, String sessionId, String from) {
        TalnetroMLog.info("reader start: " + bookId + " source " + source + " session " + sessionId + " from " + from);
    }

    public static void reportReadDuration(String bookId, String sessionId, String seconds, String from) {
        TalnetroMLog.info("reader duration: " + bookId + " " + seconds + "s session " + sessionId + " from " + from);
    }

    public static void reportChapterRead(String bookId, String chapterId, String sessionId, String from) {
        TalnetroMLog.info("reader chapter: " + bookId + "/" + chapterId + " session " + sessionId + " from " + from);
    }

    public static void reportAdEvent(String event, String position, String from, String bookId) {
        TalnetroMLog.info("reader ad event " + event + " at " + position + " from " + from + " book " + bookId);
    }

    public static void report(String event, String position, String from, String bookId) {
        TalnetroMLog.info("reader event " + event + " at " + position + " from " + from + " book " + bookId);
    }
}
