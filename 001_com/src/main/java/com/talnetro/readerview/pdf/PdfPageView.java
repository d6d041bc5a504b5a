package com.talnetro.readerview.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.artifex.mupdf.fitz.Link;

/**
 * Shows one rendered PDF page: the page's bitmap, drawn at the view's scale, and its links.
 * (The class name is chosen here: the tree names only its holder, PdfPageAdapter.PageHolder.)
 */
public class PdfPageView extends View {
    private Bitmap bitmap;
    private Link[] links;
    private float viewScale = 1F;

    public PdfPageView(Context context) {
        super(context);
    }

    public void setViewScale(float scale) {
        viewScale = scale;
    }

    public void setPage(Bitmap bitmap, float zoom, boolean wentBack, Link[] links, Object hits) {
        this.bitmap = bitmap;
        this.links = links;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            canvas.scale(viewScale, viewScale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
}
