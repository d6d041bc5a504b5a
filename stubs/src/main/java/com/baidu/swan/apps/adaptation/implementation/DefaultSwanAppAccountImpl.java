// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAccountImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppAccount: no Baidu account service here, so no device identity.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAccount;

public class DefaultSwanAppAccountImpl implements ISwanAppAccount {
    @Override
    public String getDeviceIdentity(Context context) {
        return "";
    }
}
