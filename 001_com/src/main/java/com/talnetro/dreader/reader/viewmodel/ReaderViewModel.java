package com.talnetro.dreader.reader.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.dreader.base.server.model.BookChapterEntity;
import com.talnetro.dreader.base.server.model.BookEntity;
import com.talnetro.dreader.base.server.model.ChapterInfoListener;
import com.talnetro.dreader.base.server.model.ChapterM;
import com.talnetro.dreader.base.server.model.SectionContentEntity;
import com.talnetro.dreader.base.server.repository.BookRepository;
import com.talnetro.dreader.detail.server.listener.ChapterListListener;
import com.talnetro.dreader.reader.ChapterLoadListener;
import com.talnetro.dreader.reader.server.model.ChapterContentListener;
import com.talnetro.dreader.reader.server.model.ChapterContentM;
import com.unicorn.common.thread.easythread.ApiCallback;
import com.unicorn.common.thread.easythread.TaskCallback;

import java.util.List;

/**
 * The reader screen's data: a book's chapter list and chapter contents come from the reader's
 * server, and are kept with the book in the reader's book database. Neither the server nor the
 * database is in the tree (as BookRepository says), so each load fails along its error path (the
 * server's with error code "-1", no data) and nothing is saved.
 */
public class ReaderViewModel extends ViewModel {
    private static final String NO_DATA = "-1";

    public void loadChapterInfo(String bookId, String sourceId, String from, ChapterInfoListener<ChapterM> listener) {
        listener.onFailure(NO_DATA, "no reader server");
    }

    public void loadLocalChapters(String userId, String bookId, String sourceId, String errorCode, ChapterLoadListener<BookChapterEntity> listener) {
        listener.onFailure();
    }

    public void saveChapterList(BookChapterEntity chapters) {
        TalnetroMLog.info("no book database: chapter list not saved");
    }

    public void loadCachedContents(String bookId, List<ChapterM.Chapter> chapters, ChapterListListener<List<SectionContentEntity>> listener) {
        listener.onLoadFail();
    }

    public void loadContents(Context context, String userId, String bookId, List<String> chapterIds, ChapterListListener<List<SectionContentEntity>> listener) {
        listener.onLoadFail();
    }

    public void saveContent(Context context, SectionContentEntity content) {
        TalnetroMLog.info("no book database: chapter content not saved");
    }

    public void loadChapterContent(String bookId, String sourceId, String chapterId, String chapterName, int readerMode,
                                   String referrer, String from, ChapterContentListener<ChapterContentM> listener) {
        listener.onLoadFailure(NO_DATA, chapterId, readerMode);
    }

    public void queryBook(String bookId, ChapterListListener<BookEntity> listener) {
        listener.onLoadFail();
    }

    public void updateBook(BookEntity book, ApiCallback callback) {
        BookRepository.updateBook(book, new TaskCallback() {
            @Override
            public void onStart(String name) {
                callback.onStart(name);
            }

            @Override
            public void onSuccess(String name) {
                callback.onSuccess(name);
            }

            @Override
            public void onError(String name, Throwable throwable) {
                callback.onFailure(name, throwable);
            }
        });
    }
}
