/*
 * Base class for card placeholders: it holds the context, a weak reference to the card view and a
 * layout view built once by initLayoutView from the subclass's createLayoutView. Colour-mode and
 * configuration callbacks repaint the card's background through UxColorist, and hide detaches the
 * layout view from its parent. Most lifecycle callbacks are empty here and left for subclasses to
 * override.
 */
package org.brivirel.card.support;

import app.core.v100800.CardConfiguration;
import app.core.v100800.CardLifecycleListener;
import app.core.v100800.CardPlaceHolder;
import app.core.v100800.CardView;
import app.core.v100800.ColorModeListener;
import app.core.v100800.Intrinsics;
import app.core.v100800.LoadablePlaceHolder;
import app.core.v100800.Logger2;
import app.core.v100800.PlaceHolderViewCompanion;
import app.core.v100800.PlaceHolderViewRunnable;
import app.core.v100800.RoundedOutlineProvider;
import app.core.v100800.TaskDispatcher;
import app.core.v100800.TextAttributes;
import app.core.v100800.TypefaceHelper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.nearme.instant.colorist.UxColorist;
import com.nearme.instant.xcard.CardStatus;

import java.lang.ref.WeakReference;

import org.brivirel.render.RootView;

public abstract class PlaceHolderView
        implements CardPlaceHolder, ColorModeListener, CardLifecycleListener {

    public final Context context;

    public View layoutView;

    public volatile boolean attached;

    public CardConfiguration configuration;

    public final TextAttributes colorCache;

    public final String cardType;

    public String cardTitle;
    public String cardTag;
    /**
     * Weak so the placeholder does not keep the card view alive; each access in these files checks
     * get() for null first.
     */
    public final WeakReference cardViewRef;

    static {
        new PlaceHolderViewCompanion(0);
    }

    public PlaceHolderView(Context context, CardView cardView, String cardType) {
        Intrinsics.f(cardView, "cardView");
        this.context = context;
        this.cardType = cardType;
        this.cardViewRef = new WeakReference(cardView);
        this.colorCache = new TextAttributes(0);
    }

    /**
     * On Android P and later the medium family is given an explicit weight of 500; earlier
     * versions use the family as created.
     */
    public static Typeface access$getMediumTypeface(PlaceHolderView placeHolderView) {
        placeHolderView.getClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface create = TypefaceHelper.createWithWeight(Typeface.create("sans-serif-medium", Typeface.NORMAL), 500);
            Intrinsics.c(create);
            return create;
        }
        Typeface create2 = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Intrinsics.c(create2);
        return create2;
    }

    /**
     * f is in dp and is scaled by screen density, e.g. 8 dp at density 2.75 gives a 22 px corner
     * radius. Clipping to the outline makes content follow the rounded corners; on API 21 and
     * below nothing is set.
     */
    public static void setRoundedOutline(float f, Context context, View view) {
        Intrinsics.f(context, "context");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundedOutlineProvider((f * context.getResources().getDisplayMetrics().density)));
            view.setClipToOutline(true);
        }
    }

    /**
     * Repaints the root view's background with false as the second argument, unlike
     * onColorModeChange, which passes true.
     */
    public void applyColor() {
        Log.w("PlaceHolderView", "applyColor");
        RootView rootView = (RootView) this.cardViewRef.get();
        if (rootView != null) {
            UxColorist.setUxBackground(rootView, false, 1.0f, true);
        }
    }

    /**
     * The root view is fetched now, so the queued runnable holds a strong reference to it until it
     * runs; nothing is queued if the card is gone.
     */
    public final void applyColorAsync() {
        RootView rootView = (RootView) this.cardViewRef.get();
        if (rootView != null) {
            TaskDispatcher.submit(new PlaceHolderViewRunnable(this, rootView, 1));
        }
    }

    /**
     * Called once by initLayoutView; the result becomes the layout view, or a child of it in error
     * placeholders.
     */
    public abstract View createLayoutView();

    @Override
    public final void onDestroy() {
    }

    @Override
    public final View getLayoutView() {
        return this.layoutView;
    }

    @Override
    public TextAttributes getColorCache() {
        return this.colorCache;
    }

    /**
     * Always true, so a placeholder never waits on loading before being shown.
     */
    @Override
    public final boolean isReady() {
        return true;
    }

    /**
     * Ignores both arguments and repaints with true as the second UxColorist argument whenever the
     * mode changes.
     */
    @Override
    public final void onColorModeChange(int i, long j) {
        Log.d("PlaceHolderView", "onColorModeChange");
        RootView rootView = (RootView) this.cardViewRef.get();
        if (rootView != null) {
            UxColorist.setUxBackground(rootView, true, 1.0f, true);
        }
    }

    /**
     * Repaints only on the first configuration or a changed uiMode, and only when the night bits
     * are explicitly no or yes. Example: a stored uiMode of 0x11 and a new 0x21 differ; 0x21 &
     * 0x30 is 0x20 (night yes), so applyColor runs. An undefined night value is stored without a
     * repaint.
     */
    @Override
    public final void onConfigurationChanged(CardConfiguration newConfiguration) {
        Log.w("PlaceHolderView", "onConfigurationChanged");
        if (newConfiguration != null) {
            if (this.configuration == null || newConfiguration.uiMode != this.configuration.uiMode) {
                int i = newConfiguration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (i == Configuration.UI_MODE_NIGHT_NO || i == Configuration.UI_MODE_NIGHT_YES) {
                    applyColor();
                }
            }

            // A copy is kept so later comparisons do not depend on the caller's object.
            this.configuration = newConfiguration.copy();
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStatusChanged(CardStatus status, int i) {
    }

    @Override
    public final void onVisibilityChanged(int i) {
    }

    /**
     * Decided purely by whether the subclass implements LoadablePlaceHolder.
     */
    @Override
    public boolean isLoadable() {
        return this instanceof LoadablePlaceHolder;
    }

    /** A colour animation step (the colour for this frame); placeholders that paint their own blocks repaint them. */
    public void onColorAnimate(app.core.v100800.AnimatorParameters params, int color) {
    }

    /** Takes the layout view out of the card view it was shown over. */
    public void hide() {
        attached = false;
        View view = layoutView;
        // Removal only happens when the parent is a ViewGroup; a view with no parent is just
        // marked detached.
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Overridden as final in the error placeholder base class, which wraps the view in a
     * container.
     */
    public void initLayoutView() {
        if (this.layoutView != null) {
            Logger2.d("PlaceHolderView", "layoutView has been init , ignore!");
        } else {
            this.layoutView = createLayoutView();
        }
    }
}
