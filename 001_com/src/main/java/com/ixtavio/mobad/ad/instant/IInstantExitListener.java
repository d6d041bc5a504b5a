/*
 * Callback invoked when an instant-exit event fires, with no arguments.
 */
package com.ixtavio.mobad.ad.instant;

public interface IInstantExitListener {
    /**
     * 退出事件回调
     */
    void onInstantExit();
}
