package app.core.v100800;

import android.os.Bundle;

/**
 * Told when a colour identifier's animation runs (ColorMasterAnimator.executeAnima): the identifier,
 * the start and end configs, whether it goes from light to dark, and the caller's parameters.
 */
public interface ColorListener {
    void onColorChanged(int identifier, ColorConfig from, ColorConfig to, boolean fromLightToDark, Bundle params);
}
