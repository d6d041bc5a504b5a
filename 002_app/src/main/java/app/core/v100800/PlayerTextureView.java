/*
 * A TextureView that forwards touch events to the attached player's touch listeners once the
 * player is prepared, then lets normal view dispatch proceed.
 */
package app.core.v100800;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import java.util.Iterator;

public final class PlayerTextureView extends TextureView {
    /**
     * Set from outside; while it is null, no events are forwarded.
     */
    public AnimPlayerController player;

    public final AnimPlayerController getPlayer() {
        return this.player;
    }

    public final void setPlayer(AnimPlayerController player) {
        this.player = player;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        AnimPlayerController current = this.player;
        // Events are forwarded only when a player is attached and reports isPrepared; null events
        // are skipped.
        if (current != null && current.isPrepared() && event != null) {
            AnimPlayerController controller = this.player;
            if (controller != null) {
                TouchDispatcher dispatcher = controller.touchDispatcher;
                if (dispatcher != null) {
                    // Forward the event to every registered touch listener.
                    Iterator iterator = dispatcher.listeners.iterator();
                    while (iterator.hasNext()) {
                        ((TouchCallback) iterator.next()).onTouch(event);
                    }
                }
            }
        }

        // Normal dispatch always runs, so listeners see events without consuming them; the return
        // value comes from TextureView alone.
        return super.dispatchTouchEvent(event);
    }

    public PlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
