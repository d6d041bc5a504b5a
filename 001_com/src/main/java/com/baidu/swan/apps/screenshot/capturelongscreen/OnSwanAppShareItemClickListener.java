package com.baidu.swan.apps.screenshot.capturelongscreen;

/**
 * Listener for a click on a share item.
 */
public interface OnSwanAppShareItemClickListener {

    /**
     * callback of click event
     *
     * @param target the data about the click target
     */
    boolean onClick(SwanAppShareItem target);
}
