/*
 * Relays web-ad callbacks for download clicks, web view show and web view close to a wrapped
 * callback. It does this until destroy() drops the reference, after which every call returns
 * without doing anything. Because it extends the binder Stub, these methods can be invoked over
 * IPC.
 */
package com.ixtavio.mobad.activity;

import android.os.RemoteException;

import com.ixtavio.mobad.core.callback.IShowInvoker;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;

import java.util.Map;

public class WebShowCallbackWrapper extends IWebShowCallback.Stub {

    /**
     * Set once by the constructor and cleared only by destroy(). Each callback reads it into a
     * local first.
     */
    private IWebShowCallback mWebShowCallback;

    public WebShowCallbackWrapper(IWebShowCallback webShowCallback) {
        mWebShowCallback = webShowCallback;
    }

    @Override
    public void onDlClick(Map dlClickExt) throws RemoteException {
        // local copy so a concurrent destroy() cannot null it between check and call
        IWebShowCallback webShowCallback = mWebShowCallback;
        if (webShowCallback != null) {
            webShowCallback.onDlClick(dlClickExt);
        }
    }

    @Override
    public void onWebViewClose(OnCloseExt onCloseExt) throws RemoteException {
        IWebShowCallback webShowCallback = mWebShowCallback;
        if (webShowCallback != null) {
            webShowCallback.onWebViewClose(onCloseExt);
        }
    }

    @Override
    public void onWebViewShow(OnShowExt onShowExt, IShowInvoker showInvoker) throws RemoteException {
        IWebShowCallback webShowCallback = mWebShowCallback;
        if (webShowCallback != null) {
            webShowCallback.onWebViewShow(onShowExt, showInvoker);
        }
    }

    /**
     * Only detaches the delegate and tells it nothing. Later callbacks are silently ignored.
     */
    public void destroy() {
        mWebShowCallback = null;
    }
}
