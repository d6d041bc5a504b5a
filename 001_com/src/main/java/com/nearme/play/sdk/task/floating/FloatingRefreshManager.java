/*
 * Records at most one pending refresh request in an app-wide singleton that is created on first
 * use. requestRefresh stores the first request and later replaces it only with one of a strictly
 * higher refresh type. shouldRefresh reports whether the kept request's type is above
 * REFRESH_TYPE_NONE. refreshDone clears the record only when handed the very same object, so the
 * slot is cleared by reading getFloatingRefreshInfo and passing that instance back.
 */
package com.nearme.play.sdk.task.floating;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;

public class FloatingRefreshManager {

  private String TAG = "FloatingRefreshManager";

  private static FloatingRefreshManager mManager;

  public static FloatingRefreshManager getInstance() {
    if (mManager == null) {
      mManager = new FloatingRefreshManager();
    }
    return mManager;
  }

  private FloatingRefreshInfo mRecordRefreshInfo = null;

  public void refreshDone(FloatingRefreshInfo refreshInfo) {
    if (refreshInfo == null) {
      QGLog.d(TAG, "refreshDone; input is null");
      return;
    }
    // This is an identity comparison, not equals. A different object with identical content is
    // only logged, and the record is kept.
    if (mRecordRefreshInfo == refreshInfo) {
      mRecordRefreshInfo = null;
      QGLog.d(TAG, "refreshDone; completed");
    } else {
      QGLog.d(TAG, "refreshDone; input is not equal to recorded , please check");
    }
  }

  public void requestRefresh(FloatingRefreshInfo refreshInfo) {
    if (refreshInfo == null) {
      QGLog.d(TAG, "requestRefresh; input is null");
      return;
    }
    if (mRecordRefreshInfo == null) {
      mRecordRefreshInfo = refreshInfo;
      QGLog.d(TAG, "requestRefresh; record input for " + mRecordRefreshInfo.getRefreshReason());
    } else {
      // 更新refresh
      if (mRecordRefreshInfo.getRefreshType() < refreshInfo.getRefreshType()) {
        // Reached only for a strictly higher type. With recorded type 1, input 2 replaces it,
        // while input 1 or 0 keeps the earlier request.
        mRecordRefreshInfo = refreshInfo;
        QGLog.d(TAG, "requestRefresh; update recorded");
      } else {
        QGLog.d(TAG, "requestRefresh; recorded is higher than input");
      }
    }
  }

  public boolean shouldRefresh() {
    // A recorded request of type REFRESH_TYPE_NONE or lower still occupies the slot but yields
    // false here. Any higher-typed request will displace it.
    boolean willRefresh = mRecordRefreshInfo != null
        && mRecordRefreshInfo.getRefreshType() > FloatingRefreshInfo.REFRESH_TYPE_NONE;
    QGLog.d(TAG, "shouldRefresh; will refresh is " + willRefresh);
    return willRefresh;
  }

  public FloatingRefreshInfo getFloatingRefreshInfo() {
    return mRecordRefreshInfo;
  }
}
