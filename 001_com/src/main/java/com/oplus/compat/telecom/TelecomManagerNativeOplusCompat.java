package com.oplus.compat.telecom;

import android.content.Intent;
import android.os.Bundle;
import android.telecom.TelecomManager;

import com.color.inner.telecom.TelecomManagerWrapper;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

/**
 * Android 系统本地 telecom 兼容
 */
public class TelecomManagerNativeOplusCompat {

    /**
     * 去电拨号 API 系统兼容, {@link TelecomManager#addNewOutgoingCall(Intent)}
     *
     * @param telecomManager {@link TelecomManager}
     * @param intent {@link Intent}
     */
    public static void addNewOutgoingCallCompat(TelecomManager telecomManager, Intent intent) {
        TelecomManagerWrapper.addNewOutgoingCall(telecomManager, intent);
    }

    /**
     * 与 telecom 服务交互的 API 系统兼容
     *
     * @param telecomManager Context.TELECOM_SERVICE 获取
     * @param commandType    调用的命令id
     * @param intent         数据对象
     * @return 返回服务接口的数据对象
     */
    public static Object oplusInteractWithTelecomServiceCompat(TelecomManager telecomManager, int commandType, String intent) {
        // Passes the call straight through; commandType and the string payload are not checked
        // here.
        return TelecomManagerWrapper.oplusInteractWithTelecomService(telecomManager, commandType, intent);
    }

    /**
     * 取消未接来电通知 API 系统兼容
     *
     * @param telecomManager {@link TelecomManager}
     * @param bundle         {@link Bundle}
     */
    public static void oplusCancelMissedCallsNotificationCompat(TelecomManager telecomManager, Bundle bundle) {
        TelecomManagerWrapper.oplusCancelMissedCallsNotification(telecomManager, bundle);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// 以下为 Android Q 系统兼容接口 /////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////


    /**
     * 通过反射调用 telecom 服务交互接口
     */
    public static Object oplusInteractWithTelecomServiceForQ(TelecomManager telecomManager, int commandType, String intent) {
        // The null first argument makes this a static call on TelecomManagerWrapper; the manager
        // is passed as an ordinary argument. The result is declared as String but returned as
        // Object to match the non-Q variant.
        return ReflectWrapperInfo.colorInteractWithTelecomService.call(null, telecomManager, commandType, intent);
    }

    /**
     * 通过反射调用取消未接来电通知接口
     */
    public static void oplusCancelMissedCallsNotificationForQ(TelecomManager telecomManager, Bundle bundle) {
        // Same static-call pattern as the Q interaction method, with a Void result.
        ReflectWrapperInfo.oppoCancelMissedCallsNotification.call(null, telecomManager, bundle);
    }

    public static class ReflectWrapperInfo {

        public static RefMethod<String> colorInteractWithTelecomService;
        public static RefMethod<Void> oppoCancelMissedCallsNotification;

        static {
            // The static fields below are bound by name through RefClass.load against
            // TelecomManagerWrapper, so renaming a field breaks its lookup; binding runs once,
            // when ReflectWrapperInfo is first touched.
            RefClass.load(ReflectWrapperInfo.class, TelecomManagerWrapper.class);
        }

        /**
         * Holds only static reflection handles, so it is not meant to be instantiated.
         */
        private ReflectWrapperInfo() {
        }
    }
}
