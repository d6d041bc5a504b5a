package com.talnetro.readerview.reader;

/**
 * Where the page view gets its chapters' text: the content of each chapter (null while not
 * loaded), each chapter's type (0 text, 1 document) and whether it opens with an extra page.
 */
public interface PageSource {
    String getContent(int chapterIndex);

    int getSectionType(int chapterIndex);

    boolean hasExtraPage(int chapterIndex);
}
