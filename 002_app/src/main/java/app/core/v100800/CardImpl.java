/*
 * Adapts the Card interface onto one lazily built CardView: getView creates the view on first use
 * under a lock, and nearly every other method forwards to it, so calling almost anything, even
 * isDestroyed or destroy, can build the view as a side effect. Settings such as statFieldConfig
 * and manualVisibility reach the view only when it is built. Message callbacks, lifecycle
 * callbacks and replies go through HostCallbackManager, keyed by the view's hybrid manager or
 * current page. Methods that read rootView directly (fold, sendMessage, addLifecycleCallback2,
 * clearing the message callback) need getView to have run first.
 */
package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.nearme.instant.colorist.UxColorist;
import com.nearme.instant.xcard.BlurInterface;
import com.nearme.instant.xcard.IRenderListener;
import com.nearme.instant.xcard.IRenderListenerV1;
import com.nearme.instant.xcard.statitics.StatFieldConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardCallback;
import org.brivirel.card.api.CardLifecycleCallback;
import org.brivirel.card.api.CardMessageCallback;
import org.brivirel.card.api.NotifyCallbackListener;
import org.brivirel.card.api.PackageListener;
import org.brivirel.render.RootView;
import org.brivirel.render.lite.JsonCardFrontend;
import org.brivirel.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class CardImpl implements Card {
    public final Context context;
    public final HapEngine.Mode cardConfig;
    /**
     * Main-thread handler; addLifecycleCallback2 uses it to retry registration 10 ms later while
     * the card has no current page.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to the CardView when getView builds it and copied to frontShow on an existing view;
     * onShow and onHide only log when it is false and still forward the call.
     */
    public boolean manualVisibility;
    /**
     * Volatile so the unlocked first check in getView sees a fully assigned view published by
     * another thread; stays null until getView runs.
     */
    public volatile CardView rootView;
    /**
     * Last URL handed to loadUrl; a request for the same non-null URL is dropped as a repeat.
     */
    public String uri;

    public PackageListener packageListener;
    /**
     * Read only when getView builds the view, so setting it after that point does not reach the
     * existing CardView.
     */
    public StatFieldConfig statFieldConfig;

    /**
     * When InitSwitch is enabled this also queues a CrashTask, built with the context and code 1,
     * on the io executor; the three-argument constructor never does.
     */
    public CardImpl(Context context, HapEngine.Mode cardConfig) {
        this(context, (String) null, cardConfig);
        if (InitSwitch.isEnabled()) {
            org.brivirel.common.executors.Executors.io().execute(new com.heytap.mspsdk.core.crash.CrashTask(context, 1));
        }
    }

    /**
     * Only stores its arguments; no view exists until getView is first called.
     */
    public CardImpl(Context context, String uri, HapEngine.Mode cardConfig) {
        this.context = context;
        this.uri = uri;
        this.cardConfig = cardConfig;
    }

    public final void addLifecycleCallback2(CardLifecycleCallback cardLifecycleCallback) {
        // Registration is keyed by the current page's pageId, so while no page exists a
        // CrashListenerTask with code 10, this card and the callback is posted to the main handler
        // with a 10 ms delay instead. Reads rootView directly, so the view must already exist.
        if (this.rootView.pageManager.getCurrentPage() == null) {
            // The page is not ready yet, retry shortly.
            this.handler.postDelayed(new com.heytap.mspsdk.core.crash.CrashListenerTask(10, this, cardLifecycleCallback), 10L);
        } else {
            HostCallbackManager.getInstance().addLifecycleCallback(this.rootView.pageManager.getCurrentPage().pageId, cardLifecycleCallback);
        }
    }

    @Override
    public final void changeVisibilityManually(boolean enabled) {
        // Stored first so that a view built later by getView picks the value up; an existing view
        // gets it through frontShow below.
        this.manualVisibility = enabled;
        if (this.rootView != null) {
            CardView cardView = this.rootView;
            cardView.frontShow = enabled;
        }
    }

    @Override
    public final void destroy() {
        // getView here builds a view if none exists, so destroying a card that was never shown
        // still creates one and then handles it.
        Log.d("CardImpl", String.format(Locale.US, "destroy %d", Integer.valueOf(((CardView) getView()).hashCode())));
        CardView cardView = (CardView) getView();
        if (cardView != null) {
            // A view that is not active is handed to the background executor as a
            // CrashListenerTask with code 11, and the method returns, skipping the host callback
            // removal done below for active views.
            if (!cardView.active) {
                org.brivirel.common.executors.Executors.background().execute(new com.heytap.mspsdk.core.crash.CrashListenerTask(11, this, cardView));
                return;
            }
            cardView.onCardDestroy2();
            // Drops the message callback registered against this view's hybrid manager, so no host
            // callback stays bound to the torn-down card.
            HostCallbackManager.getInstance().removeHostCallback(rootView.getHybridManager());
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        Log.w("CardImpl", hashCode() + " Card release.");
        RootView cardView = this.rootView;
        // Fallback for cards collected without an explicit destroy: if the view exists and its
        // destroyed flag is still false, destroy runs from the finalizer.
        if (cardView != null && !cardView.destroyed.get()) {
            Log.w("CardImpl", "Card is recycled, but not called destroy.");
            destroy();
        }
    }

    @Override
    public final void fold(boolean folded) {
        RootView cardView = this.rootView;
        // Needs the view to exist already; without a current page, or with a frontend other than
        // JsonCardFrontend, the folded state is dropped.
        if (cardView.pageManager.getCurrentPage() != null) {
            int pageId = cardView.pageManager.getCurrentPage().pageId;
            if (cardView.frontend instanceof JsonCardFrontend) {
                ((JsonCardFrontend) cardView.frontend).onPageStateChanged(pageId, folded);
            }
        }
    }

    @Override
    public final int getCardState() {
        return ((CardView) getView()).getCardState();
    }

    @Override
    public final Bitmap getCardViewSnapshot() {
        if (this.rootView == null) {
            Log.w("CardImpl", "cardview is null");
            return null;
        }
        try {
            // Walks appInfo, displayInfo and style with a null check at each step, so any missing
            // link yields a null colour string rather than an exception; the colour parsed from
            // it, given -1 and the view's hashCode, becomes the snapshot's background.
            String backgroundColor = (this.rootView.getAppInfo() == null || this.rootView.getAppInfo().displayInfo == null || this.rootView.getAppInfo().displayInfo.style == null) ? null : this.rootView.getAppInfo().displayInfo.style.getString("backgroundColor");
            return ViewSnapshots.capture(this.rootView, new Canvas(), org.brivirel.common.utils.ColorUtils.parseColor(-1, this.rootView.hashCode(), backgroundColor));
        } catch (Exception e) {
            Log.e("CardImpl", "getCardViewSnapshot fail : " + e.getMessage());
            return null;
        }
    }

    @Override
    public final Object getCustomConfig(String key) {
        RootView cardView = (CardView) getView();
        org.brivirel.model.AppInfo appInfo = cardView.getAppInfo();
        // No AppInfo means the card has not loaded yet, so null is returned and the view's hash is
        // logged in hex.
        if (appInfo == null) {
            Logger2.d("CardView", Integer.toHexString(cardView.hashCode()) + " card may not prepared");
            return null;
        }
        try {
            JSONObject customConfig = appInfo.customConfig;
            if (customConfig != null) {
                // JSONObject.get throws JSONException for a missing key, which is caught below, so
                // an absent key and an absent config both yield null.
                return customConfig.get(key);
            }
            return null;
        } catch (JSONException ignored) {
            return null;
        }
    }

    @Override
    public final String getUri() {
        return this.uri;
    }

    @Override
    public final View getView() {
        // Double-checked locking on this: the outer check skips the lock once the view exists, and
        // the inner one stops two threads from both building a view.
        if (this.rootView == null) {
            synchronized (this) {
                if (this.rootView == null) {
                    CardView cardView = new CardView(this.context);
                    // Configuration is captured here once; the cardConfig, manualVisibility and
                    // statFieldConfig values at this moment are what the view keeps.
                    cardView.initCard(this.cardConfig, this.manualVisibility, this.statFieldConfig);
                    cardView.setPkgChangeListener(new CardPackageChangeListener(this));
                    // Assigned only after initCard and the package listener are set, so the
                    // volatile write publishes a ready view.
                    this.rootView = cardView;
                }
            }
        }
        return this.rootView;
    }

    @Override
    public final boolean isDestroyed() {
        // Builds the view if needed, so a card that was never used reports false rather than
        // failing.
        return ((CardView) getView()).destroyed.get();
    }

    @Override
    public final boolean isRefreshable() {
        // Returns the same active flag that destroy consults to choose between immediate teardown
        // and the background path.
        return ((CardView) getView()).active;
    }

    @Override
    public final void load() {
        loadUrl(this.uri, "", false);
    }

    public void loadUrl(String url, String params, boolean defaultPage) {
        String currentUri = this.uri;
        // Example: with uri "a", loadUrl("a", ...) logs a repeat and does nothing, while
        // loadUrl("b", ...) proceeds.
        if (currentUri == null || !currentUri.equals(url)) {
            // uri changes before the destroyed check, so it holds the new URL even when the
            // exception below is thrown.
            this.uri = url;
            // Only an existing, destroyed view blocks loading; with no view yet, getView builds a
            // fresh one.
            if (this.rootView != null && this.rootView.destroyed.get()) {
                throw new IllegalStateException("Can't load when the CardView is destroyed.");
            }
            ((CardView) getView()).loadUrl(this.uri, params, defaultPage);
            return;
        }
        Log.w("CardImpl", "repeat load same url: " + url);
    }

    @Override
    public final void notifyEngine(Bundle bundle, NotifyCallbackListener notifyCallbackListener) {
        CardView cardView = (CardView) getView();
        // getClass() on cardView, and later on action, serves as a null check, throwing
        // NullPointerException before any work is done.
        cardView.getClass();
        // cardVersionChange must not run on the main thread: from there it moves to the background
        // executor as a CrashListenerTask with code 6, and from any other thread it runs at once
        // with the bundle's url, or "" when that is absent.
        if (bundle.getString("action", "").equals("cardVersionChange")) {
            if (MainHandler2.isMainThread()) {
                org.brivirel.common.executors.Executors.background().execute(new com.heytap.mspsdk.core.crash.CrashListenerTask(6, cardView, bundle));
                return;
            } else {
                cardView.handleCardVersionChange(bundle.getString("url", ""));
                return;
            }
        }
        String action = bundle.getString("action", "");
        Log.d("RootView", ViewUtils2.describeView(cardView) + " action: " + action);
        action.getClass();
        if (action.equals("onSizeChanged")) {
            List<Integer> integerArrayList = bundle.getIntegerArrayList("size");
            // Size changes need exactly four integers in the size list; anything else is ignored
            // without a log, as are actions other than the two handled here.
            if (integerArrayList != null && integerArrayList.size() == 4) {
                // Unlike the version change, size handling must happen on the main thread; from
                // another thread the call is only logged and dropped.
                if (MainHandler2.isMainThread()) {
                    String params = bundle.getString("params");
                    // getInt returns 0 when cardDesignSize is missing, and that 0 is still stored
                    // as the ruler's design type.
                    int designSize = bundle.getInt("cardDesignSize");
                    DebugLogger.log("cardDesignSize: ", designSize, "RootView");
                    cardView.viewPortRuler.cardDesignType = designSize;
                    cardView.handleSizeChanged("notify", integerArrayList.get(0), integerArrayList.get(1), integerArrayList.get(2), integerArrayList.get(3), params);
                    return;
                }
                Log.w("RootView", action.concat(" must be main thread"));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CardMonitor.forView((CardView) getView());
        RootView cardView = (CardView) getView();
        // Iterating under the list's own monitor keeps code that also locks lifecycleListeners
        // from changing it mid-loop; entries that are not LifecycleListener are skipped.
        synchronized (cardView.lifecycleListeners) {
            for (Object listener : cardView.lifecycleListeners) {
                if (listener instanceof LifecycleListener) {
                    ((LifecycleListener) listener).onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        destroy();
    }

    @Override
    public final void onHide() {
        ((CardView) getView()).onHide();
        // The view is told to hide regardless of the flag; the check only logs a hint that manual
        // visibility control is off.
        if (!this.manualVisibility) {
            Logger2.d("CardImpl", "call onHide but mChangeVisibilityManually is not enable");
        }
    }

    @Override
    public final void onLoadData() {
        ((CardView) getView()).onLoadData();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CardMonitor.forView((CardView) getView());
        RootView cardView = (CardView) getView();
        // Same dispatch as onActivityResult: under the list's lock, only LifecycleListener entries
        // receive the permission result.
        synchronized (cardView.lifecycleListeners) {
            for (Object listener : cardView.lifecycleListeners) {
                if (listener instanceof LifecycleListener) {
                    ((LifecycleListener) listener).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public final void onShow() {
        ((CardView) getView()).onShow();
        // Mirrors onHide: the view is always shown, and the flag only affects logging.
        if (!this.manualVisibility) {
            Logger2.d("CardImpl", "call onShow but mChangeVisibilityManually is not enable");
        }
    }

    @Override
    public final void onSubscribe() {
        ((CardView) getView()).onSubscribe();
    }

    @Override
    public final void onUnsubscribe() {
        ((CardView) getView()).onUnsubscribe();
    }

    @Override
    public final void registerMessageCallback(CardCallback cardCallback) {
        // Rejects null up front; the callback is wrapped in a TimeoutTask2 with code 3, which
        // setMessageCallback then casts to HostCallbackManager.HostCallback.
        Objects.requireNonNull(cardCallback);
        setMessageCallback(new TimeoutTask2(3, cardCallback));
    }

    @Override
    public final void replyMessage(int i, String message) {
        // Replies share sendMessage's path, so both need the view to exist already.
        sendMessage(i, message);
    }

    @Override
    public final void sendMessage(int i, String message) {
        // Reads rootView directly, so calling before getView throws NullPointerException.
        HostCallbackManager.getInstance().doJsCallback(this.rootView.getHybridManager(), i, message);
    }

    @Override
    public final void setAutoDestroy(boolean autoDestroy) {
        ((CardView) getView()).setAutoDestroy(autoDestroy);
    }

    @Override
    public final void setCardBlurHandler(BlurInterface blurInterface) {
        ((CardView) getView()).setCardBlurHandler(blurInterface);
    }

    @Override
    public final void setErrorPlaceHolder(int errorResId) {
        // Resets both fail fields, hides the current decor and detaches its layout, then drops it
        // so the next use is built from the given resource id, which ends up in failStyle with
        // customFailView left null.
        DecorViews errorPlaceHolderManager = ((CardView) getView()).pageViews;
        errorPlaceHolderManager.failStyle = 0;
        errorPlaceHolderManager.customFailView = null;
        org.brivirel.card.support.PlaceHolderView errorPlaceHolderView = errorPlaceHolderManager.failDecor;
        if (errorPlaceHolderView != null) {
            errorPlaceHolderView.hide();
            errorPlaceHolderView.layoutView = null;
        }
        errorPlaceHolderManager.failDecor = null;
        errorPlaceHolderManager.customFailView = null;
        errorPlaceHolderManager.failStyle = errorResId;
    }

    @Override
    public final void setExtras(Map map) {
        ((CardView) getView()).setExtras(map);
    }

    @Override
    public final void setLifecycleCallback(CardLifecycleCallback cardLifecycleCallback) {
        // A null callback is logged and ignored rather than clearing an earlier registration.
        if (cardLifecycleCallback == null) {
            Logger2.error("CardImpl", "error, CardLifecycleCallback can not null");
        } else {
            addLifecycleCallback2(cardLifecycleCallback);
        }
    }

    @Override
    public final void setLoadingPlaceHolder(int loadingResId) {
        // Same reset as the error variant: any loading decor is hidden, detached and dropped, then
        // loadingStyle takes the resource id.
        DecorViews loadingPlaceHolderManager = ((CardView) getView()).pageViews;
        loadingPlaceHolderManager.loadingStyle = -1;
        loadingPlaceHolderManager.customLoadingView = null;
        org.brivirel.card.support.PlaceHolderView loadingPlaceHolderView = loadingPlaceHolderManager.loadingDecor;
        if (loadingPlaceHolderView != null) {
            loadingPlaceHolderView.hide();
            loadingPlaceHolderView.layoutView = null;
        }
        loadingPlaceHolderManager.loadingDecor = null;
        loadingPlaceHolderManager.customLoadingView = null;
        loadingPlaceHolderManager.loadingStyle = loadingResId;
    }

    @Override
    public final void setMessageCallback(CardMessageCallback cardMessageCallback) {
        if (cardMessageCallback == null) {
            // Null unregisters; this branch reads rootView directly, so it needs the view to
            // exist.
            HostCallbackManager.getInstance().removeHostCallback(this.rootView.getHybridManager());
        } else if (!isDestroyed()) {
            try {
                // The cast requires the callback to implement HostCallbackManager.HostCallback; a
                // ClassCastException or any failure in addHostCallback is logged, not rethrown.
                HostCallbackManager.getInstance().addHostCallback(this.rootView.getHybridManager(), (HostCallbackManager.HostCallback) cardMessageCallback);
            } catch (Exception e) {
                Logger2.errorWithCause("CardImpl", "addHostCallback failed", e);
            }
        } else {
            Log.w("CardImpl", "CardView has destroyed");
        }
    }

    @Override
    public final void setPackageListener(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    @Override
    public final void setRefreshable(boolean refreshable) {
        ((CardView) getView()).setRefreshable(refreshable);
    }

    public final void setRenderListener(IRenderListener iRenderListener) {
        ((CardView) getView()).setRenderListener(iRenderListener);
    }

    public final void setRenderListenerV1(IRenderListenerV1 iRenderListenerV1) {
        // A V1 listener is wrapped in a DispatchAdapter with this card and code 8; null passes
        // straight through and clears the view's render listener.
        DispatchAdapter dispatchAdapter = iRenderListenerV1 != null ? new DispatchAdapter(this, iRenderListenerV1, 8) : null;
        ((CardView) getView()).setRenderListener(dispatchAdapter);
    }

    @Override
    public final void setScrollState(int nextState) {
        // The scroll state lives in a static client shared by every card, not in this card's view.
        ScrollStateClient client = ScrollStateRegistry.client;
        AtomicInteger atomicInteger = client.state;
        int previousState = atomicInteger.get();
        // Only a real change dispatches: going from 0 to 2 stores 2 and builds DispatchRunnable(0,
        // 2, 0, client), while setting 2 again does nothing.
        if (atomicInteger.get() != nextState) {
            atomicInteger.set(nextState);
            DispatchRunnable scrollDispatchRunnable = new DispatchRunnable(previousState, nextState, 0, client);
            // From the main thread the dispatch moves to the background executor; other threads
            // run it inline.
            if (MainHandler2.isMainThread()) {
                org.brivirel.common.executors.Executors.background().execute(scrollDispatchRunnable);
            } else {
                scrollDispatchRunnable.run();
            }
        }
    }

    @Override
    public final void setStatFieldConfig(StatFieldConfig statFieldConfig) {
        this.statFieldConfig = statFieldConfig;
    }

    @Override
    public final void setVisible(boolean visible) {
        ((CardView) getView()).setCurrentPageVisible(visible);
    }

    @Override
    public final boolean supportLoadData() {
        return ((CardView) getView()).supportLoadData();
    }

    @Override
    public final void unregisterMessageCallback() {
        setMessageCallback(null);
    }

    @Override
    public final void updateViewAlpha(float alpha) {
        CardView cardView = (CardView) getView();
        // Only the first child is faded; other children keep their alpha, while the view's
        // background gets the same alpha below.
        View childAt = cardView.getChildAt(0);
        if (childAt != null) {
            childAt.setAlpha(alpha);
        }
        UxColorist.instance.getClass();
        UxColorist.setUxBackground(cardView, false, alpha, UxColorist.isGlobalForceInspiration(cardView));
    }

    @Override
    public final void load(String url) {
        loadUrl(url, "", false);
    }

    @Override
    public final void load(String url, String params) {
        loadUrl(url, params, false);
    }

    @Override
    public final void load(String url, boolean changeVisibilityManually) {
        // params is null here and the boolean goes to loadUrl's defaultPage argument; the other
        // load overloads pass "" and false.
        loadUrl(url, null, changeVisibilityManually);
    }

    @Override
    public final void setErrorPlaceHolder(View errorView) {
        // Clears the decor like the resource-id variant, then stores the supplied view with
        // failStyle -1, whereas the resource-id variant stores the id in failStyle and leaves
        // customFailView null.
        DecorViews errorPlaceHolderManager = ((CardView) getView()).pageViews;
        errorPlaceHolderManager.failStyle = 0;
        errorPlaceHolderManager.customFailView = null;
        org.brivirel.card.support.PlaceHolderView errorPlaceHolderView = errorPlaceHolderManager.failDecor;
        if (errorPlaceHolderView != null) {
            errorPlaceHolderView.hide();
            errorPlaceHolderView.layoutView = null;
        }
        errorPlaceHolderManager.failDecor = null;
        errorPlaceHolderManager.customFailView = errorView;
        errorPlaceHolderManager.failStyle = -1;
    }

    @Override
    public final void setLoadingPlaceHolder(View loadingView) {
        // Stores the supplied view with loadingStyle -1, whereas the resource-id variant stores
        // the id there and leaves customLoadingView null.
        DecorViews loadingPlaceHolderManager = ((CardView) getView()).pageViews;
        loadingPlaceHolderManager.loadingStyle = -1;
        loadingPlaceHolderManager.customLoadingView = null;
        org.brivirel.card.support.PlaceHolderView loadingPlaceHolderView = loadingPlaceHolderManager.loadingDecor;
        if (loadingPlaceHolderView != null) {
            loadingPlaceHolderView.hide();
            loadingPlaceHolderView.layoutView = null;
        }
        loadingPlaceHolderManager.loadingDecor = null;
        loadingPlaceHolderManager.customLoadingView = loadingView;
        loadingPlaceHolderManager.loadingStyle = -1;
    }
}
