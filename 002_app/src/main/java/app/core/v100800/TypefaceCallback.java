/*
 * When a font finishes loading, stores the typeface on the shared FontHolder and writes the
 * holder's resolved typeface into one slot of a target list.
 */
package app.core.v100800;

import android.graphics.Typeface;

import java.util.ArrayList;

public final class TypefaceCallback implements TypefaceListener {
    public final FontHolder holder;
    public final int index;
    public final ArrayList targets;

    public TypefaceCallback(FontHolder fontHolder, ArrayList arrayList, int i) {
        this.holder = fontHolder;
        this.targets = arrayList;
        this.index = i;
    }

    @Override // app.core.v100800.TypefaceListener
    public final void onFontLoaded(Typeface typeface) {
        this.holder.typeface = typeface;
        // index must already exist in targets, because ArrayList.set throws for an index past the
        // end.
        this.targets.set(this.index, this.holder.resolveTypeface());
    }
}
