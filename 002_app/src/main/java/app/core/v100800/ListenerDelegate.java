/*
 * Forwards each add and remove notification, with its index and item unchanged, to a
 * ListenerRegistry2 it creates and owns.
 */
package app.core.v100800;

public final class ListenerDelegate implements ListenerInterface {
    public final ListenerRegistry2 delegate = new ListenerRegistry2();

    @Override
    public final void onAdd(int index, ListenerItem value){
        this.delegate.onAdd(index, value);
    }

    @Override
    public final void onRemove(int index, ListenerItem value) {
        this.delegate.onRemove(index, value);
    }
}
