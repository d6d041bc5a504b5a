/*
 * Runnable that shows or hides a PlaceHolderView inside a RootView: mode 0 shows it and any other
 * mode hides it. Showing logs the state, adds the placeholder to the UxColorist with its card
 * style, registers it with the root's component registry, adds it to the root and attaches its
 * content view. Hiding unregisters it, removes it from the root, binds it to the colorist through
 * the view in cardViewRef and detaches the content view. The placeholder's isAdded flag stops the
 * content view from being added or removed twice.
 */
package app.core.v100800;

import android.view.View;

import com.nearme.instant.colorist.UxColorist;

import org.brivirel.card.support.PlaceHolderView;
import org.brivirel.render.RootView;

public final class PlaceHolderTask implements Runnable {
    public final int mode;
    public final PlaceHolderView card;

    public final RootView view;

    public PlaceHolderTask(PlaceHolderView card, RootView card2, int i) {
        this.mode = i;
        this.card = card;
        this.view = card2;
    }

    @Override
    public final void run() {
        // i holds the hash of the view in cardViewRef for the log line, or stays null when that
        // reference returns null.
        Integer i = null;
        int i2 = this.mode;
        switch (i2) {
            case 0:
                PlaceHolderView this$0 = this.card;
                RootView it = this.view;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(it, "$it");
                boolean z = this$0.isAdded;
                String str = this$0.type;
                RootView rootView = (RootView) this$0.cardViewRef.get();
                if (rootView != null) {
                    i = Integer.valueOf(rootView.hashCode());
                }
                Logger2.d("PlaceHolderView", "show : isAdded = " + z + " , type : " + str + " ,cardView : " + i);
                UxColorist uxColorist = UxColorist.instance;
                String b = this$0.getCardStyle().styleName;
                uxColorist.getClass();
                UxColorist.addColoristComponent(it, this$0, b);
                ComponentRegistry c0 = it.componentRegistry;
                if (c0 != null) {
                    c0.register(this$0);
                }
                it.addPlaceHolder(this$0);
                if (!this$0.isAdded) {
                    View d = this$0.contentView;
                    if (d != null) {
                        // When either viewport size is 0 the content view is added with -1 for
                        // both sizes, which is MATCH_PARENT in Android layout params; otherwise it
                        // takes the viewport's exact width and height.
                        if (it.getViewPortWidth() == 0 || it.getViewPortHeight() == 0) {
                            it.addView(d, -1, -1);
                        } else {
                            it.addView(d, it.getViewPortWidth(), it.getViewPortHeight());
                        }
                        // isAdded turns true only when a content view existed, so a later show
                        // that has a content view still attaches it.
                        this$0.isAdded = true;
                    }
                }
                // onShow runs even when the content view was already attached or is null.
                this$0.onShow();
                return;
            default:
                PlaceHolderView this$02 = this.card;
                RootView it2 = this.view;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(it2, "$it");
                boolean z2 = this$02.isAdded;
                String str2 = this$02.type;
                RootView rootView2 = (RootView) this$02.cardViewRef.get();
                if (rootView2 != null) {
                    i = Integer.valueOf(rootView2.hashCode());
                }
                Logger2.d("PlaceHolderView", "hide : isAdded = " + z2 + " , type : " + str2 + " ,cardView : " + i);
                ComponentRegistry c02 = it2.componentRegistry;
                if (c02 != null) {
                    c02.unregister(this$02);
                }
                it2.removePlaceHolder(this$02);
                // The colorist binding uses the view in cardViewRef, not the root passed in, and
                // is skipped when that reference returns null.
                RootView rootView3 = (RootView) this$02.cardViewRef.get();
                if (rootView3 != null) {
                    UxColorist.instance.getClass();
                    UxColorist.bindComponent(rootView3, this$02);
                }
                // isAdded is reset only when a content view is actually removed, so a null content
                // view leaves it true.
                if (this$02.isAdded) {
                    View d2 = this$02.contentView;
                    if (d2 != null) {
                        it2.removeView(d2);
                        this$02.isAdded = false;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
