/*
 * Holds JavaScript method-name constants for float-ball and zoom-window show and hide, float-ball
 * timer end, task failure and package status updates.
 */
package com.oplus.pay.opensdk.taskwall

object JSMethodConst {
    const val ON_FLOAT_BALL_HIDE: String ="onFloatBallHide"

    const val ON_TASK_FAIL: String ="onTaskFailed"

    const val UPDATE_PACKAGE_STATUS: String ="updatePackageStatus"
    const val ON_FLOAT_BALL_SHOW: String ="onFloatBallShow"
    const val ON_FLOAT_BALL_TIME_FINISH: String ="onFloatBallTimeFinish"

    const val ON_ZOOM_WINDOW_HIDE: String ="onZoomWindowHide" //小播放框隐藏回调
    const val ON_ZOOM_WINDOW_SHOW: String ="onZoomWindowShow" //小播放框展示回调

    const val JS_TAG: String="JSMethodConst"
}
