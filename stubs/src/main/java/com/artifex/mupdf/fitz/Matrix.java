// Stand-in for com.artifex.mupdf.fitz.Matrix of the MuPDF library (no registry serves it): the
// page-to-bitmap transform, with the members its callers call.
package com.artifex.mupdf.fitz;

public class Matrix {
    public Matrix a(float value) {
        return this;
    }

    public Matrix scale(float factor) {
        return this;
    }
}
