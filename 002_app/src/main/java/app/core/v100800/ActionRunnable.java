/*
 * Runs a refresh on its RefreshController, with the kind of refresh chosen by an integer action
 * code.
 */
package app.core.v100800;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final RefreshController target;

    public ActionRunnable(RefreshController target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.action;
        RefreshController target = this.target;
        // Action 0 only calls refresh. Any other code, 1 for example, sets forceRefresh on the
        // target before calling refresh.
        switch (i) {
            case 0:
                target.refresh();
                return;
            default:
                target.forceRefresh = true;
                target.refresh();
                return;
        }
    }
}
