/*
 * Switch element that reports its tag name as "switch".
 */
package app.core.v100800;

public final class SwitchNode extends BaseSwitchNode {
    @Override
    public final String getTagName() {
        return "switch";
    }
}
