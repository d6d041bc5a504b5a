// Stand-in for com.artifex.mupdf.fitz.Location of the MuPDF library (no registry serves it): a
// place in a document that a link resolves to.
package com.artifex.mupdf.fitz;

public class Location {
}
