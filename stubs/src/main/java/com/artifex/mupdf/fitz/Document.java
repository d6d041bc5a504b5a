// Stand-in for com.artifex.mupdf.fitz.Document of the MuPDF library (no registry serves it): a
// PDF document. MuPDF's native renderer is not in this build, so no page can be loaded.
package com.artifex.mupdf.fitz;

public class Document {
    public Page loadPage(int number) {
        throw new UnsupportedOperationException("MuPDF is not in this build");
    }
}
