/*
 * Captures an owner, key and value and, when run, hands them to ActionHost.execute with replace
 * fixed to false and no listener.
 */
package app.core.v100800;

public final class DeferredTask implements Runnable {
    public final ActionHost owner;
    public final String key;
    public final String value;
    public final boolean replace;
    public final Callback2 listener;

    public DeferredTask(ActionHost owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.replace = false;
        this.listener = null;
    }

    @Override
    public final void run() {
        ActionHost.execute(owner, key, value, replace, listener);
    }

}
