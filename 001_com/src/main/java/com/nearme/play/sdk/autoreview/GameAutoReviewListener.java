/*
 * Receives each review result that the manager dispatches on its handler thread.
 */
package com.nearme.play.sdk.autoreview;

public interface GameAutoReviewListener {

    void onReviewItemReport(GameAutoReviewList.Result data);
}
