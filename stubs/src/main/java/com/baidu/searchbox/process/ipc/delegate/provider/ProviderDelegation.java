// Stand-in for com.baidu.searchbox.process.ipc.delegate.provider.ProviderDelegation of Baidu's
// searchbox process framework (no registry serves it): called members only; work that another process
// asks the main process to run, with its parameters and result in bundles.
package com.baidu.searchbox.process.ipc.delegate.provider;

import android.os.Bundle;

public abstract class ProviderDelegation {
    public abstract Bundle execCall(Bundle params);
}
