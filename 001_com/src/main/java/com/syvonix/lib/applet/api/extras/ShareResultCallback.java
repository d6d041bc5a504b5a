/*
 * Receives the main process's share result. Only success records the share through
 * ShareAppMessageApi.reportEvent, while success, cancel and failure all bring the host task back
 * to the front.
 */
package com.syvonix.lib.applet.api.extras;

import com.syvonix.lib.applet.ipc.IpcCallback;

class ShareResultCallback extends IpcCallback.IpcCallbackStub {

    final ShareAppMessageInvoker invoker;

    public ShareResultCallback(ShareAppMessageInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void onSuccess(String result) {
        invoker.shareApi.reportEvent(invoker.info);
        bringHostToFront();
    }

    @Override
    public void onCancel() {
        bringHostToFront();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        bringHostToFront();
    }

    private void bringHostToFront() {
        invoker.shareApi.host.moveTaskToFront();
    }
}
