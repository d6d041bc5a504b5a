package app.core.v100800;

/** An item a filter is asked about. */
public class FilterItem {
}
