/*
 * Game drawer ad whose icon callers show, hide and position through an integer coordination.
 */
package com.ixtavio.mobad.ad.boxad;

import com.ixtavio.mobad.ad.IAd;

public interface IGameDrawerAd extends IAd {
    /**
     * 显示抽屉图标
     */
    void show();
    /**
     * 隐藏抽屉图标
     */
    void hide();

    /**
     * 设置抽屉图标显示位置
     */
    void setCoordination(int coordination);
}
