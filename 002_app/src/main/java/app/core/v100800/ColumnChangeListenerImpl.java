package app.core.v100800;

/** The column listener a MultiPicker sets on each column view (TaskRunnable3 kind 26 reads its owner). */
public final class ColumnChangeListenerImpl implements ColumnChangeListener {
    public final Object owner;

    public ColumnChangeListenerImpl(Object owner) {
        this.owner = owner;
    }
}
