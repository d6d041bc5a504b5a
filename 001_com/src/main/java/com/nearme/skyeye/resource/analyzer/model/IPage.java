package com.nearme.skyeye.resource.analyzer.model;

/**
 * A page whose lifecycle the resource watcher follows (PageChangedListener); a removed page is
 * queued for the leak scan under its name.
 */
public interface IPage {
    String getPageName();
}
