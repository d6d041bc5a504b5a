package com.talnetro.readerview.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talnetro.readerview.adapter.view.NovelRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageViewTest {
    private static final String CONTENT;

    static {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("Paragraph ").append(i).append(" of the chapter, long enough to take more than one line of the page.\n");
        }
        CONTENT = text.toString().trim();
    }

    private final Chapter chapter = new Chapter();
    private final List<Chapter> chapters = Collections.singletonList(chapter);

    /** A 480 x 800 page view in slide mode whose one chapter holds CONTENT. */
    private PageView pageView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageView view = new PageView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.setAdapter(new PageSource() {
            @Override public String getContent(int chapterIndex) { return CONTENT; }
            @Override public int getSectionType(int chapterIndex) { return 0; }
            @Override public boolean hasExtraPage(int chapterIndex) { return false; }
        });
        view.setPageMode(1);
        chapter.title = "One";
        chapter.wordCount = 400;
        chapter.bookWordCount = 800;
        return view;
    }

    @Test
    public void aChaptersTextIsSplitIntoPagesThatHoldAllOfItAndPositionsOpenTheirPage() {
        PageView view = pageView();
        view.loadPages(0, 0, chapters);

        List<PageInfo> pages = view.getSectionPages(0);
        assertTrue(pages.size() > 2);
        assertEquals(pages.size(), chapter.pageCount);
        assertTrue(pages.get(0).hasTitle());
        assertEquals("One\n", pages.get(0).getLines().get(0));
        StringBuilder joined = new StringBuilder();
        for (PageInfo page : pages) {
            List<String> lines = page.getLines();
            for (int i = page.hasTitle() ? 1 : 0; i < lines.size(); i++) {
                joined.append(lines.get(i));
            }
        }
        assertEquals(CONTENT + "\n", joined.toString());
        assertEquals(0, view.getCurrentPage().getPageIndex());
        assertTrue(view.getChildAt(0) instanceof NovelRelativeLayout);

        // A text position opens the page holding it; -1 opens the last page.
        view.loadChapterPages(0, pages.get(2).getTextOffset() + 1, chapters);
        assertEquals(2, view.getCurrentPage().getPageIndex());
        view.loadPages(0, -1, chapters);
        assertEquals(pages.size() - 1, view.getCurrentPage().getPageIndex());
        // The last page of the last chapter shows the whole book read.
        assertEquals("100.0%", view.getContentProgress());
    }

    @Test
    public void aMidAdOffsetPutsAnAdPageAfterEveryOffsetTextPagesButNotAtTheChaptersEnd() {
        PageView view = pageView();
        view.setMidAdOffset(2);
        view.loadPages(0, 0, chapters);

        List<PageInfo> pages = view.getSectionPages(0);
        assertTrue(pages.size() > 3);
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(i, pages.get(i).getPageIndex());
            assertEquals(i % 3 == 2 ? 1 : 0, pages.get(i).getType());
        }
        assertEquals(0, pages.get(pages.size() - 1).getType());
    }
}
