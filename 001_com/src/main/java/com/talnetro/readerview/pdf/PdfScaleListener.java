package com.talnetro.readerview.pdf;

/** Told of a PDF page's zoom, taps, links and text selection. */
public interface PdfScaleListener {
    void onScaleBegin();

    void onScaleChanged(float scale);

    void onTapped(int x, int y);

    void onLinkClicked(String link);

    void onScaleEnd();

    void onTextSelected(String text);

    void onDismissed();
}
