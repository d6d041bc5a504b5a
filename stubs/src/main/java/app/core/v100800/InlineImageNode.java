// Stand-in for the card render engine's inline image text node (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import android.content.Context;
import android.text.SpannableString;

public class InlineImageNode extends Node {
    public Context context;
    public String verticalAlign;
    public CharSequence content;
    public final RichText richText = new RichText();

    /** The node's text with its spans, and the image source of its image span. */
    public static class RichText {
        public SpannableString spannable = new SpannableString("");
        public ImageSource imageSource;
    }
}
