package com.galvotia.oarservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galvotia.oarservice.data.CaptureRequestParameter;
import com.galvotia.oarservice.data.PlaneInfo;
import com.galvotia.oarservice.data.StateInfo;

import java.util.List;

/**
 * The AR service's binder interface: OARService answers it, OarServiceClient calls it.
 */
public interface IOARService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IOARService {
        private static final String DESCRIPTOR = "com.galvotia.oarservice.IOARService";
        static final int TRANSACTION_destroyService = 1;
        static final int TRANSACTION_getBuildModel = 2;
        static final int TRANSACTION_getOARClientProxy = 3;
        static final int TRANSACTION_getOxdrRawState = 4;
        static final int TRANSACTION_getOxdrUnityState = 5;
        static final int TRANSACTION_getServiceVersion = 6;
        static final int TRANSACTION_configureOxdr = 7;
        static final int TRANSACTION_startOxdr = 8;
        static final int TRANSACTION_stopOxdr = 9;
        static final int TRANSACTION_verifyAPPSignature = 10;
        static final int TRANSACTION_reloadService = 11;
        static final int TRANSACTION_getViewMatrix = 12;
        static final int TRANSACTION_getTrackingState = 13;
        static final int TRANSACTION_getDrawResult = 14;
        static final int TRANSACTION_getCameraBuilder = 15;
        static final int TRANSACTION_getPlaneInfo = 16;
        static final int TRANSACTION_setSlamState = 17;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galvotia.oarservice.IOARService interface,
         * generating a proxy if needed.
         */
        public static IOARService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOARService))) {
                return ((IOARService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_destroyService: {
                    data.enforceInterface(descriptor);
                    this.destroyService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBuildModel: {
                    data.enforceInterface(descriptor);
                    String _arg_model = data.readString();
                    this.getBuildModel(_arg_model);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOARClientProxy: {
                    data.enforceInterface(descriptor);
                    IOARClient _arg_proxy = IOARClient.Stub.asInterface(data.readStrongBinder());
                    this.getOARClientProxy(_arg_proxy);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOxdrRawState: {
                    data.enforceInterface(descriptor);
                    StateInfo _result = this.getOxdrRawState();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getOxdrUnityState: {
                    data.enforceInterface(descriptor);
                    StateInfo _result = this.getOxdrUnityState();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(descriptor);
                    int _result = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_configureOxdr: {
                    data.enforceInterface(descriptor);
                    int _arg_case_mod = data.readInt();
                    this.configureOxdr(_arg_case_mod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startOxdr: {
                    data.enforceInterface(descriptor);
                    int _result = this.startOxdr();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopOxdr: {
                    data.enforceInterface(descriptor);
                    int _result = this.stopOxdr();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_verifyAPPSignature: {
                    data.enforceInterface(descriptor);
                    String _arg_packageName = data.readString();
                    boolean _result = this.verifyAPPSignature(_arg_packageName);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reloadService: {
                    data.enforceInterface(descriptor);
                    this.reloadService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getViewMatrix: {
                    data.enforceInterface(descriptor);
                    int _arg_id = data.readInt();
                    float[] _result = this.getViewMatrix(_arg_id);
                    reply.writeNoException();
                    reply.writeFloatArray(_result);
                    return true;
                }
                case TRANSACTION_getTrackingState: {
                    data.enforceInterface(descriptor);
                    long _result = this.getTrackingState();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getDrawResult: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDrawResult();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCameraBuilder: {
                    data.enforceInterface(descriptor);
                    List<CaptureRequestParameter> _result = this.getCameraBuilder();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getPlaneInfo: {
                    data.enforceInterface(descriptor);
                    List<PlaneInfo> _result = this.getPlaneInfo();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setSlamState: {
                    data.enforceInterface(descriptor);
                    int _arg_slamState = data.readInt();
                    this.setSlamState(_arg_slamState);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IOARService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void destroyService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_destroyService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getBuildModel(String model) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(model);
                    remote.transact(Stub.TRANSACTION_getBuildModel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOARClientProxy(IOARClient proxy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(proxy != null ? proxy.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getOARClientProxy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StateInfo getOxdrRawState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                StateInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOxdrRawState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? StateInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public StateInfo getOxdrUnityState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                StateInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOxdrUnityState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? StateInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getServiceVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getServiceVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void configureOxdr(int case_mod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(case_mod);
                    remote.transact(Stub.TRANSACTION_configureOxdr, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startOxdr() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_startOxdr, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int stopOxdr() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopOxdr, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean verifyAPPSignature(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(Stub.TRANSACTION_verifyAPPSignature, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reloadService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_reloadService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float[] getViewMatrix(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(Stub.TRANSACTION_getViewMatrix, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createFloatArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getTrackingState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getTrackingState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDrawResult() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDrawResult, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<CaptureRequestParameter> getCameraBuilder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<CaptureRequestParameter> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCameraBuilder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(CaptureRequestParameter.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<PlaneInfo> getPlaneInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<PlaneInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPlaneInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(PlaneInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSlamState(int slamState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slamState);
                    remote.transact(Stub.TRANSACTION_setSlamState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void destroyService() throws RemoteException;
    void getBuildModel(String model) throws RemoteException;
    void getOARClientProxy(IOARClient proxy) throws RemoteException;
    StateInfo getOxdrRawState() throws RemoteException;
    StateInfo getOxdrUnityState() throws RemoteException;
    int getServiceVersion() throws RemoteException;
    void configureOxdr(int case_mod) throws RemoteException;
    int startOxdr() throws RemoteException;
    int stopOxdr() throws RemoteException;
    boolean verifyAPPSignature(String packageName) throws RemoteException;
    void reloadService() throws RemoteException;
    float[] getViewMatrix(int id) throws RemoteException;
    long getTrackingState() throws RemoteException;
    String getDrawResult() throws RemoteException;
    List<CaptureRequestParameter> getCameraBuilder() throws RemoteException;
    List<PlaneInfo> getPlaneInfo() throws RemoteException;
    void setSlamState(int slamState) throws RemoteException;
}
