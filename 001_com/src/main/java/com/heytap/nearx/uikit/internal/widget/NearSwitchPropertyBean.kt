package com.heytap.nearx.uikit.internal.widget

/**
 * The sizes, colours and animated values of one switch, read and set by its NearSwitchDelegate.
 */
class NearSwitchPropertyBean {
    var padding: Float = 0f
    var barWidth: Int = 0
    var barHeight: Int = 0
    var barColor: Int = 0
    var barCheckedColor: Int = 0
    var barUnCheckedColor: Int = 0
    var barCheckedDisabledColor: Int = 0
    var barUncheckedDisabledColor: Int = 0
    var circlePadding: Int = 0
    var defaultTranslation: Int = 0
    var circleTranslation: Int = 0
    var circleScale: Float = 1f
    var circleScaleX: Float = 1f
    var outerCircleWidth: Int = 0
    var outerCircleStrokeWidth: Int = 0
    var outerCircleColor: Int = 0
    var outerCircleUncheckedColor: Int = 0
    var outerCircleCheckedDisabledColor: Int = 0
    var outerCircleUncheckedDisabledColor: Int = 0
    var innerCircleWidth: Int = 0
    var innerCircleAlpha: Float = 1f
    var innerCircleColor: Int = 0
    var innerCircleCheckedDisabledColor: Int = 0
    var innerCircleUncheckedDisabledColor: Int = 0
    var isDrawInner: Boolean = false
}
