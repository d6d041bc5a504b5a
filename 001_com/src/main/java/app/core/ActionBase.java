package app.core;

import org.fourthline.cling.transport.RouterException;

/**
 * A protocol step that sends a message when run (cling's SendingAsync, renamed); a failure is
 * logged.
 */
public abstract class ActionBase implements Runnable {
    public final ServiceContext service;

    public ActionBase(ServiceContext service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public abstract void execute() throws RouterException;
}
