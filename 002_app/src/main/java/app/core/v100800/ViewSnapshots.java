package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** A view drawn into a bitmap of its size over a background colour. */
public final class ViewSnapshots {
    /** An unmeasured view (size 0) has no bitmap: createBitmap throws. */
    public static Bitmap capture(View view, Canvas canvas, int backgroundColor) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }
}
