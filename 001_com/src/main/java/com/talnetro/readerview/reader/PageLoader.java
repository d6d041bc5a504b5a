package com.talnetro.readerview.reader;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits chapters into pages and keeps them: a chapter's text (from the config's source) is broken
 * into lines that fit the view's width, paragraph by paragraph, and the lines into pages that fit
 * its height, the first page opening with the chapter title; the lines and gaps are measured as
 * NovelTextView draws them.
 */
public class PageLoader {
    private final PageConfig config;
    private final SparseArray<List<PageInfo>> sections = new SparseArray<>();

    public PageLoader(PageConfig config) {
        this.config = config;
    }

    public void clear() {
        sections.clear();
    }

    public void invalidateSection(int section) {
        sections.remove(section);
    }

    public boolean isSectionLoaded(int section) {
        return sections.get(section) != null;
    }

    /** Lays out the chapter and its two neighbours where their text is there. */
    public void ensureLoaded(int section) {
        for (int i = section - 1; i <= section + 1; i++) {
            load(i);
        }
    }

    /**
     * The chapter's pages, added to the list given (a new one for null); an empty list while its
     * text is not there.
     */
    public List<PageInfo> getPages(List<PageInfo> into, int section) {
        final List<PageInfo> result = into != null ? into : new ArrayList<>();
        final List<PageInfo> pages = load(section);
        if (pages != null) {
            result.addAll(pages);
        }
        return result;
    }

    /** The index of the chapter's page that holds the text offset; 0 when none does. */
    public int getPageIndex(int section, int textOffset) {
        final List<PageInfo> pages = load(section);
        if (pages == null) {
            return 0;
        }
        final int index = config.findPageIndex(textOffset, pages);
        return Math.max(index, 0);
    }

    private List<PageInfo> load(int section) {
        List<PageInfo> pages = sections.get(section);
        if (pages != null) {
            return pages;
        }
        final Chapter chapter = config.getChapter(section);
        final PageSource source = config.getSource();
        if (chapter == null || source == null) {
            return null;
        }
        final String content = source.getContent(section);
        if (content == null) {
            return null;
        }
        pages = paginate(section, chapter, content);
        if (pages == null) {
            return null;
        }
        sections.put(section, pages);
        return pages;
    }

    private List<PageInfo> paginate(int section, Chapter chapter, String content) {
        final int margin = config.getMarginWidth();
        final int width = config.getViewWidth() - 2 * margin;
        final int paddingTop = PageConfig.getPaddingTop(config.getContext());
        final int paddingBottom = PageConfig.getPaddingBottom(config.getContext());
        final int height = config.getViewHeight() - paddingTop - paddingBottom;
        if (width <= 0 || height <= 0) {
            return null;
        }
        final TextProperty body = config.getContentProperty();
        final TextProperty title = config.getTitleProperty();
        final int step = body.lineGap + (int) body.paint.getTextSize();
        final List<PageInfo> pages = new ArrayList<>();

        List<String> lines = new ArrayList<>();
        List<Boolean> justify = new ArrayList<>();
        boolean hasTitle = false;
        int used = 0;
        int pageStart = 0;
        if (!TextUtils.isEmpty(chapter.title)) {
            final List<String> titleLines = breakParagraph(chapter.title, title.paint, width);
            for (int i = 0; i < titleLines.size(); i++) {
                lines.add(titleLines.get(i));
                justify.add(false);
            }
            hasTitle = true;
            used = titleLines.size() * step + body.paragraphGap + paddingBottom;
        }

        int offset = 0;
        final String[] paragraphs = content.split("\n", -1);
        for (String paragraph : paragraphs) {
            final List<String> paragraphLines = breakParagraph(paragraph, body.paint, width);
            int lineOffset = offset;
            for (int i = 0; i < paragraphLines.size(); i++) {
                final String line = paragraphLines.get(i);
                final boolean last = i == paragraphLines.size() - 1;
                // A blank line is not drawn and takes no room (as NovelTextView skips it).
                final int need = line.trim().isEmpty() ? 0 : step + (last ? body.paragraphGap : 0);
                if (need > 0 && used + step > height && !lines.isEmpty()) {
                    pages.add(newPage(lines, justify, hasTitle, chapter, section, pageStart));
                    lines = new ArrayList<>();
                    justify = new ArrayList<>();
                    hasTitle = false;
                    used = 0;
                    pageStart = lineOffset;
                }
                lines.add(line);
                justify.add(!last);
                used += need;
                lineOffset += line.length();
            }
            offset += paragraph.length() + 1;
        }
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(newPage(lines, justify, hasTitle, chapter, section, pageStart));
        }

        int wordsBefore = 0;
        for (int i = 0; i < section; i++) {
            wordsBefore += config.getChapters().get(i).wordCount;
        }
        for (int i = 0; i < pages.size(); i++) {
            final PageInfo page = pages.get(i);
            page.setPageIndex(i);
            page.setTotalPages(pages.size());
            final int end = i + 1 < pages.size() ? pages.get(i + 1).getTextOffset() : content.length();
            final float share = content.length() == 0 ? 1f : (float) end / content.length();
            page.setProgress(wordsBefore + share * chapter.wordCount);
        }
        chapter.pageCount = pages.size();
        chapter.index = section;
        return pages;
    }

    private static PageInfo newPage(List<String> lines, List<Boolean> justify, boolean hasTitle, Chapter chapter, int section, int textOffset) {
        return new PageInfo(lines, justify, hasTitle, chapter, section, 0, textOffset);
    }

    /** The paragraph's lines, the last one ending in a newline. */
    private static List<String> breakParagraph(String paragraph, Paint paint, int width) {
        final List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < paragraph.length()) {
            int count = paint.breakText(paragraph, start, paragraph.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            lines.add(paragraph.substring(start, start + count));
            start += count;
        }
        if (lines.isEmpty()) {
            lines.add("");
        }
        final int last = lines.size() - 1;
        lines.set(last, lines.get(last) + "\n");
        return lines;
    }
}
