/*
 * Request parameters naming a search and an index range, all three marked required. The private
 * constructor blocks direct construction from other classes.
 */
package app.core.v100800;

public final class SearchParams2 {
	@FieldRequired(required = true)
	public String searchId;
	@FieldRequired(required = true)
	public int fromIndex;
	@FieldRequired(required = true)
	public int toIndex;

	private SearchParams2() {
	}
}
