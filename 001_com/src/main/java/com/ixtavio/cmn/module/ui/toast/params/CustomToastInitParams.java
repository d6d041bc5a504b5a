package com.ixtavio.cmn.module.ui.toast.params;

/**
 * Description : 自定义的toast初始化参数类
 */
public class CustomToastInitParams {
}
