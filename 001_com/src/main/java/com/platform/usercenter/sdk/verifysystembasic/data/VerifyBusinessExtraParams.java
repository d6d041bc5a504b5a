/*
 * Holds a device id and a storage flag, defaulting to empty and false.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

public class VerifyBusinessExtraParams {
    public  String deviceId = "";
    public Boolean defaultToDeviceProtectedStorage = false;
}
