/*
 * Implements MiniProgramGateway by handing both calls to the WXMiniProgramManager singleton, so
 * every pull made through it shares that manager's single stored callback and receiver.
 */
package com.nearme.instant.wxmimiprogram;

public class DirectMiniProgramGateway implements MiniProgramGateway {
    @Override
    public void pullMiniProgram(String userId, String pagePath, PullCallback callback) {
        WXMiniProgramManager inst = WXMiniProgramManager.getInstance();
        inst.pullWXMiniProgram(userId, pagePath, callback);
    }

    @Override
    public void unRegisterReceiver() {
        WXMiniProgramManager inst = WXMiniProgramManager.getInstance();
        inst.unregisterReceiver();
    }
}
