/*
 * Runnable that calls one of three static ServiceConnector methods, chosen by an action code.
 */
package app.core.v100800;

import com.oplus.posteffect.manager.ServiceConnector;

public final class ServiceConnectorTask implements Runnable {

    public final int action;

    public final ServiceConnector connector;

    public ServiceConnectorTask(ServiceConnector serviceConnector, int i) {
        this.action = i;
        this.connector = serviceConnector;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ServiceConnector serviceConnector = this.connector;
        // Code 0 calls a() and 1 calls b(). Any other value, including negatives, calls d().
        switch (i) {
            case 0:
                ServiceConnector.a(serviceConnector);
                return;
            case 1:
                ServiceConnector.b(serviceConnector);
                return;
            default:
                ServiceConnector.d(serviceConnector);
                return;
        }
    }
}
