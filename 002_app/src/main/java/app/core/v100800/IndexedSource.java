/*
 * Holds an index together with the dispatch adapter and source provider it belongs to, all fixed
 * at construction.
 */
package app.core.v100800;

public final class IndexedSource implements SourceEntry {
    public final int index;
    public final DispatchAdapter owner;
    public final SourceProvider provider;

    public IndexedSource(DispatchAdapter dispatchAdapter, BasicSourceProvider sourceProvider, int i) {
        this.index = i;
        this.owner = dispatchAdapter;
        // The field is typed as SourceProvider but only a BasicSourceProvider can be passed in.
        this.provider = sourceProvider;
    }
}
