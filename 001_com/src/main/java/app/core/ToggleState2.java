/*
 * Mutable pair of visible and enabled flags, both true by default; the two-argument constructor
 * takes visible first.
 */
package app.core;

public class ToggleState2 {
    public boolean enabledFlag = true;
    public boolean visibleFlag = true;

    public ToggleState2() {
    }

    public boolean getVisibleFlag() {
        return this.visibleFlag;
    }

    public boolean getEnabledFlag() {
        return this.enabledFlag;
    }

    public ToggleState2(boolean visibleFlag, boolean enabledFlag) {
        this.visibleFlag = visibleFlag;
        this.enabledFlag = enabledFlag;
    }
}
