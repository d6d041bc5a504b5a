package app.core.v100800;

/** Hears of a content presenter's results. */
public interface ContentListener {
}
