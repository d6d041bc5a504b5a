package app.core;

import android.content.Context;
import android.widget.FrameLayout;

/** A view made by the "HybridDialogProvider" factory (ViewFactory); nothing in the tree reads a member of it. */
public class BridgeView extends FrameLayout {
    public BridgeView(Context context) {
        super(context);
    }
}
