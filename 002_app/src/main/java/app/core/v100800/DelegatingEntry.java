/*
 * DataEntry wrapper that forwards key, type, id, description and state to another entry but
 * reports itself hidden with an empty value.
 */
package app.core.v100800;

public final class DelegatingEntry implements DataEntry {
    public final DataEntry delegate;

    public DelegatingEntry(DataEntry delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String getKey() {
        return delegate.getKey();
    }

    @Override
    public final String getType() {
        return delegate.getType();
    }

    @Override
    public final String getId() {
        return delegate.getId();
    }

    @Override
    public final boolean isHidden() {
        return true;
    }

    @Override
    public final String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public final String getState() {
        return delegate.getState();
    }

    @Override
    public final Object getValue() {
        return "";
    }

    /**
     * Prints only key and id, so a key "k" and id "7" give "k:7"; the value is never shown.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        DataEntry entry = this.delegate;

        sb.append(entry.getKey());
        sb.append(':');
        sb.append(entry.getId());
        return sb.toString();
    }
}
