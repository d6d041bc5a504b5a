// Stand-in for com.baidu.ubc.inter.IIPCService of Baidu's UBC statistics library (no registry serves
// it): called members only; the binder services the statistics process offers the others.
package com.baidu.ubc.inter;

import android.os.IBinder;

public interface IIPCService {
    void addIPCService();

    IBinder getIPCService(String token);
}
