package com.ixtavio.mobad.presenter;

import com.ixtavio.mobad.template.IAdTemplate;

/**
 * 通用广告行为监听，包括物理返回键及视图行为回调
 */
public interface ICmnActionListener extends IAdTemplate.ActionListener {
    /**
     * 按了物理返回键
     */
    void onBackKey();
}
