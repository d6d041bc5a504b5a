package com.talnetro.readerview.reader;

/**
 * Told of the page view's moves: a new chapter, a new page in it, and a page settled on screen.
 * The action is the direction (0 a jump, 1 backward, 2 forward).
 */
public interface PageChangeListener {
    void onSectionChanged(int action, int sectionIndex);

    void onPageChanged(int action, int pageIndex);

    void onPageShown(int action, int sectionIndex, int pageIndex);
}
