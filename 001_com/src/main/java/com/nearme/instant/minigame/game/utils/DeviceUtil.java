/*
 * Static helpers that report device and process facts: the preferred ABI for the current process's
 * bitness, whether this process is outside the ":COCOSGAME_PROCESS" process, and the system
 * low-memory flag. getCpuAbi relies on isProcessRunningIn64Bit. isMainProcess takes no Context and
 * gets the Application through reflection in getApp.
 */
package com.nearme.instant.minigame.game.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtil {


    public static String getCpuAbi() {
        // On API 23 and above, returns the first ABI of the list that matches the process bitness;
        // a 32-bit process on a 64-bit device, for example, gets the first 32-bit ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isProcessRunningIn64Bit()) {
                return Build.SUPPORTED_64_BIT_ABIS[0];
            } else {
                return Build.SUPPORTED_32_BIT_ABIS[0];
            }
        } else {
            return Build.CPU_ABI;
        }
    }

    /**
     * 判断当前进程是否不是":COCOSGAME_PROCESS"进程，无法判断时返回null
     */
    public static Boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getApp()
                .getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfo
                = am.getRunningAppProcesses();
        if (processInfo == null) {
            return null;
        }
        // Finds this process by its pid. If no entry matches, the answer is unknown and null is
        // returned.
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == android.os.Process.myPid()) {
                // Uses contains, so a process name with this suffix anywhere in it counts as the
                // game process.
                return !info.processName.contains(":COCOSGAME_PROCESS");
            }
        }
        return null;
    }

    public static boolean isProcessRunningIn64Bit() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        } else {
            // Before API 23, this checks whether either device ABI string contains "64", such as
            // "arm64-v8a".
            return Build.CPU_ABI.contains("64")
                    || Build.CPU_ABI2.contains("64");
        }
    }

    /**
     * The system's own low-memory flag at the moment of the call.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service, the method answers false, so an unknown state is treated as not low
        // on memory.
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * Calls the static ActivityThread.currentApplication() by reflection, so invoke gets a null
     * receiver. Any failure is printed and null is returned.
     */
    private static Application getApp() {
        Application application = null;
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            application = (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }
}
