package com.talnetro.dreader.reader.view;

import com.talnetro.dreader.reader.server.model.ChapterLoadEvent;
import com.talnetro.readerview.reader.PageInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the next chapter coming: on the last two pages of a chapter it asks the reader, once per
 * chapter, to load the next chapter's content ("load_chapter_content").
 */
public class ChapterHelper {
    private final ReaderActivity activity;
    private String chapterId;
    private String requestedFor;

    public ChapterHelper(ReaderActivity activity) {
        this.activity = activity;
    }

    public void onChapterChange(String chapterId) {
        this.chapterId = chapterId;
    }

    public void onPageChange(int pagePosition) {
        final PageInfo page = activity.binding.pageView.getCurrentPage();
        if (page == null || page.getChapter() == null || activity.chapterList == null || chapterId == null) {
            return;
        }
        final int next = activity.curChapterPos + 1;
        if (next < activity.chapterList.size() && page.getPageInChapter() >= page.getChapter().pageCount - 2
                && !chapterId.equals(requestedFor)) {
            requestedFor = chapterId;
            EventBus.getDefault().post(new ChapterLoadEvent(next));
        }
    }
}
