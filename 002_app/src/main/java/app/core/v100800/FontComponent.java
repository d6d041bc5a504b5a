package app.core.v100800;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.List;

/**
 * A component that uses custom fonts: the typefaces loaded so far by font key, the listeners
 * waiting for each key, and how many loads are still pending (its view redraws when none are).
 */
public class FontComponent extends BaseWidget {
    public final HashMap<String, Typeface> loadedTypefaces = new HashMap<>();
    public final HashMap<String, List<TypefaceLoadCallback>> fontListeners = new HashMap<>();
    public int pendingFontCount;
}
