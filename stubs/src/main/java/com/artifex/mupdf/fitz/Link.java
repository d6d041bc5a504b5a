// Stand-in for com.artifex.mupdf.fitz.Link of the MuPDF library (no registry serves it): a link
// on a page and its bounds.
package com.artifex.mupdf.fitz;

public class Link {
    public final Rect bounds = new Rect();
}
