/*
 * Enum of the ways the floating timer window is expanded: automatically, by click, or by a right
 * or left slide, each with a name key returned by getName.
 */
package com.nearme.play.sdk.task.timetask;

/**
 * 悬浮窗的展开 与 收起 模式
 */
public enum TimeTaskMode {
    AUTO("auto", "自动进入"),

    /**
     * 点击进行展开
     */
    CLICK("click", "通过点击进入"),

    /**
     * 右滑动
     */
    RIGHT_SLIDE("right_slide", "通过滑动进入"),

    /**
     * 左滑动
     */
    LEFT_SLIDE("left_slide", "通过滑动进入");

    private String stateName;
    private String stateInfo;

    TimeTaskMode(String stateName, String stateInfo) {
        this.stateName = stateName;
        this.stateInfo = stateInfo;
    }

    public String getName() {
        return stateName;
    }
}
