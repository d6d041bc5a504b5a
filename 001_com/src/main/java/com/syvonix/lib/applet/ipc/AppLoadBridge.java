package com.syvonix.lib.applet.ipc;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The main process's side of the applet IPC: what an applet process asks of the host app (navigation, user
 * data, sharing, menu clicks) and the applet events it hands over for recording.
 */
public interface AppLoadBridge extends IInterface {

    /** Registers the applet process's callback, so the main process can reach it. */
    void registerListener(FinAppIpcStub callback) throws RemoteException;

    void unregisterListener(FinAppIpcStub callback) throws RemoteException;

    /** The main process's session; another one means the main process was restarted. */
    String getSessionId() throws RemoteException;

    /** An applet process has started an applet. */
    void onAppCreate(LaunchInfo launchInfo) throws RemoteException;

    void onActive(String appId) throws RemoteException;

    void notifyAppletLoadResult(boolean success, String appId, int code, String message) throws RemoteException;

    void updateAppletId(String codeId, String appId) throws RemoteException;

    void finishRunningApplet(String appId) throws RemoteException;

    void markAppletKilled(String appId) throws RemoteException;

    void removeApplet(String appId) throws RemoteException;

    void onNavigationBarCloseButtonClicked(String appId) throws RemoteException;

    /** The host's activity animations by name (toFrontEnterAnim, ...), or null. */
    Map getActivityTransitionAnim() throws RemoteException;

    void navigateToApp(String requestType, String appId, String startParams, Map extraData, boolean persistent, boolean preload, IpcCallback callback) throws RemoteException;

    void navigateToApp(String requestType, String apiServer, String appId, String startParams, String fromAppId, Map extraData, boolean persistent, boolean preload, IpcCallback callback) throws RemoteException;

    void navigateToAppWithInfo(String appId, String info, boolean persistent, boolean preload) throws RemoteException;

    void navigateToAppByQrCode(String qrCode, boolean persistent, boolean preload) throws RemoteException;

    void navigateBackApp(String appId, String extraData, String fromAppId) throws RemoteException;

    void getUserInfo(IpcCallback callback) throws RemoteException;

    void getUserProfile(String appId, String finAppInfoJson, IpcCallback callback) throws RemoteException;

    void getLatestUserKey(String finAppInfoJson, IpcCallback callback) throws RemoteException;

    void getPhoneNumber(IpcCallback callback) throws RemoteException;

    void chooseAvatar(IpcCallback callback) throws RemoteException;

    boolean launchApp(String parameter) throws RemoteException;

    boolean contact(String params) throws RemoteException;

    void feedback(Bundle bundle) throws RemoteException;

    void jssdkConfig(String json, IpcCallback callback) throws RemoteException;

    void shareAppMessage(String shareContent, Bitmap bitmap, IpcCallback callback) throws RemoteException;

    void onRegisteredMoreMenuItemClicked(String appId, String path, String menuId, String appInfo, Bitmap bitmap, IpcCallback callback) throws RemoteException;

    void send(String key, String value) throws RemoteException;

    void sendRequest(String event, String params, IpcCallback callback) throws RemoteException;

