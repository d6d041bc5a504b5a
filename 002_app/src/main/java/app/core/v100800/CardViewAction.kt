package app.core.v100800

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.ImageView

/** A card view's UI-thread step, picked by [kind]: 0 shows a snapshot over the card while it reloads, 1 takes the card off its parent, 2 lays it out, 3 drops the snapshot. */
class CardViewAction(private val view: CardView, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> if (view.placeholderView == null && view.width > 0 && view.height > 0) {
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val snapshot = ImageView(view.context)
                snapshot.setImageBitmap(bitmap)
                view.placeholderView = snapshot
                view.addView(snapshot)
            }
            1 -> (view.parent as? ViewGroup)?.removeView(view)
            2 -> view.scheduleMeasureLayout()
            else -> CardView.releasePlaceholder(view)
        }
    }
}
