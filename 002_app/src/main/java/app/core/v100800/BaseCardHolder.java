/*
 * Abstract view that is also a channel source; it passes null for both superclass constructor
 * arguments.
 */
package app.core.v100800;

public abstract class BaseCardHolder extends BaseView implements ChannelSource {
    public static final int DEFAULT_VALUE = 0;

    protected BaseCardHolder() {
        super(null, null);
    }
}
