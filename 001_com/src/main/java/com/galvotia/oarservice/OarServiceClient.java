/*
 * Starts, binds and talks to an AIDL service reached by a fixed class name inside the calling
 * app's own package. The constructor starts the service, and bindOARService binds to it. When the
 * system delivers the binder, the connection callback stores the proxy, gives the service an
 * IOARClient callback binder, and then calls the subclass's onServiceConnect. The service sends
 * Surfaces back through that callback binder into onSurfaceReady. The remote helpers share the
 * mOARServiceProxy field. Before connection, or after unbind or disconnect, the version and
 * signature checks return false or -1, getBuildModel does nothing, and recreateOarService binds
 * again instead.
 */
package com.galvotia.oarservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import java.security.MessageDigest;

public abstract class OarServiceClient {

    private static final String TAG = "OARClient";
    private static final int REQUEST_CODE = 123;
    /**
     * Returned as is by checkOARServiceStartupSetting; it starts as false.
     */
    private boolean mStartupSetting = false;

    private Context mContext;

    private boolean mIsResumed;
    /**
     * Set only by the connection callback and cleared on disconnect or unbind. Null means not
     * connected, and most remote helpers test it before calling.
     */
    private IOARService mOARServiceProxy;

    public abstract void onServiceConnect(IOARService service);

    public abstract void onServiceDisconnect();

    public abstract void onSurfaceReady(Surface surface);

    /**
     * The system calls these methods asynchronously after bindService, so the proxy is not usable
     * when bindOARService returns.
     */
    private ServiceConnection mOARServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            mOARServiceProxy = IOARService.Stub.asInterface(service);
            try {
                // The callback binder is registered before the subclass is notified, so Surfaces
                // shared from then on reach onSurfaceReady. If registration throws, the error is
                // only printed and onServiceConnect still runs.
                mOARServiceProxy.getOARClientProxy(mBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onServiceConnect(mOARServiceProxy);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected");
            // Cleared before the subclass hook runs, so calls made from onServiceDisconnect get
            // the not-connected defaults.
            mOARServiceProxy = null;
            onServiceDisconnect();
        }
    };

    /**
     * The callback binder given to the service in onServiceConnected. Each Surface the service
     * delivers is passed on unchanged to the subclass.
     */
    private final IOARClient.Stub mBinder = new IOARClient.Stub() {

        @Override
        public void onSurfaceShared(Surface surface) throws RemoteException {
            onSurfaceReady(surface);
        }

    };

    /**
     * Starts the service at once but does not bind to it. Callers must still call bindOARService
     * before any remote helper works.
     */
    public OarServiceClient(Context context) {
        this.mContext = context;
        startOARService();
    }

