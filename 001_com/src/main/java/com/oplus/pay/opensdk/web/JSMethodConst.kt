/*
 * Collects method-name strings for package status, floating ball, zoom window and task failure
 * events, so every caller uses one spelling.
 */
package com.oplus.pay.opensdk.web

object JSMethodConst {

    const val UPDATE_PACKAGE_STATUS = "updatePackageStatus"

    const val ON_FLOAT_BALL_SHOW = "onFloatBallShow"
    const val ON_FLOAT_BALL_HIDE = "onFloatBallHide"
    const val ON_ZOOM_WINDOW_SHOW = "onZoomWindowShow"
    const val ON_ZOOM_WINDOW_HIDE = "onZoomWindowHide"
    const val ON_FLOAT_BALL_TIME_FINISH = "onFloatBallTimeFinish"
    const val ON_TASK_FAIL = "onTaskFailed"

    const val JS_TAG = "JSMethodConst"
}
