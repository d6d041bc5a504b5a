package app.core.v100800;

/**
 * Base of SwitchNode; a node answers its tag name.
 */
public abstract class BaseSwitchNode {
    public abstract String getTagName();
}
