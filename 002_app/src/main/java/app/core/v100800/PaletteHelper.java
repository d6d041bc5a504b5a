package app.core.v100800;

import android.content.Context;

/**
 * The palette side of one colour state (ColorConfigData.paletteHelper); nothing reads it beyond construction.
 */
public final class PaletteHelper {
    public final Context context;
    public final ColorConfigData colorConfig;
    public final boolean sessionBased;

    public PaletteHelper(Context context, ColorConfigData colorConfig, boolean sessionBased) {
        this.context = context;
        this.colorConfig = colorConfig;
        this.sessionBased = sessionBased;
    }
}
