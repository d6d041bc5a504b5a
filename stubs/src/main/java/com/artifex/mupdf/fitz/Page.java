// Stand-in for com.artifex.mupdf.fitz.Page of the MuPDF library (no registry serves it): one page
// of a document, with its links.
package com.artifex.mupdf.fitz;

public class Page {
    public Link[] getLinks() {
        return new Link[0];
    }
}
