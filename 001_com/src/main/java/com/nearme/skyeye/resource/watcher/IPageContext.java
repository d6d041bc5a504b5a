/*
 * Lets a watcher register and unregister listeners for page lifecycle changes.
 */
package com.nearme.skyeye.resource.watcher;

/**
 * 识别页面生命周期接口定义
 */
public interface IPageContext {

    void registerPageLifecycleCallbacks(PageChangedListener listener);

    void unregisterPageLifecycleCallbacks(PageChangedListener listener);
}
