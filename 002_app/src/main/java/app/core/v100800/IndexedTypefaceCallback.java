package app.core.v100800;

import android.graphics.Typeface;

import java.util.List;

import org.json.JSONArray;

/**
 * Walks a font list: a typeface ends the walk at callback; a null moves on to the next entry. Kind
 * 6 walks the uris of one font (list), kind 5 the font entries of a font family (a JSONArray).
 */
public final class IndexedTypefaceCallback extends BasicSourceProvider implements TypefaceLoadCallback {
    public final int index;
    public final int kind;
    public final DispatchAdapter owner;
    public final Object list;
    public final TypefaceLoadCallback callback;

    public IndexedTypefaceCallback(int index, int kind, DispatchAdapter owner, Object list, TypefaceLoadCallback callback) {
        this.index = index;
        this.kind = kind;
        this.owner = owner;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface) {
        if (typeface != null) {
            callback.onTypefaceLoaded(typeface);
        } else if (kind == 6) {
            owner.loadTypefaceFromUris((List) list, callback, index + 1);
        } else {
            owner.parseFontSources((JSONArray) list, callback, index + 1);
        }
    }
}
