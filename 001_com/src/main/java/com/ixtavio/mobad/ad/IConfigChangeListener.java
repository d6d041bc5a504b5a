package com.ixtavio.mobad.ad;

import java.util.Map;

/**
 * 配置变化监听器
 */
public interface IConfigChangeListener {

    /**
     * 菜单栏显示配置
     */
    String KEY_MENU_BAR_STATUS = "menuBarStatus";

    /**
     * 配置变量值显示
     */
    String VALUE_MENU_BAR_SH0W = "0";
    /**
     * 配置变量值隐藏
     */
    String VALUE_MENU_BAR_HIDE = "1";

    /**
     * 菜单栏显示状态配置回调
     * 
     * @param configs
     */
    void onMenuBarConfigChanged(Map<String, String> configs);
}
