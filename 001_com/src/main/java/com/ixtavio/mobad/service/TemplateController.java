/*
 * Builds a template configuration carrying one flag, whether mock click positions in view
 * templates are intercepted, logs the flag and passes the configuration to the template manager's
 * init.
 */
package com.ixtavio.mobad.service;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.TemplateManager;

public class TemplateController {
    private static final String TAG = "TemplateController";

    /**
     * 初始化 view 模板
     *
     * @param viewMockClickInterceptSwitch 是否开启view模板mock点击位置拦截
     */
    public static void init(boolean viewMockClickInterceptSwitch) {
        LogTool.d(TAG, "init:" + viewMockClickInterceptSwitch);
        TemplateManager.Config config = new TemplateManager.Config();
        config.viewMockClickInterceptSwitch = viewMockClickInterceptSwitch;
        TemplateManager.init(config);
    }
}
