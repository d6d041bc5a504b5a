// Stand-in for com.artifex.mupdf.fitz.android.AndroidDrawDevice of the MuPDF library (no registry
// serves it): draws a page into a bitmap. MuPDF's native renderer is not in this build, so it
// draws nothing.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Page;

public final class AndroidDrawDevice {
    private AndroidDrawDevice() {
    }

    public static Matrix fitPage(Page page, int width, int height) {
        return new Matrix();
    }

    public static Bitmap drawPage(Page page, Matrix matrix) {
        throw new UnsupportedOperationException("MuPDF is not in this build");
    }
}
