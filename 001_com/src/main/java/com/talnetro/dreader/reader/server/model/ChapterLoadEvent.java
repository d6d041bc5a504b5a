package com.talnetro.dreader.reader.server.model;

import com.talnetro.dreader.base.server.model.ReaderMessage;

/** Asks the reader to load a chapter's content ("load_chapter_content"). */
public class ChapterLoadEvent extends ReaderMessage {
    private final int chapterIndex;

    public ChapterLoadEvent(int chapterIndex) {
        super("load_chapter_content");
        this.chapterIndex = chapterIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }
}