    /** Report events of an applet (AppletEventReporter's), recorded by the main process. */
    void recordApmMonitorEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String eventType, String eventName, long time, String payload) throws RemoteException;

    void recordAppletCloseEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, long startTime, long stayTime, String path) throws RemoteException;

    void recordAppletHideEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, long stayTime, String path) throws RemoteException;

    void recordAppletLaunchEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, String from) throws RemoteException;

    void recordAppletShareEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time) throws RemoteException;

    void recordAppletShowEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, int type) throws RemoteException;

    void recordAppletStartEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, String desc, long costTime, String startType, String path) throws RemoteException;

    void recordAppletStartFailEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String desc, long time) throws RemoteException;

    /** A request the applet's page made to a host it may not reach (AppletEventReporter). */
    void recordAccessExceptionEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String url, String desc, long time) throws RemoteException;

    void recordCustomDataEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, String customData) throws RemoteException;

    void reportEvent(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long duration) throws RemoteException;

    void reportEventWithLabel(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String label, long duration) throws RemoteException;

    void reportEventWithSequence(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String label, String payload, long duration) throws RemoteException;

    void reportEventWithTiming(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String label, String payload, long timing, long duration) throws RemoteException;

    void saveEventWithTiming(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String payload, String label, long timing, long duration) throws RemoteException;

    abstract class Stub extends Binder implements AppLoadBridge {

        private static final String DESCRIPTOR = "com.syvonix.lib.applet.ipc.AppLoadBridge";
        static final int TRANSACTION_registerListener_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterListener_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getSessionId_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAppCreate_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onActive_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_notifyAppletLoadResult_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_updateAppletId_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_finishRunningApplet_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onNavigationBarCloseButtonClicked_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getActivityTransitionAnim_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_navigateToApp_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_navigateToApp_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_navigateToAppWithInfo_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_navigateToAppByQrCode_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_navigateBackApp_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getUserInfo_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getUserProfile_16 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getLatestUserKey_17 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getPhoneNumber_18 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_chooseAvatar_19 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_launchApp_20 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_contact_21 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_feedback_22 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_jssdkConfig_23 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_shareAppMessage_24 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_onRegisteredMoreMenuItemClicked_25 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_send_26 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_sendRequest_27 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_recordApmMonitorEvent_28 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_recordAppletCloseEvent_29 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_recordAppletHideEvent_30 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_recordAppletLaunchEvent_31 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_recordAppletShareEvent_32 = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_recordAppletShowEvent_33 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_recordAppletStartEvent_34 = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_recordAppletStartFailEvent_35 = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_recordCustomDataEvent_36 = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_reportEvent_37 = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_reportEventWithLabel_38 = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_reportEventWithSequence_39 = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_reportEventWithTiming_40 = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_saveEventWithTiming_41 = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_markAppletKilled_42 = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_removeApplet_43 = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_recordAccessExceptionEvent_44 = IBinder.FIRST_CALL_TRANSACTION + 44;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppLoadBridge asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppLoadBridge) {
                return (AppLoadBridge) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    _reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerListener_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    FinAppIpcStub _arg0 = FinAppIpcStub.Stub.asInterface(_data.readStrongBinder());
                    registerListener(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    FinAppIpcStub _arg0 = FinAppIpcStub.Stub.asInterface(_data.readStrongBinder());
                    unregisterListener(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSessionId_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _result = getSessionId();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_onAppCreate_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    onAppCreate(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onActive_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    onActive(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyAppletLoadResult_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = _data.readInt() != 0;
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    String _arg3 = _data.readString();
                    notifyAppletLoadResult(_arg0, _arg1, _arg2, _arg3);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAppletId_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    updateAppletId(_arg0, _arg1);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_finishRunningApplet_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    finishRunningApplet(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_markAppletKilled_42: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    markAppletKilled(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeApplet_43: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    removeApplet(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNavigationBarCloseButtonClicked_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    onNavigationBarCloseButtonClicked(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getActivityTransitionAnim_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    Map _result = getActivityTransitionAnim();
                    _reply.writeNoException();
                    _reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_navigateToApp_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    Map _arg3 = _data.readHashMap(Stub.class.getClassLoader());
                    boolean _arg4 = _data.readInt() != 0;
                    boolean _arg5 = _data.readInt() != 0;
                    IpcCallback _arg6 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    navigateToApp(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigateToApp_11: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    String _arg3 = _data.readString();
                    String _arg4 = _data.readString();
                    Map _arg5 = _data.readHashMap(Stub.class.getClassLoader());
                    boolean _arg6 = _data.readInt() != 0;
                    boolean _arg7 = _data.readInt() != 0;
                    IpcCallback _arg8 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    navigateToApp(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigateToAppWithInfo_12: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    boolean _arg2 = _data.readInt() != 0;
                    boolean _arg3 = _data.readInt() != 0;
                    navigateToAppWithInfo(_arg0, _arg1, _arg2, _arg3);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigateToAppByQrCode_13: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    boolean _arg1 = _data.readInt() != 0;
                    boolean _arg2 = _data.readInt() != 0;
                    navigateToAppByQrCode(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_navigateBackApp_14: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    navigateBackApp(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserInfo_15: {
                    _data.enforceInterface(DESCRIPTOR);
                    IpcCallback _arg0 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    getUserInfo(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserProfile_16: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    IpcCallback _arg2 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    getUserProfile(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLatestUserKey_17: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    IpcCallback _arg1 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    getLatestUserKey(_arg0, _arg1);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPhoneNumber_18: {
                    _data.enforceInterface(DESCRIPTOR);
                    IpcCallback _arg0 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    getPhoneNumber(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_chooseAvatar_19: {
                    _data.enforceInterface(DESCRIPTOR);
                    IpcCallback _arg0 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    chooseAvatar(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_launchApp_20: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    boolean _result = launchApp(_arg0);
                    _reply.writeNoException();
                    _reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_contact_21: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    boolean _result = contact(_arg0);
                    _reply.writeNoException();
                    _reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_feedback_22: {
                    _data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = _data.readBundle(Stub.class.getClassLoader());
                    feedback(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_jssdkConfig_23: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    IpcCallback _arg1 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    jssdkConfig(_arg0, _arg1);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shareAppMessage_24: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    Bitmap _arg1 = _data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_data) : null;
                    IpcCallback _arg2 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    shareAppMessage(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRegisteredMoreMenuItemClicked_25: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    String _arg3 = _data.readString();
                    Bitmap _arg4 = _data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_data) : null;
                    IpcCallback _arg5 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    onRegisteredMoreMenuItemClicked(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_send_26: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    send(_arg0, _arg1);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRequest_27: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    IpcCallback _arg2 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    sendRequest(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordApmMonitorEvent_28: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    String _arg8 = _data.readString();
                    long _arg9 = _data.readLong();
                    String _arg10 = _data.readString();
                    recordApmMonitorEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletCloseEvent_29: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    long _arg8 = _data.readLong();
                    long _arg9 = _data.readLong();
                    String _arg10 = _data.readString();
                    recordAppletCloseEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletHideEvent_30: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    long _arg8 = _data.readLong();
                    String _arg9 = _data.readString();
                    recordAppletHideEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletLaunchEvent_31: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    String _arg8 = _data.readString();
                    recordAppletLaunchEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletShareEvent_32: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    recordAppletShareEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletShowEvent_33: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    int _arg8 = _data.readInt();
                    recordAppletShowEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletStartEvent_34: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    String _arg8 = _data.readString();
                    long _arg9 = _data.readLong();
                    String _arg10 = _data.readString();
                    String _arg11 = _data.readString();
                    recordAppletStartEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAppletStartFailEvent_35: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    long _arg8 = _data.readLong();
                    recordAppletStartFailEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordAccessExceptionEvent_44: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    String _arg8 = _data.readString();
                    long _arg9 = _data.readLong();
                    recordAccessExceptionEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordCustomDataEvent_36: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    String _arg8 = _data.readString();
                    recordCustomDataEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEvent_37: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    long _arg7 = _data.readLong();
                    reportEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEventWithLabel_38: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    long _arg8 = _data.readLong();
                    reportEventWithLabel(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEventWithSequence_39: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    String _arg8 = _data.readString();
                    long _arg9 = _data.readLong();
                    reportEventWithSequence(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEventWithTiming_40: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    String _arg8 = _data.readString();
                    long _arg9 = _data.readLong();
                    long _arg10 = _data.readLong();
                    reportEventWithTiming(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveEventWithTiming_41: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    int _arg2 = _data.readInt();
                    boolean _arg3 = _data.readInt() != 0;
                    String _arg4 = _data.readString();
                    String _arg5 = _data.readString();
                    String _arg6 = _data.readString();
                    String _arg7 = _data.readString();
                    String _arg8 = _data.readString();
                    long _arg9 = _data.readLong();
                    long _arg10 = _data.readLong();
                    saveEventWithTiming(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements AppLoadBridge {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(FinAppIpcStub callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerListener_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(FinAppIpcStub callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterListener_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSessionId_2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppCreate(LaunchInfo launchInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (launchInfo != null) { _data.writeInt(1); launchInfo.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(Stub.TRANSACTION_onAppCreate_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onActive(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    remote.transact(Stub.TRANSACTION_onActive_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyAppletLoadResult(boolean success, String appId, int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(appId);
                    _data.writeInt(code);
                    _data.writeString(message);
                    remote.transact(Stub.TRANSACTION_notifyAppletLoadResult_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateAppletId(String codeId, String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(codeId);
                    _data.writeString(appId);
                    remote.transact(Stub.TRANSACTION_updateAppletId_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void finishRunningApplet(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    remote.transact(Stub.TRANSACTION_finishRunningApplet_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void markAppletKilled(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    remote.transact(Stub.TRANSACTION_markAppletKilled_42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeApplet(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    remote.transact(Stub.TRANSACTION_removeApplet_43, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNavigationBarCloseButtonClicked(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    remote.transact(Stub.TRANSACTION_onNavigationBarCloseButtonClicked_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map getActivityTransitionAnim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getActivityTransitionAnim_9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(Proxy.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void navigateToApp(String requestType, String appId, String startParams, Map extraData, boolean persistent, boolean preload, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestType);
                    _data.writeString(appId);
                    _data.writeString(startParams);
                    _data.writeMap(extraData);
                    _data.writeInt(persistent ? 1 : 0);
                    _data.writeInt(preload ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_navigateToApp_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void navigateToApp(String requestType, String apiServer, String appId, String startParams, String fromAppId, Map extraData, boolean persistent, boolean preload, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestType);
                    _data.writeString(apiServer);
                    _data.writeString(appId);
                    _data.writeString(startParams);
                    _data.writeString(fromAppId);
                    _data.writeMap(extraData);
                    _data.writeInt(persistent ? 1 : 0);
                    _data.writeInt(preload ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_navigateToApp_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void navigateToAppWithInfo(String appId, String info, boolean persistent, boolean preload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(info);
                    _data.writeInt(persistent ? 1 : 0);
                    _data.writeInt(preload ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_navigateToAppWithInfo_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void navigateToAppByQrCode(String qrCode, boolean persistent, boolean preload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(qrCode);
                    _data.writeInt(persistent ? 1 : 0);
                    _data.writeInt(preload ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_navigateToAppByQrCode_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void navigateBackApp(String appId, String extraData, String fromAppId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(extraData);
                    _data.writeString(fromAppId);
                    remote.transact(Stub.TRANSACTION_navigateBackApp_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUserInfo(IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getUserInfo_15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUserProfile(String appId, String finAppInfoJson, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(finAppInfoJson);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getUserProfile_16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getLatestUserKey(String finAppInfoJson, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(finAppInfoJson);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getLatestUserKey_17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPhoneNumber(IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getPhoneNumber_18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void chooseAvatar(IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_chooseAvatar_19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean launchApp(String parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(parameter);
                    remote.transact(Stub.TRANSACTION_launchApp_20, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean contact(String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(params);
                    remote.transact(Stub.TRANSACTION_contact_21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void feedback(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeBundle(bundle);
                    remote.transact(Stub.TRANSACTION_feedback_22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void jssdkConfig(String json, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_jssdkConfig_23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shareAppMessage(String shareContent, Bitmap bitmap, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(shareContent);
                    if (bitmap != null) { _data.writeInt(1); bitmap.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_shareAppMessage_24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRegisteredMoreMenuItemClicked(String appId, String path, String menuId, String appInfo, Bitmap bitmap, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(path);
                    _data.writeString(menuId);
                    _data.writeString(appInfo);
                    if (bitmap != null) { _data.writeInt(1); bitmap.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_onRegisteredMoreMenuItemClicked_25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void send(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    remote.transact(Stub.TRANSACTION_send_26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRequest(String event, String params, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(event);
                    _data.writeString(params);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendRequest_27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordApmMonitorEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String eventType, String eventName, long time, String payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(eventType);
                    _data.writeString(eventName);
                    _data.writeLong(time);
                    _data.writeString(payload);
                    remote.transact(Stub.TRANSACTION_recordApmMonitorEvent_28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletCloseEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, long startTime, long stayTime, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    _data.writeLong(startTime);
                    _data.writeLong(stayTime);
                    _data.writeString(path);
                    remote.transact(Stub.TRANSACTION_recordAppletCloseEvent_29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletHideEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, long stayTime, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    _data.writeLong(stayTime);
                    _data.writeString(path);
                    remote.transact(Stub.TRANSACTION_recordAppletHideEvent_30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletLaunchEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, String from) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    _data.writeString(from);
                    remote.transact(Stub.TRANSACTION_recordAppletLaunchEvent_31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletShareEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    remote.transact(Stub.TRANSACTION_recordAppletShareEvent_32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletShowEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    _data.writeInt(type);
                    remote.transact(Stub.TRANSACTION_recordAppletShowEvent_33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletStartEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, String desc, long costTime, String startType, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    _data.writeString(desc);
                    _data.writeLong(costTime);
                    _data.writeString(startType);
                    _data.writeString(path);
                    remote.transact(Stub.TRANSACTION_recordAppletStartEvent_34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAppletStartFailEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String desc, long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(desc);
                    _data.writeLong(time);
                    remote.transact(Stub.TRANSACTION_recordAppletStartFailEvent_35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordAccessExceptionEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String url, String desc, long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(url);
                    _data.writeString(desc);
                    _data.writeLong(time);
                    remote.transact(Stub.TRANSACTION_recordAccessExceptionEvent_44, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordCustomDataEvent(String appId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long time, String customData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(time);
                    _data.writeString(customData);
                    remote.transact(Stub.TRANSACTION_recordCustomDataEvent_36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEvent(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeLong(duration);
                    remote.transact(Stub.TRANSACTION_reportEvent_37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEventWithLabel(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String label, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(label);
                    _data.writeLong(duration);
                    remote.transact(Stub.TRANSACTION_reportEventWithLabel_38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEventWithSequence(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String label, String payload, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(label);
                    _data.writeString(payload);
                    _data.writeLong(duration);
                    remote.transact(Stub.TRANSACTION_reportEventWithSequence_39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEventWithTiming(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String label, String payload, long timing, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(label);
                    _data.writeString(payload);
                    _data.writeLong(timing);
                    _data.writeLong(duration);
                    remote.transact(Stub.TRANSACTION_reportEventWithTiming_40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveEventWithTiming(String eventId, String appVersion, int sequence, boolean isGrayVersion, String frameworkVersion, String groupId, String apiServer, String payload, String label, long timing, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventId);
                    _data.writeString(appVersion);
                    _data.writeInt(sequence);
                    _data.writeInt(isGrayVersion ? 1 : 0);
                    _data.writeString(frameworkVersion);
                    _data.writeString(groupId);
                    _data.writeString(apiServer);
                    _data.writeString(payload);
                    _data.writeString(label);
                    _data.writeLong(timing);
                    _data.writeLong(duration);
                    remote.transact(Stub.TRANSACTION_saveEventWithTiming_41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
