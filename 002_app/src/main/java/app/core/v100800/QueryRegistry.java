package app.core.v100800;

import java.util.HashMap;

/** The calendar queries still running, by query id. */
public final class QueryRegistry {
    public final HashMap<String, Object> queries = new HashMap<>();
}
