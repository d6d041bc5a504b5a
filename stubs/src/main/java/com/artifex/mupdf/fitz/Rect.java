// Stand-in for com.artifex.mupdf.fitz.Rect of the MuPDF library (no registry serves it): a
// rectangle on a page, moved by a matrix.
package com.artifex.mupdf.fitz;

public class Rect {
    public Rect transform(Matrix m) {
        return this;
    }
}
