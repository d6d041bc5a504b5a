/*
 * Iterates over the entries of a ShareMap's backing store that the owning filter accepts. The
 * iterator is also its own Map.Entry: next returns the iterator itself, and its key and value show
 * the entry consumed last. advance prefetches one entry into next and nextEntry consumes it, so
 * calling hasNext repeatedly skips nothing. Values are unwrapped from ShareMapValue, and remove
 * and setValue are refused.
 */
package app.core.v100800;

import java.util.Iterator;
import java.util.Map;

public final class ShareMapIterator implements Iterator, Map.Entry {
    /**
     * Entry exposed through getKey and getValue. It is null until the first next call, so reading
     * either before then throws NullPointerException.
     */
    public Map.Entry current;
    public final Iterator entries;
    public final ShareMapFilter owner;
    public Map.Entry next;

    public ShareMapIterator(ShareMapFilter owner) {
        super();
        this.owner = owner;
        this.entries = ((Map)((ShareMap)owner.source).store).entrySet().iterator();
        this.current = null;
        this.next = null;
    }

    @Override
    public final Object getKey() {
        return this.current.getKey();
    }

    public final Object getRawValue() {
        return ((ShareMapValue)this.current.getValue()).value;
    }

    @Override
    public final Object getValue() {
        return this.getRawValue();
    }

    @Override
    public final boolean hasNext() {
        return this.advance();
    }

    @Override
    public final Object next() {
        this.nextEntry();
        return this;
    }

    @Override
    public final void remove() {
        this.throwRemoveUnsupported();
        throw null;
    }

    @Override
    public final Object setValue(Object value) {
        this.throwSetValueUnsupported(value);
        throw null;
    }

    /**
     * Searches while holding the ShareMap class lock. Any exception from the store iterator or
     * from accept is logged and treated as the end of iteration.
     */
    public final boolean advance() {
        boolean found;
        synchronized(ShareMap.class) {
            Map.Entry pending = this.next;
            found = true;
            if(pending == null) {
                search: {
                    try {
                        Map.Entry entry;
                        // Skip entries the owner does not accept.
                        do {
                            if(!this.entries.hasNext()) {
                                break search;
                            }

                            entry = (Map.Entry)this.entries.next();
                        } while(!this.owner.accept(entry));

                        this.next = entry;
                        return found;
                    }
                    catch(Exception e) {
                        Logger2.log("ShareMap", e.toString());
                    }
                }

                found = false;
            }
        }

        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when no accepted entry remains.
     */
    public final Object nextEntry() {
        if(!this.advance()) {
            throw new IndexOutOfBoundsException();
        }

        this.current = this.next;
        this.next = null;
        return this;
    }

    public final void throwRemoveUnsupported() {
        throw new UnsupportedOperationException("remove");
    }

    public final Object throwSetValueUnsupported(Object value) {
        throw new UnsupportedOperationException("setValue");
    }
}
