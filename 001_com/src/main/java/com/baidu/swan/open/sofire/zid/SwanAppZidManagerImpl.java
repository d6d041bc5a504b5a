/*
 * Returns the zid to whichever process asks. In the main process it reads the value from FH
 * directly. In any other process it makes a content-provider call to GetZidWithDelegation, which
 * reads the zid and sends it back in a Bundle.
 */
package com.baidu.swan.open.sofire.zid;

import android.content.Context;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.sofire.ac.FH;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppZidManager;

@Service
@Singleton
public class SwanAppZidManagerImpl implements ISwanAppZidManager {
    public static String getZid(Context context) {
        return FH.gzfi(context, null, 0, null);
    }

    private String getZidWithDelegation(Context context) {
        DelegateResult delegateResult = DelegateUtils.callOnMainWithContentProvider(context, GetZidWithDelegation.class, null);
        // A failed call gives an empty string, as does a result without the key, so callers never
        // receive null from this path.
        return delegateResult.isOk() ? delegateResult.mResult.getString("result", "") : "";
    }

    @Override
    public String getZidAnyProcess(Context context) {
        // Outside the main process the value comes through the provider round trip rather than
        // from FH directly.
        return !ProcessUtils.isMainProcess() ? getZidWithDelegation(context) : getZid(context);
    }
}
