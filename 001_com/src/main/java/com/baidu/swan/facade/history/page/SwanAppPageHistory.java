/*
 * Records page openings for history by passing the page name, launch parameters and context as
 * given to the shared SwanAppPageInfoHelper instance, which does all of the work.
 */
package com.baidu.swan.facade.history.page;

import android.content.Context;

import com.baidu.pyramid.annotation.Service;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory;
import com.baidu.swan.apps.model.SwanAppParam;
import com.baidu.swan.apps.page.SwanAppPageInfoHelper;

/**
 * 历史页面记录
 *
 */
@Service
public class SwanAppPageHistory implements ISwanAppPageHistory {
    /**
     * 打开页面，记录历史打开
     *
     * @param page       页面名字
     * @param swanAppParam swanAppparams
     * @param context    context
     */
    @Override
    public void onFragmentOpened(String page, SwanAppParam swanAppParam, Context context) {
        SwanAppPageInfoHelper.getInstance().onFragmentOpened(page, swanAppParam, context);
    }
}
