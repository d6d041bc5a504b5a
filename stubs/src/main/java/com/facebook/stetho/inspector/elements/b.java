// Stand-in for Stetho's inspector (com.facebook.stetho; the registry does not serve the jar this code needs): called members only.
package com.facebook.stetho.inspector.elements;

import app.core.v100800.HighlightController;

/** The inspector's document; e is its highlight control. */
public class b {
    public final HighlightController e = new HighlightController();

    /** Updates the document; nothing is inspected here. */
    public void c() {
    }
}