    /**
     * Formats each byte as two lowercase hex digits. %02x on a Byte uses its unsigned value, so -1
     * becomes "ff", and a 32-byte SHA-256 digest becomes 64 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }

    public int getClientVersion() {
        return Integer.parseInt("22"); // 请根据实际情况返回客户端版本号
    }

    /**
     * True when the package manager knows the fixed package name. Only NameNotFoundException
     * counts as absent, and the returned PackageInfo is not used.
     */
    private boolean checkOARServiceInstalled() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.oplus.oarsdk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Logs the package name and delegates to the SHA-256 helper; any exception becomes null.
     */
    private String getAppSignature(String packageName) {
        try {
            Log.d(TAG, "packageName = " + packageName);
            return getAppSignatureSHA256(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Hashes only the first signing certificate with SHA-256 and returns it as lowercase hex.
     * Returns null when the context is null, the package has no signatures, or any step throws,
     * for example for an unknown package name.
     */
    private String getAppSignatureSHA256(String packageName)  {
        try {
            if (mContext == null) {
                Log.d(TAG, "mContext in getAppSignatureSHA256 is null");
                return null;
            }
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest digest = MessageDigest.getInstance("SHA256");
                digest.update(signature.toByteArray());
                byte[] signatureBytes = digest.digest();
                return bytesToHex(signatureBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Packs a dotted version into one int as major*100 + minor*10 + patch. For example, "1.2.3"
     * gives 100 + 20 + 3 = 123, and parts after the third are ignored. The name needs at least
     * three numeric parts, otherwise indexing or parseInt throws.
     */
    private int getVersionCode(String versionName) {
        String[] versionCodes = versionName.split("\\.");
        int major = Integer.parseInt(versionCodes[0]);
        int minor = Integer.parseInt(versionCodes[1]);
        int patch = Integer.parseInt(versionCodes[2]);

        return major * 100 + minor * 10 + patch;
    }

    /**
     * Binds without asking the service to reload.
     */
    public boolean bindOARService() {
        return bindOARService(false);
    }

    /**
     * Targets the service by explicit class name in the calling app's own package and carries
     * needreload as an extra. BIND_AUTO_CREATE creates the service if it is not running. A true
     * result only means the bind was accepted; the proxy arrives later through
     * mOARServiceConnection.
     */
    public boolean bindOARService(boolean needreload) {
        if (mContext == null) {
            Log.e(TAG, "bindOARService failed for mContext is null!");
            return false;
        }
        Intent intent = new Intent("com.galvotia.oarservice.aidl")
                    .setClassName(mContext.getPackageName(), "com.oplus.oarsdk.OARService");
        intent.putExtra("needreload", needreload);
        boolean res = mContext.bindService(
                intent,
                mOARServiceConnection,
                Context.BIND_AUTO_CREATE);
        Log.d(TAG, "bindService reload" + needreload + ",res = " + res);
        return res;
    }

    public boolean checkOARServiceStartupSetting() {
        return mStartupSetting;
    }

    public boolean checkServiceVersion() {
        try {
            // Not yet connected, or already disconnected, counts as incompatible.
            if (mOARServiceProxy == null) {
                return false;
            }
            int serviceVersion = mOARServiceProxy.getServiceVersion();
            Log.d(TAG, "service Version = " + serviceVersion );
            // Compatible when the service matches the client version or is exactly one ahead. With
            // client 22, services 22 and 23 pass, while 21 and 24 fail.
            if (serviceVersion == getClientVersion() || serviceVersion == getClientVersion() + 1) {
                Log.d("SDKManager", "Service version is compatible. SDK version: " + getClientVersion() + ", Service version: " + serviceVersion);
                return true;
            } else {
                Log.e("SDKManager", "Service version not compatible. SDK version: " + getClientVersion() + ", Service version: " + serviceVersion);
                return false;
            }
        } catch (RemoteException e) {
            Log.e("SDKManager", "Failed to get Service version", e);
            return false;
        }
    }

    public int getServiceVersion() {
        // -1 is returned when there is no connection or the remote call throws.
        int version = -1;
        try {
            if (mOARServiceProxy == null) {
                return version;
            }
            return mOARServiceProxy.getServiceVersion();
        } catch (RemoteException e) {
            Log.e("SDKManager", "Failed to get Service version", e);
            return version;
        }
    }

    /**
     * get product Model
     */
    public void getBuildModel(String buildModel) {
        try {
           // Does nothing when not connected. The string is passed to the service and nothing
           // comes back to the caller.
           if (mOARServiceProxy != null) {
               mOARServiceProxy.getBuildModel(buildModel);
           }
        } catch(RemoteException e) {
            Log.e("SDKManager", "Failed to get build model", e);
        }
    }

    /**
     * recreate plugin
     */
    public void recreateOarService() {
        // Connected: ask the running service to reload in place.
        if (mOARServiceProxy != null) {
            Log.e(TAG, "recreateOarService connected reload plugin");
            try {
                mOARServiceProxy.reloadService();
            } catch (RemoteException e) {
                Log.e("SDKManager", "Failed to reloadService : ", e);
            }
        } else {
            Log.e(TAG, "recreateOarService already disconnected，bindservice");
            // Disconnected: bind again with needreload set, so the new bind intent carries the
            // reload request.
            bindOARService(true);
        }
    }


    public boolean verifySignature(String actualSignature) {
        try {
            Log.d(TAG, "actualSignature: " + actualSignature);
            // If the proxy is null or the call throws, the exception is printed and false is
            // returned.
            return  mOARServiceProxy.verifyAPPSignature(actualSignature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void unbindOARService() {
        if (mContext == null) {
            Log.e(TAG, "unbindOARService failed for mContext is null!");
            return;
        }
        // unbindService throws IllegalArgumentException when this connection is not bound, so call
        // this only after a successful bind. The system does not call onServiceDisconnected for an
        // explicit unbind, so the proxy is cleared here and onServiceDisconnect never runs.
        mContext.unbindService(mOARServiceConnection);
        mOARServiceProxy = null;
    }

    /**
     * Starts the same explicit component as a started service, so it can keep running apart from
     * any binding.
     */
    public boolean startOARService() {
        boolean res = false;
        if (mContext == null) {
            Log.e(TAG, "startOARService failed for mContext is null!");
            return false;
        }
        // 设置启动的service
        Intent intent = new Intent("com.galvotia.oarservice.aidl")
                  .setClassName(mContext.getPackageName(), "com.oplus.oarsdk.OARService");
        intent.addCategory(Intent.CATEGORY_DEFAULT); // 添加 DEFAULT 类别
        Log.d(TAG, "setAction com.example.action.ASSOCIATED_ACTION!");
        Log.d(TAG, "Starting OARService");
        mContext.startService(intent);
        // True when startService reports a component name; null means no matching service was
        // found.
        res = mContext.startService(intent) != null;
        return res;
    }

    /**
     * Opens a fixed activity in a separate package and passes this class's package name in two
     * extras and as a package: URI. FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be
     * an Activity. Any failure, such as the activity not being present, is printed and ignored.
     */
    public void startAssociationIntent() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.oplus.battery",
                    "com.oplus.startupapp.view.AssociateStartActivity");
            intent.setComponent(cn);
            intent.putExtra("packageName", "com.galvotia.oarservice");
            intent.putExtra("pkg_name", "com.galvotia.oarservice");
            Uri packageUri = Uri.parse("package:com.galvotia.oarservice");
            intent.setData(packageUri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
