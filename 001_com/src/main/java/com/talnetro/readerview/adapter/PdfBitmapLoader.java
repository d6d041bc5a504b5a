/*
 * Renders pages of a MuPDF document into bitmaps on one background thread and shows them in page
 * holders, keeping recently rendered pages in a small in-memory cache. showPage fills a holder
 * straight from the cache, or shows its placeholder and queues a RenderTask. The worker thread
 * calls renderBitmap on that task, then posts the same task to the UI thread, where run stores the
 * result in the cache and fills the holder. The constructor starts the worker thread; release
 * stops it and recycles the cached bitmaps.
 */
package com.talnetro.readerview.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.Nullable;

import com.talnetro.base.TalnetroMSerializable;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;

import java.util.concurrent.LinkedBlockingQueue;

public class PdfBitmapLoader {

    private final Document document;
    private final LruCache<Integer, MuPDFPageData> pageCache;
    private final PageRenderer renderer;

    public PdfBitmapLoader(Activity activity, Document document) {
        this.document = document;

        // LruCache's default entry size counts each page as one, so 5 means five pages. Evicting
        // past that limit, and evictAll in release, recycles the dropped bitmap.
        this.pageCache = new LruCache<Integer, MuPDFPageData>(5) {
            @Override
            public void entryRemoved(boolean evicted, Integer key, MuPDFPageData oldValue, MuPDFPageData newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // 回收被淘汰的Bitmap
                if (evicted && oldValue != null) {
                    Bitmap bitmap = oldValue.mBitmap;
                    if (bitmap != null) bitmap.recycle();
                }
            }
        };

        this.renderer = new PageRenderer(activity);
        this.renderer.start();
    }

    public void release() {
        if (renderer != null) {
            renderer.stop();
        }
        if (pageCache != null) {
            pageCache.evictAll();
        }
    }

    /**
     * Only removes a task still waiting in the queue; a page the worker has already taken still
     * renders and is delivered.
     */
    public void cancelPage(int pageIndex) {
        if (renderer != null) renderer.cancelTask(pageIndex);
    }

    /**
     * The cache key is the page index alone, so a cached page is reused whatever size and scale it
     * was first rendered with.
     */
    public void showPage(PdfPageAdapter.PageHolder pageHolder, final int pageIndex, final int measureWidth, final int measureHeight, final float scale) {
        if (pageHolder == null) return;
        if (pageCache.get(pageIndex) != null) {
            pageHolder.placeholder.setVisibility(View.GONE);
            pageHolder.pageView.setViewScale(scale);
            pageHolder.pageView.setPage(pageCache.get(pageIndex).mBitmap, 1F, false, pageCache.get(pageIndex).mLinks, null);
        } else {
            pageHolder.placeholder.setVisibility(View.VISIBLE);
            // If a task for this page is already queued, submitTask drops this one, so the earlier
            // holder, sizes and scale are used.
            renderer.submitTask(new PageRenderer.RenderTask(pageIndex) {
                @Nullable
                public Bitmap mBitmap;
                @Nullable
                public Link[] mLinks;

                @Override
                public void renderBitmap() {
                    Page page = document.loadPage(pageIndex);
                    // fitPage returns a matrix that maps the page into measureWidth by
                    // measureHeight. An extra scale of 2 then doubles both bitmap dimensions.
                    Matrix matrix = AndroidDrawDevice.fitPage(page, measureWidth, measureHeight);
                    if (scale != 1F) matrix.scale(scale);
                    mBitmap = AndroidDrawDevice.drawPage(page, matrix);
                    // Link bounds are in page coordinates; moving them through the same matrix
                    // lines them up with bitmap pixels.
                    mLinks = page.getLinks();
                    if (mLinks != null) {
                        for (Link link : mLinks)
                            link.bounds.transform(matrix);
                    }
                }

                @Override
                public void run() {
                    // A task that produced no bitmap caches nothing and leaves the placeholder
                    // visible.
                    if (mBitmap == null) return;
                    final MuPDFPageData pageData = new MuPDFPageData(mBitmap, mLinks);
                    pageCache.put(pageIndex, pageData);
                    // Runs on the UI thread. The page is cached either way, but the holder is only
                    // updated while its page view is still attached two levels up.
                    if (pageHolder.pageView.getParent().getParent() != null) {
                        pageHolder.placeholder.setVisibility(View.GONE);
                        pageHolder.pageView.setViewScale(scale);
                        pageHolder.pageView.setPage(pageCache.get(pageIndex).mBitmap, 1F, false, pageCache.get(pageIndex).mLinks, null);
                    }
                }
            });
        }
    }

    /**
     * A single worker thread drains a blocking queue, rendering tasks off the UI thread in
     * submission order and then running each on the activity's UI thread.
     */
    public static class PageRenderer implements Runnable {
        public final LinkedBlockingQueue<RenderTask> taskQueue;

        private final Thread thread;

        public Activity activity;
        public boolean running;

        public PageRenderer(Activity activity) {
            this.activity = activity;
            this.taskQueue = new LinkedBlockingQueue<>();
            this.thread = new Thread(this);
        }

        public void start() {
            running = true;
            thread.start();
        }

        /**
         * Removes only the first queued task for the page.
         */
        public void cancelTask(int pageIndex) {
            for (RenderTask task : taskQueue)
                if (RenderTask.getPageIndex(task) == pageIndex) {
                    taskQueue.remove(task);
                    break;
                }
        }

        public void submitTask(RenderTask task) {
            try {
                for (RenderTask t : taskQueue) {
                    // 同一页的任务已在队列中则不重复添加
                    if (RenderTask.getPageIndex(t) == RenderTask.getPageIndex(task)) {
                        return;
                    }
                }
                taskQueue.put(task);
            } catch (InterruptedException e) {
                Log.e("MuPDF Worker", "", e);
                Thread.currentThread().interrupt();
            }
        }

        /**
         * Clearing the queue drops pending pages, and the interrupt wakes the thread if it is
         * blocked in take.
         */
        public void stop() {
            running = false;
            taskQueue.clear();
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            while (running && !Thread.currentThread().isInterrupted()) {
                try {
                    RenderTask task = taskQueue.take();
                    task.renderBitmap();
                    // With no activity, the rendered result is never delivered.
                    if (activity != null) {
                        activity.runOnUiThread(task);
                    }
                } catch (Throwable t) {
                    // A failure in one task is logged and the loop goes on to the next task.
                    Log.e("MuPDF Worker", t.getMessage() == null ? " null " : t.getMessage());
                }
            }
        }

        public static abstract class RenderTask implements Runnable {
            private final int pageIndex;

            public RenderTask(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            public static int getPageIndex(RenderTask task) {
                return task.pageIndex;
            }

            public abstract void renderBitmap();
        }
    }

    /**
     * The cache value: the rendered bitmap and its links, already in bitmap pixel coordinates.
     */
    public static final class MuPDFPageData implements TalnetroMSerializable {
        @Nullable
        public final Link[] mLinks;
        public final Bitmap mBitmap;

        public MuPDFPageData(Bitmap bitmap, @Nullable Link[] links) {
            mBitmap = bitmap;
            mLinks = links;
        }
    }
}
