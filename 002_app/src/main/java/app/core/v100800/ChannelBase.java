/*
 * Abstract channel base whose constructor passes a capacity of 0 and null to its superclass.
 */
package app.core.v100800;

public abstract class ChannelBase extends kotlinx.coroutines.channels.a_2 implements ContinuationHandler {
    public static final int defaultCapacity;

    static {
        defaultCapacity = 0;
    }

    protected ChannelBase() {
        super(0, null);
    }
}
