package app.core.v100800;

/** One calendar query: the registry it is listed in and its id there. */
public final class QueryTask {
    public final Object registry;
    public final Object queryId;

    public QueryTask(QueryRegistry registry, String queryId) {
        this.registry = registry;
        this.queryId = queryId;
    }
}
