// Stand-in for com.baidu.ubc.service.UbcIPCServiceManager of Baidu's UBC statistics library (no
// registry serves it): called members only. The statistics binder runs in Baidu's statistics
// process, which this build does not have, so none is published or handed out.
package com.baidu.ubc.service;

import android.os.IBinder;

import com.baidu.ubc.inter.IIPCService;

public class UbcIPCServiceManager implements IIPCService {
    @Override
    public void addIPCService() {
    }

    @Override
    public IBinder getIPCService(String token) {
        return null;
    }
}
