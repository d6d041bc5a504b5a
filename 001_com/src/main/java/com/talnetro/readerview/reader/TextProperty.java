package com.talnetro.readerview.reader;

import android.graphics.Paint;

/** How one kind of page text (title or body) is drawn: its paint, line gap and paragraph gap (px). */
public class TextProperty {
    public final Paint paint;
    public final int lineGap;
    public final int paragraphGap;

    public TextProperty(Paint paint, int lineGap, int paragraphGap) {
        this.paint = paint;
        this.lineGap = lineGap;
        this.paragraphGap = paragraphGap;
    }
}
