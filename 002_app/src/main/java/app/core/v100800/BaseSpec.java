/*
 * Abstract BaseMessage subtype built with a null argument, exposing a shared ConfigPlaceholder
 * default.
 */
package app.core.v100800;

public abstract class BaseSpec extends BaseMessage {
    public static final ConfigPlaceholder DEFAULT_INSTANCE = new ConfigPlaceholder(0);

    protected BaseSpec() {
        super(null);
    }
}
