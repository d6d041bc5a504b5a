/*
 * Bean whose searchId and resultCount are marked required; the int constructor argument is
 * ignored.
 */
package app.core.v100800;

public final class SearchParams implements Bean {
    @FieldRequired(
            required = true
    )
    public String searchId;
    @FieldRequired(
            required = true
    )
    public int resultCount;

    public SearchParams(int ignored) {
        this();
    }

    private SearchParams() {
    }
}
