package com.ixtavio.cmn.module.ui.toast;

import android.view.View;

/**
 * 提醒弹框监听器
 */
public interface IReminderToastListener {
    
    /**
     * 弹框被点击时回调
     *
     * @param widget 点击的窗口部件
     * @param coordinate 点击区域坐标
     *              coordinate[0]:按下x坐标; coordinate[1]:按下y坐标;
     *              coordinate[2]:抬起x坐标; coordinate[3]:抬起y坐标
     * @param pkgName 包名
     * @param args 其他参数
     *
     */
    void onToastClick(View widget,int[] coordinate,String pkgName,Object... args);

    /**
     * 弹框显示时回调
     *
     * @param toast 显示的弹框视图
     * @param pkgName 包名
     * @param args 其他参数
     */
    void onToastShow(View toast,String pkgName,Object... args);

    /**
     * 弹框关闭时回调
     *
     * @param widget 点击的窗口部件
     * @param coordinate 点击区域坐标
     *              coordinate[0]:按下x坐标; coordinate[1]:按下y坐标;
     *              coordinate[2]:抬起x坐标; coordinate[3]:抬起y坐标
     * @param pkgName 包名
     * @param args 其他参数
     */
    void onToastClose(View widget,int[] coordinate,String pkgName,Object... args);

}
