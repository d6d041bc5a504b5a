// Stand-in for the card render engine's bitmap image span (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class BitmapImageSpan extends ImageSpan {
    public BitmapImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }
}
