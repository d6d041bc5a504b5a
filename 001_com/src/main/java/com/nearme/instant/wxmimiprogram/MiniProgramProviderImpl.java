/*
 * Serves the IWXMiniProgramProvider binder interface by passing each pull to a replaceable
 * gateway. It turns the gateway's callback into calls on the remote listener, tagged with the
 * caller's requestId so the caller can match each answer to its request.
 */
package com.nearme.instant.wxmimiprogram;

import android.os.RemoteException;

import com.nearme.instant.wxminiprogram.IWXMiniProgramListener;
import com.nearme.instant.wxminiprogram.IWXMiniProgramProvider;

public class MiniProgramProviderImpl extends IWXMiniProgramProvider.Stub {

    public MiniProgramGateway launcher = new DirectMiniProgramGateway();

    @Override
    public void pullWXMiniProgram(final int requestId, String userId, String path, final IWXMiniProgramListener listener) throws RemoteException {
        // requestId and listener are captured here and used only when the gateway calls back,
        // which for the direct gateway happens after this binder call has returned.
        launcher.pullMiniProgram(userId, path, new MiniProgramGateway.PullCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Any exception from the listener, including one from a null listener or a remote
                // process that has died, is printed and dropped here, so it never reaches the
                // gateway that invoked the callback.
                try {
                    listener.onPullFail(requestId, errorCode, errorMsg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                try {
                    listener.onPulluccess(requestId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void unRegisterReceiver() throws RemoteException {
        launcher.unRegisterReceiver();
    }
}
