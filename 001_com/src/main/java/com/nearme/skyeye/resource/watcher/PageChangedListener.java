/*
 * Callback for page transitions, given current and previous page, and for page removals.
 */
package com.nearme.skyeye.resource.watcher;

import com.nearme.skyeye.resource.analyzer.model.IPage;

/**
 * 页面生命周期接口定义
 */

public interface PageChangedListener {

    void onPageChanged(IPage currentPage, IPage previousPage);

    void onPageRemoved(IPage removedPage);
}
