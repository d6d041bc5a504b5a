/*
 * Server side of a Binder interface for scene queries, permission requests and listener
 * subscriptions. onTransact checks the interface token, reads each call's arguments in the order
 * the client wrote them, calls the matching abstract method and writes the reply. Codes 1 to 10
 * each map to one method. Callback binders become local objects in the same process and proxies
 * otherwise, and asInterface applies the same rule to the service binder itself.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SceneServiceProviderStub extends Binder implements ISceneServiceProvider {

    public SceneServiceProviderStub() {
        // attachInterface makes queryLocalInterface return this object to callers in the same
        // process.
        this.attachInterface(this, "com.nearme.instant.sceneservice.ISceneServiceProvider");
    }

    public static ISceneServiceProvider asInterface(IBinder obj) {
        // obj must not be null, because the lookup is called on it directly.
        IInterface iface = obj.queryLocalInterface("com.nearme.instant.sceneservice.ISceneServiceProvider");
        if (iface != null && iface instanceof ISceneServiceProvider) {
            return (ISceneServiceProvider) iface;
        }
        // A cross-process binder gets a proxy that forwards calls through the raw binder.
        SceneServiceProviderProxy proxy = new SceneServiceProviderProxy();
        proxy.remote = obj;
        return proxy;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 through 16777215 must begin with the matching interface token, or
        // enforceInterface throws before arguments are read.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.nearme.instant.sceneservice.ISceneServiceProvider");
        }

        // Only the descriptor query bypasses the switch, replying with the descriptor string.
        if (code != 1598968902) {
            switch (code) {
                case 1: {
                    // String queries reply with writeNoException and then the result string, which
                    // the client reads in that order. A null result is written as a null string.
                    String result = this.queryScene(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    String result = this.querySceneDetail(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 3: {
                    // The order is scope id, scope name, package name, then callback binder, and
                    // it must match the client's write order or later fields are misread.
                    String scopeId = data.readString();
                    String scopeName = data.readString();
                    String pkgName = data.readString();
                    IBinder binder = data.readStrongBinder();
                    IPermissionCallback iface = null;

                    // A null binder gives requestPermission a null callback. A same-process binder
                    // is used as is, and any other is wrapped in a PermissionCallbackProxy.
                    if (binder != null) {
                        IInterface iface1 = binder.queryLocalInterface("com.nearme.instant.sceneservice.IPermissionCallback");
                        if (iface1 != null && iface1 instanceof IPermissionCallback) {
                            iface = (IPermissionCallback) iface1;
                        } else {
                            PermissionCallbackProxy proxy = new PermissionCallbackProxy();
                            iface = proxy;
                            proxy.remote = binder;
                        }
                    }

                    this.requestPermission(scopeId, scopeName, pkgName, iface);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    String result = this.queryScopeName(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 5: {
                    boolean ok = this.isSceneSupported(data.readString());
                    reply.writeNoException();
                    // Booleans travel as int 1 for true and 0 for false.
                    reply.writeInt(ok ? 1 : 0);
                    return true;
                }
                case 6: {
                    // The mask int is read before the listener binder, matching the client's write
                    // order.
                    int mask = data.readInt();
                    IBinder binder = data.readStrongBinder();
                    ISceneServiceListener iface = null;

                    if (binder != null) {
                        IInterface iface1 = binder.queryLocalInterface("com.nearme.instant.sceneservice.ISceneServiceListener");
                        if (iface1 != null && iface1 instanceof ISceneServiceListener) {
                            iface = (ISceneServiceListener) iface1;
                        } else {
                            SceneServiceListenerProxy proxy = new SceneServiceListenerProxy();
                            iface = proxy;
                            proxy.remote = binder;
                        }
                    }

                    // registerListener receives null when no listener binder was sent.
                    this.registerListener(mask, iface);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    boolean status = this.isActive();
                    reply.writeNoException();
                    reply.writeInt(status ? 1 : 0);
                    return true;
                }
                case 9: {
                    // Code 9 carries an int, a string and a listener binder, in that order.
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    IBinder binder = data.readStrongBinder();
                    ISceneServiceListener iface = null;

                    // Same conversion as code 6: null stays null, a local listener is used
                    // directly, and a remote one gets a proxy.
                    if (binder != null) {
                        IInterface iface1 = binder.queryLocalInterface("com.nearme.instant.sceneservice.ISceneServiceListener");
                        if (iface1 != null && iface1 instanceof ISceneServiceListener) {
                            iface = (ISceneServiceListener) iface1;
                        } else {
                            SceneServiceListenerProxy proxy = new SceneServiceListenerProxy();
                            iface = proxy;
                            proxy.remote = binder;
                        }
                    }

                    this.subscribeScene(arg0, arg1, iface);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    // Void calls such as this one reply with writeNoException only.
                    this.stopAll();
                    reply.writeNoException();
                    return true;
                }
            }

            // Codes with no case above reach Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        } else {
            reply.writeString("com.nearme.instant.sceneservice.ISceneServiceProvider");
            return true;
        }
    }
}
