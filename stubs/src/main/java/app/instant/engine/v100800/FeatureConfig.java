// Stand-in for the card render engine's FeatureConfig (the engine's feature values; the engine is not rebuilt here): called members only.
// No engine feature values are set, so each key answers the default the caller gives.
package app.instant.engine.v100800;

public class FeatureConfig {
    public static Object get(Object defaultValue, String key) {
        return defaultValue;
    }
}
