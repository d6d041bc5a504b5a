// Stand-in for com.baidu.searchbox.process.ipc.delegate.DelegateUtils of Baidu's searchbox process
// framework (no registry serves it): called members only. The app runs its swan work in one process,
// so a delegation for the main process runs here, directly; one that cannot be made or throws fails.
package com.baidu.searchbox.process.ipc.delegate;

import android.content.Context;
import android.os.Bundle;

import com.baidu.searchbox.process.ipc.delegate.provider.ProviderDelegation;

public final class DelegateUtils {
    private DelegateUtils() {
    }

    public static DelegateResult callOnMainWithContentProvider(Context context,
            Class<? extends ProviderDelegation> delegation, Bundle params) {
        try {
            Bundle result = delegation.getDeclaredConstructor().newInstance().execCall(
                    params == null ? new Bundle() : params);
            return new DelegateResult(true, result);
        } catch (Exception e) {
            return new DelegateResult(false, null);
        }
    }
}
