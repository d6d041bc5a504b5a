// Stand-in for the card render engine's styled text node (the engine is a renderer and is not rebuilt here): called members only.
// Marks its text for the next layout pass; without the engine no pass runs.
package app.core.v100800;

import android.graphics.Typeface;

public class StyledTextNode extends Node {
    public final TextStyle textStyle = new TextStyle();
    public boolean isAttached;
    public boolean textDirty;

    public void markTextDirty() {
        textDirty = true;
    }

    public void refreshLayout() {
    }

    public static class TextStyle {
        public Typeface typeface;
    }
}
