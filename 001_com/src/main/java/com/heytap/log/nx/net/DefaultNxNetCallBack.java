/*
 * Network-availability callback that reports the network as available, whatever the device state.
 */
package com.heytap.log.nx.net;

import com.heytap.log.INetAvailable;

public class DefaultNxNetCallBack implements INetAvailable {

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }
}
