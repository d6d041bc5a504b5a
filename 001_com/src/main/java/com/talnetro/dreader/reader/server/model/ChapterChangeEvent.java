package com.talnetro.dreader.reader.server.model;

import com.talnetro.dreader.base.server.model.ReaderMessage;

/** Asks the reader to open a chapter ("chapter_change" or "chapter_change_quick") at a page offset. */
public class ChapterChangeEvent extends ReaderMessage {
    private final String chapterId;
    private final String chapterName;
    private final int pageOffset;

    public ChapterChangeEvent(String type, String chapterId, String chapterName) {
        this(type, chapterId, chapterName, 0);
    }

    public ChapterChangeEvent(String type, String chapterId, String chapterName, int pageOffset) {
        super(type);
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.pageOffset = pageOffset;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getPageOffset() {
        return pageOffset;
    }
}
