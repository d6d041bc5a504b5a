package app.core.v100800;

/** A vertical pager's touch helper. */
public interface PagerTouchHelper {
}
