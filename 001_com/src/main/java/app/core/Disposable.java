package app.core;

/**
 * Something that can be let go of; TextItem2 joins it with TextOverlay. No member of it is called.
 */
public interface Disposable {
}
