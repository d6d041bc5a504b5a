package app.core.v100800;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

import app.core.SignatureUtils;

/**
 * The bound standard id service of one caller. HandlerThreadCompat fetches ids through it on its thread and
 * wakes the waiting caller on lock.
 */
public final class StdIdHolder {
    public StdIdService service;
    public Context context;
    public ServiceConnection connection;
    public String tag;
    public final Object lock = new Object();

    /** The id of the given type that the service holds for this package. */
    public String fetchId(String idType) throws RemoteException {
        String pkg = context.getPackageName();
        return service.queryStdId(pkg, SignatureUtils.getSha1Signature(context, pkg), idType);
    }

    /** Keeps a fetched id under its type in the holder's preferences. */
    public void storeId(Context context, String idType, String id) {
        context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putString(idType, id).apply();
    }
}
