package app.core.v100800;

/** A vertical pager's scroll helper. */
public interface PagerScrollHelper {
}
