/*
 * Computes ElrarixWebViewHelper._shouldStartLoading for one view tag and URL on whatever thread
 * runs it, writes the answer to result[0], then counts down the latch, so a thread awaiting it can
 * read the stored value.
 */
package org.elrarix.lib;

import java.util.concurrent.CountDownLatch;

class ShouldStartLoadingWorker implements Runnable {
    private final String mUrlString;
    private final int mViewTag;
    private CountDownLatch mLatch;
    private boolean[] mResult;

    public ShouldStartLoadingWorker(CountDownLatch countDownLatch, boolean[] result, int viewTag, String urlString) {
        mLatch = countDownLatch;
        mResult = result;
        mViewTag = viewTag;
        mUrlString = urlString;
    }

    @Override
    public void run() {
        mResult[0] = ElrarixWebViewHelper._shouldStartLoading(mViewTag, mUrlString);
        mLatch.countDown();
    }
}
