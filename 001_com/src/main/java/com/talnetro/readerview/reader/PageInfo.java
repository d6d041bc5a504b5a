package com.talnetro.readerview.reader;

import java.util.List;

/**
 * One laid-out page of a chapter: its lines (a paragraph's last line ends in a newline), for each
 * line whether it is stretched to the full width, and whether the page starts with the chapter
 * title (the lines up to the first blank or paragraph-ending line).
 */
public class PageInfo {
    private final List<String> lines;
    private final List<Boolean> justifyFlags;
    private final boolean hasTitle;
    private int chapterIndex;
    private int pageIndex;

    public PageInfo(List<String> lines, List<Boolean> justifyFlags, boolean hasTitle) {
        this.lines = lines;
        this.justifyFlags = justifyFlags;
        this.hasTitle = hasTitle;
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

    /** The page's index in its chapter. */
    public int getPageIndex() {
        return pageIndex;
    }
}
