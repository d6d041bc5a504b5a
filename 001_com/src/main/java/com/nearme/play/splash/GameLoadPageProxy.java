/*
 * Wraps a loader built over a given container and forwards each GameLoaderV2 call to it. Calls
 * that change the screen are posted to the parent view's message queue, so they run on the UI
 * thread in the order they were made. Getters, setMaxProgress and setRetry act at once on the
 * calling thread instead. setProgress also inserts two random steps when progress would jump
 * straight from zero to the maximum.
 */
package com.nearme.play.splash;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class GameLoadPageProxy implements GameLoaderV2 {

    private GameLoaderV2 mLoader;

    private ViewGroup mParent;

    /**
     * The constructor is private, so this is the only way to build a proxy; the wrapped page
     * inflates its layout into parentContainer on the calling thread.
     */
    public static GameLoadPageProxy create(ViewGroup parentContainer) {
        GameLoaderV2 client = new SGameLoadPageV2(parentContainer);
        return new GameLoadPageProxy(client, parentContainer);
    }

    private GameLoadPageProxy(GameLoaderV2 loader, ViewGroup parent) {
        mLoader = loader;
        mParent = parent;
    }

    @Override
    public void errorLoading(int reason) {
        // Posting keeps view updates on the UI thread and behind any earlier posted calls.
        mParent.post(() -> mLoader.errorLoading(reason));
    }

    @Override
    public int getHideFrom() {
        // Getters read straight from the wrapped loader, so they can lag behind calls still
        // waiting in the queue; getProgress right after setProgress can return the old value.
        return mLoader.getHideFrom();
    }

    @Override
    public int getLoadingStatus() {
        return mLoader.getLoadingStatus();
    }

    @Override
    public int getMaxProgress() {
        return mLoader.getMaxProgress();
    }

    @Override
    public int getProgress() {
        return mLoader.getProgress();
    }

    @Override
    public void hideLoading(int from) {
        mParent.post(() -> mLoader.hideLoading(from));
    }

    @Override
    public void renderFrameLoading(String url, boolean blur) {
        mParent.post(() -> mLoader.renderFrameLoading(url, blur));
    }

    @Override
    public void reset() {
        mParent.post(() -> mLoader.reset());
    }

    @Override
    public void setMaxProgress(int progress) {
        // Applied at once rather than posted, so a later setProgress sees the new maximum.
        mLoader.setMaxProgress(progress);
    }

    @Override
    public void setProgress(int progress) {
        // Max is read now; current progress is read when the post runs, after earlier
        // setProgress posts still queued have been applied.
        int max = getMaxProgress();
        mParent.post(() -> {
            // Example with max 100: middle = 50 + nextInt(25), giving 50..74; top = middle +
            // nextInt(25), at most 98; the bar then steps middle, top, 100.
            if (mLoader.getProgress() == 0 && progress == max) {
                Random random = new Random();
                int middleProgress = max / 2 + random.nextInt(max / 4);
                int topProgress = middleProgress + random.nextInt(max / 4);
                mLoader.setProgress(middleProgress);
                mLoader.setProgress(topProgress);
            }
            mLoader.setProgress(progress);
        });

    }

    @Override
    public void setRetry(View.OnClickListener listener) {
        mLoader.setRetry(listener);
    }

    @Override
    public void showLoading(String name, String appIcon) {
        mParent.post(() -> mLoader.showLoading(name, appIcon));
    }

    @Override
    public void updateLoading(String name, String appIcon) {
        mParent.post(() -> mLoader.updateLoading(name, appIcon));
    }

    @Override
    public void renderFrameLoading(Drawable drawable) {
        mParent.post(() -> mLoader.renderFrameLoading(drawable));
    }



}
