/*
 * Type adapter reporting type code 14, whose value is taken from a shared style mode.
 */
package app.core.v100800;

public final class OpenCloseTracker extends TypeAdapter {
    @Override
    public final int getType() {
        return 14;
    }

    @Override
    public final void update(DccEventTarget target) {
        // The value is null when the feature switch is off; otherwise mode 1 gives "open" and any
        // other mode gives "close". The target argument is not read.
        value = !FeatureSwitch.getInstance().isEnabled() ? null : DefaultsHolder2.defaultStyle.mode == 1 ? "open" : "close";
    }
}
