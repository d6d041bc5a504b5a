/*
 * Receives render callbacks for one card and reports each outcome as an int code to an optional
 * ResultBox: 0 on success, or the renderer's own code on a failure or exception. On success it
 * takes the card's rendered root view out of the card's FrameLayout and puts it in the given
 * container. It can also add a red label naming the package and the current page path. Routing
 * events and progress are only logged.
 */
package app.core.v100800;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.instant.xcard.IRenderListener;

import org.brivirel.card.api.Card;
import org.brivirel.render.RootView;

public final class CardDebugListener implements IRenderListener {
    public final Card card;
    public final ViewGroup container;
    /**
     * May be null; every callback that reports a result checks it first.
     */
    public final ResultBox callback;
    public final ActionHost host;
    public final boolean showDebugInfo;

    public CardDebugListener(ActionHost cardDebugControllerImpl, ResultBox iResultCallback, ViewGroup viewGroup, Card card, boolean z) {
        this.host = cardDebugControllerImpl;
        this.callback = iResultCallback;
        this.container = viewGroup;
        this.card = card;
        this.showDebugInfo = z;
    }

    @Override // com.nearme.instant.xcard.IRenderListener
    public final void onRenderException(int i, String str) {
        CallbackResponses.logMessage("onRenderException: ", str, "CardDebugControllerImpl");
        ResultBox iResultCallback = this.callback;
        if (iResultCallback != null) {
            iResultCallback.onResult(i);
        }
    }

    @Override // com.nearme.instant.xcard.IRenderListener
    public final boolean onRenderFailed(int i, String str) {
        Logger2.debug("CardDebugControllerImpl", "onRenderFailed: " + str);
        Logger2.debug("CardDebugControllerImpl", "errorCode: " + i);
        ResultBox iResultCallback = this.callback;
        if (iResultCallback != null) {
            iResultCallback.onResult(i);
        }
        return false;
    }

    @Override // com.nearme.instant.xcard.IRenderListener
    public final boolean onRenderProgress() {
        Logger2.debug("CardDebugControllerImpl", "onRenderProgress: ");
        return false;
    }

    @Override // com.nearme.instant.xcard.IRenderListener
    public final void onRenderSuccess() {
        ResultBox iResultCallback = this.callback;
        if (iResultCallback != null) {
            iResultCallback.onResult(0);
        }
        ViewGroup viewGroup = this.container;
        // The container is cleared first, so a repeated success leaves only the newest card view.
        viewGroup.removeAllViews();
        // Assumes the card's view is a FrameLayout whose first child is a CardView; otherwise
        // these casts throw ClassCastException.
        FrameLayout frameLayout = (FrameLayout) this.card.getView();
        RootView rootView = (CardView) frameLayout.getChildAt(0);
        // The root view must be detached from its old parent before addView below, because Android
        // refuses to add a view that still has a parent.
        frameLayout.removeAllViews();
        viewGroup.hashCode();
        viewGroup.isShown();
        viewGroup.isAttachedToWindow();
        viewGroup.addView(rootView);
        // The label appears only when this listener was built with showDebugInfo and the host is
        // also in debug mode.
        if (this.showDebugInfo) {
            ActionHost cardDebugControllerImpl = this.host;
            if (cardDebugControllerImpl.debugMode) {
                TextView textView = new TextView(cardDebugControllerImpl.context);
                textView.setText(rootView.getPackage() + "  " + rootView.getCurrentPage().f.getPath());
                textView.setTextSize(12.0f);
                textView.setTextColor(Color.RED);
                // Index 1 puts the label right after the root view, which sits at index 0 once the
                // container has been cleared.
                viewGroup.addView(textView, 1);
            }
        }
    }

    @Override // com.nearme.instant.xcard.IRenderListener
    public final void onRouter(String str) {
        CallbackResponses.logMessage("onRouter: ", str, "CardDebugControllerImpl");
    }
}
