// Stand-in for the card render engine's ThemeInitializer (the engine is a renderer and is not rebuilt here): called members only.
// The engine's theme overlay set-up; without it there is no theme to set up.
package app.instant.engine.v100800;

import android.content.Context;

public class ThemeInitializer {
    public static void init(Context context) {
    }
}
