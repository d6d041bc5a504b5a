package app.core;

import com.nearme.transaction.BaseTransaction;

/**
 * A transaction that runs its request on a network engine (HttpDnsTransaction's net config fetch).
 */
public abstract class NetTransaction<T> extends BaseTransaction<T> {

    public NetTransaction(int type, Priority priority) {
        super(type, priority);
    }

    public abstract NetworkEngine getNetworkEngine();
}
