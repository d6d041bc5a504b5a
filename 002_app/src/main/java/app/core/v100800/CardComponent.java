package app.core.v100800;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/** A card component waiting for its host view's next draw; the text component its TextLayoutView draws. */
public class CardComponent extends BaseWidget {
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public final TextLayoutBuilder layoutBuilder = new TextLayoutBuilder();
    public final TextUpdateState textState = new TextUpdateState();
    /** Whether the host view is attached; text updates wait while it is not. */
    public boolean attached;
    public final List<BaseWidget> children = new ArrayList<>();
    public CharSequence text;
    /** Integer.MAX_VALUE: no maxLines set. */
    public int maxLines = Integer.MAX_VALUE;
    public TextAttributes textAttributes;
    public SpanInfo spanInfo;

    public int getMaxLines() {
        return maxLines;
    }

    /** The colour-mode key of the card the component is in (its root view's hash, as UxColorist keys modes); 0 outside one. */
    public int getColorMode() {
        View root = getCardRootView();
        return root != null ? root.hashCode() : 0;
    }

    /** Hands the text to the host view (it lays the text out again); a held-back update is done with it. */
    public void updateText() {
        textState.pendingUpdate = false;
        if (hostView instanceof TextHost) {
            ((TextHost) hostView).setText(text);
        }
    }

    public static final class TextUpdateState {
        /** A text update waits for the view to attach. */
        public boolean pendingUpdate;
    }
}
