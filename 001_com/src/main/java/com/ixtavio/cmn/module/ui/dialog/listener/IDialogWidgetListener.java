package com.ixtavio.cmn.module.ui.dialog.listener;

import android.view.View;

/**
 * 窗口部件监听器
 */
public interface IDialogWidgetListener {

    /**
     * 窗口部件上"确定"整个区域点击时回调
     *
     * @param widget 点击的窗口部件
     * @param coordinate 点击区域坐标
     *              coordinate[0]:按下x坐标; coordinate[1]:按下y坐标;
     *              coordinate[2]:抬起x坐标; coordinate[3]:抬起y坐标
     *
     */
    void onConfirm(View widget,int[] coordinate);

    /**
     * 窗口部件上"取消"操作时回调.如:点击窗口部件空白处取消,或者返回键取消操作.
     *
     * @param widget 点击的窗口部件
     * @param coordinate 点击区域坐标.若是返回键取消,则直接传null
     *              coordinate[0]:按下x坐标; coordinate[1]:按下y坐标;
     *              coordinate[2]:抬起x坐标; coordinate[3]:抬起y坐标
     */
    void onCancel(View widget,int[] coordinate);
}
