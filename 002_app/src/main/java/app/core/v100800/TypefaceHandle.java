package app.core.v100800;

import android.graphics.Typeface;

import java.util.Map;

/** A font of the card engine's font registry, by id and style, and its typeface once loaded. */
public class TypefaceHandle {
    public final int id;
    public final int style;
    public Typeface typeface;

    public TypefaceHandle(int id, int style) {
        this.id = id;
        this.style = style;
    }

    public int getId() {
        return id;
    }

    /** Hands the typeface to each callback (the map's values) waiting for this font. */
    public void applyCallbacks(Map<?, ?> callbacks) {
        for (Object callback : callbacks.values()) {
            if (callback instanceof TypefaceLoadCallback) {
                ((TypefaceLoadCallback) callback).onTypefaceLoaded(typeface);
            }
        }
    }
}
