// Stand-in for com.baidu.swan.apps.model.SwanAppParam of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.apps.model;

public class SwanAppParam {
    private String mPage;

    /** The page path, without its query. */
    public String getPage() {
        return mPage;
    }
}
