/*
 * Provides index-based lookups that load on demand. getString and getSerialValue call ensureLoaded
 * for the index before reading, while getRawString reads the stored string without loading it.
 */
package app.core.v100800;

import org.brivirel.render.jsruntime.serialize.SerializeException;

public abstract class AbstractSerialReader implements SerialReader
{
    /**
     * Called before each loading lookup; a thrown SerializeException reaches the caller, and
     * nothing is read.
     */
    public abstract void ensureLoaded(final int index) throws SerializeException;
    
    @Override
    public final String getRawString(final int index) {
        return this.stringAt(index);
    }
    
    @Override
    public final String getString(final int index) throws SerializeException {
        this.ensureLoaded(index);
        return this.stringAt(index);
    }
    
    @Override
    public final SerialValue getSerialValue(final int index) throws SerializeException {
        this.ensureLoaded(index);
        return this.valueAt(index);
    }
}
