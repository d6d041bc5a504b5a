/*
 * Starts the FH library and answers its requests for device identifiers. initFH registers this
 * object as FH's device-info callback and then starts FH. Registration comes first, so the
 * callback is already set when FH begins. Each getter looks up one identifier through
 * SwanDeviceInfo, using the runtime's app context rather than any context stored here.
 */
package com.baidu.swan.open.sofire;

import android.content.Context;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.sofire.ac.DeviceInfoCallback;
import com.baidu.sofire.ac.FH;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.device.info.ioc.SwanDeviceInfo;
import com.baidu.swan.facade.sofire.ISofire;

@Singleton
@Service
public class Sofire implements ISofire, DeviceInfoCallback {
    @Override
    public void initFH(Context context) {
        FH.setDeviceInfoCallback(this);
        // The application context is passed on, not the caller's context, which may be
        // shorter-lived.
        FH.initDelay(context.getApplicationContext(), 0, "", "", 1);
    }

    @Override
    public String getImei() {
        return SwanDeviceInfo.INSTANCE.getImei(SwanAppRuntime.getAppContext());
    }

    @Override
    public String getImsi() {
        return SwanDeviceInfo.INSTANCE.getImsi(SwanAppRuntime.getAppContext());
    }

    @Override
    public String getIccid() {
        return SwanDeviceInfo.INSTANCE.getIccid(SwanAppRuntime.getAppContext());
    }

    @Override
    public String geBssid() {
        return SwanDeviceInfo.INSTANCE.getBssid(SwanAppRuntime.getAppContext());
    }

    @Override
    public String getAndroidId() {
        return SwanDeviceInfo.INSTANCE.getAndroidId(SwanAppRuntime.getAppContext());
    }

    @Override
    public String getMeid() {
        return SwanDeviceInfo.INSTANCE.getMeid(SwanAppRuntime.getAppContext());
    }
}
