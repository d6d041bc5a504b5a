/*
 * Holds shared singletons: a REHASH queue symbol and wrapped null and Boolean.TRUE values.
 */
package app.core.v100800;

public abstract class Constants9 {

    public static final QueueSymbol rehashMarker = new QueueSymbol("REHASH", 1);

    public static final WrappedValue nullValue = new WrappedValue(null);
    public static final WrappedValue trueValue = new WrappedValue(Boolean.TRUE);

}
