package com.talnetro.readerview.reader;

import java.util.List;

/**
 * One laid-out page of a chapter: its lines (a paragraph's last line ends in a newline), for each
 * line whether it is stretched to the full width, and whether the page starts with the chapter
 * title (the lines up to the first blank or paragraph-ending line).
 * <p>
 * Its place: the chapter (section) it belongs to, its index in that chapter, its type (0 text,
 * 1 a mid ad, 3 a full-page cover), the offset of its first character in the chapter text, the
 * book position (in words) at its end, the chapter's page count and, for documents, its page in
 * the document.
 */
public class PageInfo {
    private final List<String> lines;
    private final List<Boolean> justifyFlags;
    private final boolean hasTitle;
    private int chapterIndex;
    private int pageIndex;
    private int pageType;
    private int textOffset;
    private float progress;
    private int totalPages;
    private int documentPageIndex;
    private Chapter chapter;

    public PageInfo(List<String> lines, List<Boolean> justifyFlags, boolean hasTitle) {
        this.lines = lines;
        this.justifyFlags = justifyFlags;
        this.hasTitle = hasTitle;
    }

    /** A page of the chapter at the index, of the type, starting at the text offset. */
    public PageInfo(List<String> lines, List<Boolean> justifyFlags, boolean hasTitle, Chapter chapter, int chapterIndex, int pageType, int textOffset) {
        this(lines, justifyFlags, hasTitle);
        this.chapter = chapter;
        this.chapterIndex = chapterIndex;
        this.pageType = pageType;
        this.textOffset = textOffset;
    }

    public List<String> getLines() {
        return lines;
    }

    public List<Boolean> getJustifyFlags() {
        return justifyFlags;
    }

    public boolean hasTitle() {
        return hasTitle;
    }

    /** The index of the page's chapter in the book. */
    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getSectionIndex() {
        return chapterIndex;
    }

    /** The page's index in its chapter. */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPosition() {
        return pageIndex;
    }

    public int getIndex() {
        return pageIndex;
    }

    public int getPageInChapter() {
        return pageIndex;
    }

    public int getPageType() {
        return pageType;
    }

    public int getType() {
        return pageType;
    }

    public int getTextOffset() {
        return textOffset;
    }

    public int getTextPosition() {
        return textOffset;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getDocumentPageIndex() {
        return documentPageIndex;
    }

    public void setDocumentPageIndex(int documentPageIndex) {
        this.documentPageIndex = documentPageIndex;
    }
}
