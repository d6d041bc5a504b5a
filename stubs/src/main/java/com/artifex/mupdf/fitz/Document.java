// Stand-in for com.artifex.mupdf.fitz.Document of the MuPDF library (no registry serves it): a
// PDF document. MuPDF's native renderer is not in this build, so no page can be loaded and no link
// leads anywhere.
package com.artifex.mupdf.fitz;

public class Document {
    public static Document openDocument(String path) {
        return new Document();
    }

    public Page loadPage(int number) {
        throw new UnsupportedOperationException("MuPDF is not in this build");
    }

    public Location resolveLink(String uri) {
        return new Location();
    }

    public int pageNumberFromLocation(Location location) {
        return 0;
    }

    /** Frees the document (the library's obfuscated name). */
    public void h() {
    }
}
