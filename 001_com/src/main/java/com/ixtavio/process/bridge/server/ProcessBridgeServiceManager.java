package com.ixtavio.process.bridge.server;

import android.app.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Service 管理类
 */
class ProcessBridgeServiceManager {

    /** 正在运行的service的引用 */
    private List<Service> cachedServices = Collections.synchronizedList(new ArrayList<Service>());

    private static final ProcessBridgeServiceManager ourInstance = new ProcessBridgeServiceManager();

    public boolean add(Service service) {
        return cachedServices.add(service);
    }


    public boolean remove(Service service) {
        return cachedServices.remove(service);
    }


    /**
     * 停止所有服务
     */
    public void stopAllService() {
        // Iterate over a copy so that a service stopping here may remove itself
        // during the loop.
        for (Service service : new ArrayList<Service>(cachedServices)) {
            service.stopSelf();
        }
    }


    public static ProcessBridgeServiceManager getInstance() {
        return ourInstance;
    }

    private ProcessBridgeServiceManager() {
    }
}
