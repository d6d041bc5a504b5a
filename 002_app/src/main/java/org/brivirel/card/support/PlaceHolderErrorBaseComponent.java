/*
 * Base class for error placeholders: it keeps the error type and message and wraps the subclass's
 * layout view in a full-size container. initLayoutView builds that view once, adds it to the
 * container, makes the container the layout view and then calls bindRootView. The launch helpers
 * log a failed activity start and, in startActivitySafely, report it through a callback instead of
 * throwing.
 */
package org.brivirel.card.support;

import app.core.v100800.CardView;
import kotlin.jvm.functions.Function0;
import app.core.v100800.Intrinsics;
import app.core.v100800.Logger2;
import app.core.v100800.PlaceHolderContainer;
import app.core.v100800.PlaceHolderErrorCompanion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.brivirel.common.utils.ActivityUtils;

public abstract class PlaceHolderErrorBaseComponent extends PlaceHolderView {

    public static final int defaultFlags;
    /**
     * Set to true at the start of every startActivitySafely attempt, whether the launch then
     * succeeds or fails.
     */
    public volatile boolean launchingActivity;
    public volatile int state;
    /**
     * Read by PlaceHolderClickListener to pick what a tap does.
     */
    public int errorType;
    /** The message the card failed with. */
    public String errorMessage;
    public final PlaceHolderContainer container;
    public View rootView;

    static {
        defaultFlags = 0;
        new PlaceHolderErrorCompanion(0);
    }

    public PlaceHolderErrorBaseComponent(Context context, CardView cardView) {
        super(context, cardView, "error");
        this.errorType = 1000;
        // The container fills its parent and receives the subclass's view as its only child in
        // initLayoutView.
        PlaceHolderContainer errorContainer = new PlaceHolderContainer(context);
        errorContainer.label = "";
        errorContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container = errorContainer;
    }

    public void onRetry() {
    }

    /** Shows the texts for errorType; placeholders with texts override it. */
    public void applyErrorType() {
    }

    /**
     * The router action travels nested inside a Bundle under the "data" extra, not as a top-level
     * extra.
     */
    public final void openHelpPage() {
        Bundle bundle = new Bundle();
        bundle.putString("_routerAction", "router_help_page");
        Intent intent = new Intent("com.nearme.instant.action.TRANSIT_ENTRY");
        intent.putExtra("data", bundle);
        // A missing handler or a non-activity context is logged instead of thrown to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.d("PlaceHolderView", "startActivity error : " + e.getMessage());
        }
    }

    /**
     * Runs last in initLayoutView, so by default rootView is the container rather than the
     * subclass's own view.
     */
    public void bindRootView() {
        this.rootView = this.layoutView;
    }

    @Override
    public final void initLayoutView() {
        // A repeated call returns here, so the subclass view is created and added to the container
        // only once.
        if (this.layoutView != null) {
            Logger2.d("PlaceHolderView", "layoutView has been init , ignore!");
            return;
        }
        View createLayoutView = createLayoutView();
        ViewGroup container = this.container;
        container.addView(createLayoutView);
        // Storing the container, not the created view, makes getLayoutView and hide act on the
        // whole wrapper.
        this.layoutView = container;
        bindRootView();
    }

    /**
     * The intent is resolved first; both an unresolved intent and any exception from the start or
     * from onSuccess end in onError, so the caller sees a failure callback rather than an
     * exception.
     */
    public static void startActivitySafely(
            PlaceHolderErrorBaseComponent placeHolderErrorBaseComponent,
            Context context,
            Intent intent,
            Function0 onError) {
        Function0 onSuccess = PlaceHolderErrorBaseComponentSafeStartActivityWithCallbackClosure.INSTANCE;
        Intrinsics.f(context, "context");
        Intrinsics.f(onSuccess, "onSuccess");
        try {
            placeHolderErrorBaseComponent.launchingActivity = true;
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                ActivityUtils.startActivity(context, intent, new HashMap());
                onSuccess.invoke();
            } else {
                Logger2.d("PlaceHolderView", "activity is not found");
                onError.invoke();
            }
        } catch (Exception e) {
            Logger2.d("PlaceHolderView", "startActivity error : " + e.getMessage());
            onError.invoke();
        }
    }
}
