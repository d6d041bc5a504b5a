/*
 * Notified when an MSP process crashes or recovers, with its pid and a message.
 */
package com.heytap.mspsdk.core.crash;

public interface MspProcessCrashListener {


    void onMspProcessCrash(int pid, int code, String process, int error_type, String msg);

    void onMspProcessRecover(String process, int pid, String msg);
}
