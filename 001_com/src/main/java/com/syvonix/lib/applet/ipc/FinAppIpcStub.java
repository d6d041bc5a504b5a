package com.syvonix.lib.applet.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The applet process's side of the applet IPC, registered with the main process (AppLoadBridge.registerListener):
 * what the host app asks of a running applet.
 */
public interface FinAppIpcStub extends IInterface {

    /** A picture of the applet's current page. */
    void capturePicture(LaunchInfo finAppProcess, boolean landscape, PictureCallback callback) throws RemoteException;

    void sendToService(LaunchInfo finAppProcess, String event, String data, int webViewId, IpcCallback callback) throws RemoteException;

    String getFinAppInfoJson() throws RemoteException;

    void onAppProcessExit(LaunchInfo finAppProcess) throws RemoteException;

    void moveToBackground() throws RemoteException;

    String getAppId() throws RemoteException;

    int getPid() throws RemoteException;

    void callFunction(LaunchInfo finAppProcess, String script, IpcCallback callback) throws RemoteException;

    void sendEvent(LaunchInfo finAppProcess, String appId, String result) throws RemoteException;

    boolean queryBooleanOnMainThread(String script) throws RemoteException;

    void evaluate(LaunchInfo finAppProcess, String name, String data, int webViewId, IpcCallback callback) throws RemoteException;

    void bringTaskToFront() throws RemoteException;

    void getPageContent(LaunchInfo finAppProcess, IpcCallback callback) throws RemoteException;

    void callMainProcess(LaunchInfo finAppProcess, String name, String func, IpcCallback callback) throws RemoteException;

    void closeApplet(LaunchInfo finAppProcess) throws RemoteException;

    void updateUserInfo(String userId, String channel, String avatarUrl, String nickName) throws RemoteException;

    void handleEvent(LaunchInfo finAppProcess, String eventId, String data) throws RemoteException;

    abstract class Stub extends Binder implements FinAppIpcStub {

        private static final String DESCRIPTOR = "com.syvonix.lib.applet.ipc.FinAppIpcStub";
        static final int TRANSACTION_capturePicture_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_sendToService_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getFinAppInfoJson_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAppProcessExit_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_moveToBackground_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAppId_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPid_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_callFunction_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendEvent_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_queryBooleanOnMainThread_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_evaluate_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_bringTaskToFront_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getPageContent_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_callMainProcess_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_closeApplet_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_updateUserInfo_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_handleEvent_16 = IBinder.FIRST_CALL_TRANSACTION + 16;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FinAppIpcStub asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof FinAppIpcStub) {
                return (FinAppIpcStub) local;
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
                case TRANSACTION_capturePicture_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    boolean _arg1 = _data.readInt() != 0;
                    PictureCallback _arg2 = PictureCallback.Stub.asInterface(_data.readStrongBinder());
                    capturePicture(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendToService_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    int _arg3 = _data.readInt();
                    IpcCallback _arg4 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    sendToService(_arg0, _arg1, _arg2, _arg3, _arg4);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFinAppInfoJson_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _result = getFinAppInfoJson();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_onAppProcessExit_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    onAppProcessExit(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moveToBackground_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    moveToBackground();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppId_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _result = getAppId();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPid_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int _result = getPid();
                    _reply.writeNoException();
                    _reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_callFunction_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    String _arg1 = _data.readString();
                    IpcCallback _arg2 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    callFunction(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendEvent_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    sendEvent(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryBooleanOnMainThread_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    boolean _result = queryBooleanOnMainThread(_arg0);
                    _reply.writeNoException();
                    _reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_evaluate_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    int _arg3 = _data.readInt();
                    IpcCallback _arg4 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    evaluate(_arg0, _arg1, _arg2, _arg3, _arg4);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bringTaskToFront_11: {
                    _data.enforceInterface(DESCRIPTOR);
                    bringTaskToFront();
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPageContent_12: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    IpcCallback _arg1 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    getPageContent(_arg0, _arg1);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callMainProcess_13: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    IpcCallback _arg3 = IpcCallback.Stub.asInterface(_data.readStrongBinder());
                    callMainProcess(_arg0, _arg1, _arg2, _arg3);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeApplet_14: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    closeApplet(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateUserInfo_15: {
                    _data.enforceInterface(DESCRIPTOR);
                    String _arg0 = _data.readString();
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    String _arg3 = _data.readString();
                    updateUserInfo(_arg0, _arg1, _arg2, _arg3);
                    _reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleEvent_16: {
                    _data.enforceInterface(DESCRIPTOR);
                    LaunchInfo _arg0 = _data.readInt() != 0 ? LaunchInfo.CREATOR.createFromParcel(_data) : null;
                    String _arg1 = _data.readString();
                    String _arg2 = _data.readString();
                    handleEvent(_arg0, _arg1, _arg2);
                    _reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements FinAppIpcStub {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void capturePicture(LaunchInfo finAppProcess, boolean landscape, PictureCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeInt(landscape ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_capturePicture_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendToService(LaunchInfo finAppProcess, String event, String data, int webViewId, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(event);
                    _data.writeString(data);
                    _data.writeInt(webViewId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendToService_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFinAppInfoJson() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getFinAppInfoJson_2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppProcessExit(LaunchInfo finAppProcess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(Stub.TRANSACTION_onAppProcessExit_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void moveToBackground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_moveToBackground_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAppId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppId_5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPid_6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callFunction(LaunchInfo finAppProcess, String script, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(script);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_callFunction_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendEvent(LaunchInfo finAppProcess, String appId, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(appId);
                    _data.writeString(result);
                    remote.transact(Stub.TRANSACTION_sendEvent_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean queryBooleanOnMainThread(String script) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(script);
                    remote.transact(Stub.TRANSACTION_queryBooleanOnMainThread_9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void evaluate(LaunchInfo finAppProcess, String name, String data, int webViewId, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(name);
                    _data.writeString(data);
                    _data.writeInt(webViewId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_evaluate_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bringTaskToFront() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_bringTaskToFront_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPageContent(LaunchInfo finAppProcess, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getPageContent_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callMainProcess(LaunchInfo finAppProcess, String name, String func, IpcCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(name);
                    _data.writeString(func);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_callMainProcess_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeApplet(LaunchInfo finAppProcess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(Stub.TRANSACTION_closeApplet_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserInfo(String userId, String channel, String avatarUrl, String nickName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(channel);
                    _data.writeString(avatarUrl);
                    _data.writeString(nickName);
                    remote.transact(Stub.TRANSACTION_updateUserInfo_15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleEvent(LaunchInfo finAppProcess, String eventId, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (finAppProcess != null) { _data.writeInt(1); finAppProcess.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(eventId);
                    _data.writeString(data);
                    remote.transact(Stub.TRANSACTION_handleEvent_16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
