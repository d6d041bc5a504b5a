package app.core.v100800;

/** Decides whether a stored row is kept. */
public interface RowFilter {
    boolean accept(Object row);
}
