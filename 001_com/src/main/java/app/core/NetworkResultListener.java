/*
 * Turns transaction UI callbacks into onSuccess and onFailure, dropping status, what and seqId and
 * passing on only the payload or a NetWorkError.
 */
package app.core;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetWorkError;
import com.nearme.transaction.TransactionUIListener;

@Deprecated
public abstract class NetworkResultListener<T> extends TransactionUIListener<T> {

    @Override
    public void onTransactionSuccessUI(int status, int what, int seqId, T t) {
        onSuccess(t);
    }

    @Override
    public void onTransactionFailedUI(int status, int what, int seqId, Object o) {
        // A NetWorkError passes through as is, a BaseDALException is wrapped, and any other object
        // is wrapped through a Throwable of its toString(). A null payload reaches onFailure as
        // null.
        if (o != null) {
            if (o instanceof NetWorkError) {
                onFailure((NetWorkError) o);
            } else if (o instanceof BaseDALException) {
                NetWorkError netWorkError = new NetWorkError((BaseDALException) o);
                onFailure(netWorkError);
            } else {
                NetWorkError netWorkError = new NetWorkError(new Throwable(o.toString()));
                onFailure(netWorkError);
            }
        } else {
            onFailure(null);
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(NetWorkError error);

}
