package com.talnetro.dreader.reader.view;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talnetro.dreader.base.server.model.SectionContentEntity;
import com.talnetro.readerview.reader.PageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's chapters in memory, by chapter index: each chapter's content entity, whose text the
 * page view lays out (all chapters are text chapters with no extra page).
 */
public class ChapterCache implements PageSource {
    private final ReaderActivity activity;
    private final SparseArray<SectionContentEntity> chapters = new SparseArray<>();

    public ChapterCache(ReaderActivity activity) {
        this.activity = activity;
    }

    /** Keeps the chapter; true when it is new or its content changed. */
    public boolean putChapter(int index, SectionContentEntity chapter) {
        if (index < 0 || chapter == null) {
            return false;
        }
        final SectionContentEntity old = chapters.get(index);
        chapters.put(index, chapter);
        return old == null || !TextUtils.equals(old.getContent(), chapter.getContent());
    }

    public void setContent(int index, String content) {
        if (index < 0) {
            return;
        }
        SectionContentEntity chapter = chapters.get(index);
        if (chapter == null) {
            chapter = new SectionContentEntity();
            chapters.put(index, chapter);
        }
        chapter.setContent(content);
    }

    public SectionContentEntity getChapter(int index) {
        return chapters.get(index);
    }

    public boolean hasChapter(int index) {
        return chapters.get(index) != null;
    }

    /** The indexes of the chapters that have content, in order. */
    public List<Integer> getCachedIndexes() {
        final List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            if (!TextUtils.isEmpty(chapters.valueAt(i).getContent())) {
                indexes.add(chapters.keyAt(i));
            }
        }
        return indexes;
    }

    @Override
    public String getContent(int chapterIndex) {
        final SectionContentEntity chapter = chapters.get(chapterIndex);
        return chapter == null ? null : chapter.getContent();
    }

    @Override
    public int getSectionType(int chapterIndex) {
        return 0;
    }

    @Override
    public boolean hasExtraPage(int chapterIndex) {
        return false;
    }
}
