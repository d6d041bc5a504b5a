/*
 * Subclass of BaseComponent that adds nothing; each constructor forwards to its superclass match.
 */
package app.core;

public class DefaultBase extends BaseComponent {
    public DefaultBase() {
        super();
    }

    public DefaultBase(boolean modern) {
        super(modern);
    }

    public DefaultBase(String mode) {
        super(mode);
    }
}
