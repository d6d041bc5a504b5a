package com.baidu.swan.apps.adaptation.interfaces;

/** 设备性能工具. */
public interface ISwanDevicePerformance {

    /**
     *  is low performance device
     *
     * @return
     */
    boolean isLowPerformanceDevice();

    /**
     * get the device performance level
     *
     * @return 0:LowPerformanceDevice 1:NormalPerformanceDevice
     */
    String getPerformanceLevel();


}
