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
    @Test
    public void aChaptersTextIsSplitIntoPagesThatHoldAllOfItAndPositionsOpenTheirPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageView view = new PageView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("Paragraph ").append(i).append(" of the chapter, long enough to take more than one line of the page.\n");
        }
        final String content = text.toString().trim();
        view.setAdapter(new PageSource() {
            @Override public String getContent(int chapterIndex) { return content; }
            @Override public int getSectionType(int chapterIndex) { return 0; }
            @Override public boolean hasExtraPage(int chapterIndex) { return false; }
        });
        view.setPageMode(1);
        Chapter chapter = new Chapter();
        chapter.title = "One";
        chapter.wordCount = 400;
        chapter.bookWordCount = 800;
        List<Chapter> chapters = Collections.singletonList(chapter);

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
        assertEquals(content + "\n", joined.toString());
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
}
