package app.core.v100800;

/** Set on a picker column view: the column's selection changed. */
public interface ColumnChangeListener {
}
