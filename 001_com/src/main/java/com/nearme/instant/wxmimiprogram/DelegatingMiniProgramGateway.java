/*
 * Forwards each MiniProgramGateway call unchanged to the gateway held in the public launcher
 * field, which starts as a DirectMiniProgramGateway and can be swapped.
 */
package com.nearme.instant.wxmimiprogram;

public class DelegatingMiniProgramGateway implements MiniProgramGateway {
    public MiniProgramGateway launcher = new DirectMiniProgramGateway();

    @Override
    public void pullMiniProgram(String userId, String path, PullCallback callback) {
        launcher.pullMiniProgram(userId, path, callback);
    }

    @Override
    public void unRegisterReceiver() {
        launcher.unRegisterReceiver();
    }
}
