package app.core;

/**
 * check if the item matched to the conditions of the filter.
 *
 */
public interface ItemFilter {

	/**
	 * Three separate predicates, and implementations decide how they relate.
	 */
	boolean accepts(Disposable pItem);

	boolean rejects(Disposable pItem);

	boolean matches(Disposable pItem);
}
