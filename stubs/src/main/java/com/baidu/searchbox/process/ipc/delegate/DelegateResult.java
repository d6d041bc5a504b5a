// Stand-in for com.baidu.searchbox.process.ipc.delegate.DelegateResult of Baidu's searchbox process
// framework (no registry serves it): called members only; a delegation's outcome and result bundle.
package com.baidu.searchbox.process.ipc.delegate;

import android.os.Bundle;

public class DelegateResult {
    public final Bundle mResult;
    private final boolean mOk;

    public DelegateResult(boolean ok, Bundle result) {
        mOk = ok;
        mResult = result == null ? new Bundle() : result;
    }

    public boolean isOk() {
        return mOk;
    }
}
