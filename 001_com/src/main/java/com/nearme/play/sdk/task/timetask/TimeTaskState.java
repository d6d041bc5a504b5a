/*
 * Enum of the floating timer window's states, each carrying a numeric code, a Chinese description
 * and a lowercase key. Side-neutral states such as HALF_STATE sit beside left and right variants,
 * and the codes run 0 to 10 in declaration order.
 */
package com.nearme.play.sdk.task.timetask;

/**
 * 悬浮窗的各种状态
 */
public enum TimeTaskState {

    /**
     * 刚初始化后的状态
     */
    INIT_STATE(0, "刚初始化后的状态", "init"),

    /**
     * 半圆状态
     */
    HALF_STATE(1, "半圆状态", "half"),

    /**
     * 隐藏在屏幕左侧,显示一半的状态
     */
    HALF_LEFT_STATE(2, "隐藏在屏幕左侧,显示一半的状态", "half_left"),

    /**
     * 隐藏在屏幕右侧,显示一半的状态
     */
    HALF_RIGHT_STATE(3, "隐藏在屏幕右侧,显示一半的状态", "half_right"),

    /**
     * 圆形状态
     */
    WHOLE_STATE(4, "圆形状态", "whole"),

    /**
     * 在屏幕左侧显示完整的状态
     */
    WHOLE_LEFT_STATE(5, "在屏幕左侧显示完整的状态", "whole_left"),

    /**
     * 在屏幕右侧显示完整的状态
     */
    WHOLE_RIGHT_STATE(6, "在屏幕右侧显示完整的状态", "whole_right"),

    /**
     * 展开状态
     */
    EXPAND_STATE(7, "展开状态", "expand"),

    /**
     * 在屏幕左侧,扩大宽度,显示计时的状态
     */
    EXPAND_LEFT_STATE(8, "在屏幕左侧,扩大宽度,显示计时的状态", "expand_left"),

    /**
     * 在屏幕右侧,扩大宽度,显示计时的状态
     */
    EXPAND_RIGHT_STATE(9, "在屏幕右侧,扩大宽度,显示计时的状态", "expand_right"),

    /**
     * 动画中
     */
    ANIMATING_STATE(10, "动画中", "animating");

    /**
     * The description passed as info has no getter here; callers see only the code and the
     * lowercase key from getStateInfo.
     */
    private int mCode;
    private String mInfo;

    private String mStateInfo;

    TimeTaskState(int code, String info, String stateInfo) {
        mCode = code;
        mInfo = info;
        mStateInfo = stateInfo;
    }

    public int getCode() {
        return mCode;
    }

    public String getStateInfo() {
        return mStateInfo;
    }
}
