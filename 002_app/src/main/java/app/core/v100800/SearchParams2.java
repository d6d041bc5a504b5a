package app.core.v100800;

/**
 * Request bean naming a search and an index range; all three fields are required.
 */
public final class SearchParams2 {
	@BeanField(required = true)
	public String searchId;
	@BeanField(required = true)
	public int fromIndex;
	@BeanField(required = true)
	public int toIndex;

	private SearchParams2() {
	}
}
