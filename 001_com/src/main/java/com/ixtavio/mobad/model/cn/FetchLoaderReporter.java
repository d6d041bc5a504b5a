/*
 * Times one ad fetch and reports its outcome, together with the ad and step states gathered
 * through the inherited reporter methods. The clock starts in the constructor, so each report's
 * time cost runs from when the reporter was created.
 */
package com.ixtavio.mobad.model.cn;

import android.os.SystemClock;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.utils.STEventUtils;

public class FetchLoaderReporter extends MaterialEntityFilterCNReporter{
        private String mPostId;
        private String mReqId;
        private boolean mCacheAd;
        /**
         * Taken from elapsedRealtime, a monotonic clock, so the measured cost is unaffected by
         * wall-clock changes.
         */
        private long mStartTime;

        public FetchLoaderReporter(String postId, String reqId, boolean cacheAd) {
            this.mPostId = postId;
            this.mReqId = reqId;
            this.mCacheAd = cacheAd;
            this.mStartTime = SystemClock.elapsedRealtime();
        }

        public void reportFail(AdContext adContext, int filterCode) {
            long timeCost = SystemClock.elapsedRealtime() - mStartTime;
            STEventUtils.recordAdFetchEvent(adContext, mPostId, mReqId, filterCode, getAdStates(), timeCost, getStepStates(), mCacheAd);
        }

        public void reportDispatchFail(AdContext adContext) {
            long timeCost = SystemClock.elapsedRealtime() - mStartTime;
            // A dispatch failure is sent through the success event with status "6", while
            // reportSuccess sends "1"; reportFail instead uses the failure event with a numeric
            // filter code.
            STEventUtils.recordAdFetchSuccEvent(adContext, mPostId, mReqId, "6", getAdStates(), timeCost, getStepStates(), mCacheAd);
        }

        public void reportSuccess(AdContext adContext) {
            long timeCost = SystemClock.elapsedRealtime() - mStartTime;
            STEventUtils.recordAdFetchSuccEvent(adContext, mPostId, mReqId, "1", getAdStates(), timeCost, getStepStates(), mCacheAd);
        }
}
