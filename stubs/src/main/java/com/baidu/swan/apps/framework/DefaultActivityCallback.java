// Stand-in for com.baidu.swan.apps.framework.DefaultActivityCallback of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a callback that handles no key.
package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

public class DefaultActivityCallback implements ISwanAppActivityCallback {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
