package app.core.v100800;

/**
 * How a colour identifier's effects are drawn (UxColorist.registerIdentifier): enabled when the card is blurred
 * outside its window; ColorConfigData hands it to its listener and palette helpers.
 */
public final class EffectConfig {
    public final boolean enabled;

    public EffectConfig(boolean isOutWindowBlur) {
        this.enabled = isOutWindowBlur;
    }
}
