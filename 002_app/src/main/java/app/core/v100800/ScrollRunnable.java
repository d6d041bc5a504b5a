/*
 * A Runnable that calls smoothScrollToPosition on owner.n with the position captured at
 * construction, so the scroll can run at a later time.
 */
package app.core.v100800;

public final class ScrollRunnable implements Runnable {

    public final com.google.android.material.datepicker.b owner;
    public final int position;


    public ScrollRunnable(com.google.android.material.datepicker.b owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.n.smoothScrollToPosition(this.position);
    }

}
