// Stand-in for com.baidu.swan.apps.framework.ISwanAppActivityCallback of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; told of the frame's key events.
package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

public interface ISwanAppActivityCallback {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
