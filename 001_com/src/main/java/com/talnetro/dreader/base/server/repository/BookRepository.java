package com.talnetro.dreader.base.server.repository;

import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.dreader.base.server.model.BookEntity;
import com.talnetro.dreader.detail.server.listener.DataListener;
import com.unicorn.common.thread.easythread.TaskCallback;

import java.util.List;

/**
 * The reader's book data: a user's read records are kept by the reader's server, the books on the
 * shelf in the reader's book database. Neither the server nor the book database is in the tree, so
 * a load fails and a change reports an error.
 */
public final class BookRepository {
    private static final String TASK = "book";

    private BookRepository() {
    }

    public static void loadReadRecords(String userId, DataListener<List<BookEntity>> listener) {
        listener.onFailure();
    }

    public static void updateBook(BookEntity book, TaskCallback callback) {
        callback.onError(TASK, new UnsupportedOperationException("no book database"));
    }

    public static void deleteReadRecord(String userId, String bookId, String sourceId, TaskCallback callback) {
        callback.onError(TASK, new UnsupportedOperationException("no read record server"));
    }

    /** Writes the books back to the book database; there is none, so the change is only logged. */
    public static void updateBooks(List<BookEntity> books) {
        TalnetroMLog.error("no book database: " + books.size() + " books not updated");
    }
}
