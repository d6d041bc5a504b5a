/*
 * Hosts one rendered card or app page inside a FrameLayout and ties it to a PageManager, a
 * PageRenderer frontend and the active RenderDocument. load starts a LoadTask. Render actions
 * queued on the current page are drained by applyActions through applyAction into ActionExecutor
 * or DocumentActionApplier. The page callbacks onPagePreChange, onPageChanged and onPageRemoved
 * swap the active document and tell the frontend which page is visible. Visibility, show/hide,
 * size and display changes drive resume/pause, page events and viewport updates. destroy is
 * one-way: after it, attaching, the page callbacks and reloadPackage refuse to run.
 */
package org.brivirel.render;

import app.instant.engine.v100800.ActionExecutor;
import app.core.v100800.AppContext;
import app.core.v100800.BackgroundTask;
import app.core.v100800.CardMonitor;
import app.core.v100800.CardStore;
import app.core.v100800.ColorModeHelper;
import app.core.v100800.ColorModeListener;
import app.instant.engine.v100800.ComponentAction;
import app.core.v100800.ComponentRegistry;
import app.instant.engine.v100800.ConfigurationOperator;
import app.core.v100800.ConvertCallback;
import app.core.v100800.DefaultStyle;
import app.core.v100800.DefaultsHolder2;
import app.core.v100800.DisplayChangeListener;
import app.instant.engine.v100800.DocumentActionApplier;
import app.instant.engine.v100800.FeatureConfig;
import app.core.v100800.HandlerThreadCompat;
import app.core.v100800.HapConfiguration2;
import app.core.v100800.LocaleTrackerHolder;
import app.core.v100800.Logger2;
import app.core.v100800.MainHandler2;
import app.instant.engine.v100800.PageChangedListener;
import app.instant.engine.v100800.PageDescriptor;
import app.core.v100800.PageInfo;
import app.core.v100800.PageManager;
import app.core.v100800.PageRenderer;
import app.instant.engine.v100800.PageShowTask;
import app.instant.engine.v100800.PageTransitionTask;
import app.core.v100800.PatternUtils;
import app.core.v100800.ProviderHolder2;
import app.instant.engine.v100800.RenderAction;
import app.instant.engine.v100800.RenderDocument;
import app.instant.engine.v100800.RenderHandler;
import app.instant.engine.v100800.RenderHost;
import app.core.v100800.RenderNode2;
import app.core.v100800.RenderState;
import app.core.v100800.ResourceResolver;
import app.core.v100800.ResponseHelper;
import app.core.v100800.RootComponent;
import app.core.v100800.RootViewBinding;
import app.core.v100800.RootViewTask;
import app.instant.engine.v100800.ScreenFeatureManager;
import app.core.v100800.ScreenUtils;
import app.core.v100800.Startable;
import app.instant.engine.v100800.ThemeInitializer;
import app.core.v100800.ThreadPool;
import app.instant.engine.v100800.TouchTracker;
import app.core.v100800.ViewListener;
import app.instant.engine.v100800.ViewPortRuler;
import app.core.v100800.ViewUtils2;
import app.core.v100800.WeakListenerRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.nearme.instant.app.manager.BuiltInRpkParam;
import com.nearme.instant.colorist.UxColorist;
import com.nearme.instant.xcard.BlurInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.common.CardTrace;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.executors.IoExecutors;
import org.brivirel.model.AppInfo;
import org.brivirel.model.CardInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.PluginStatisticsManager;

public class RootView extends FrameLayout implements RenderHost, PageChangedListener, HybridView {
   /**
    * Static, so every RootView shares it: each load call overwrites it with the wall-clock start
    * time of the most recent load.
    */
   public static long rpkStartTime;
   public static final int DEFAULT_FLAG = 0;
   public DisplayChangeListener displayListener;
   public PluginStatisticsManager pluginStatisticsManager;
   /**
    * Prepare work stored to run later; onActionCreateFinish runs it once create finishes in
    * preload mode, and clears it in the other mode without running it.
    */
   public volatile Runnable pendingPrepareTask;
   public WeakListenerRegistry autoplayManager;
   /**
    * When true, updateVisibility stops driving resume/pause from view visibility once stateInited
    * is set; onShow/onHide then decide instead.
    */
   public boolean visibilityManuallyControlled;
   public BlurInterface cardBlurHandler;
   public PageRenderer frontend;

   /** The JS thread of a JS card: LoadTask gives such a card a JsCardContext frontend holding it; null for other frontends. */
   public org.brivirel.render.jsruntime.JsThread getJsThread() {
      return frontend instanceof app.core.v100800.JsCardContext ? ((app.core.v100800.JsCardContext) frontend).jsThread : null;
   }
   public RenderDocument document;
   public String packageName;
   public PageManager pageManager;
   /**
    * Sticky error flag: once any action fails it stays true, so every later applyAction returns
    * false and applyActions stops at its first action.
    */
   public boolean hasError;
   public AppInfo appInfo;
   public HybridRequest.HapRequest request;
   public HybridManager hybridManager;
   public boolean waitDevTools;
   public boolean directBack;
   public String url;
   public long timestamp = 0L;
   public final ActionExecutor actionExecutor = new ActionExecutor();
   public final DocumentActionApplier actionApplier = new DocumentActionApplier();
   public final ArrayList lifecycleListeners = new ArrayList<>();
   /** The place-holder views shown over the card (PlaceHolderTask); told of colour mode changes (ColorModeNotifier). */
   public final ArrayList<ColorModeListener> placeHolders = new ArrayList<>();
   public final AtomicBoolean destroyed = new AtomicBoolean(false);
   public final AtomicBoolean resumed = new AtomicBoolean(false);
   public BuiltInRpkParam builtInRpkParam = null;
   public boolean shown = false;
   public boolean reload = false;
   @Keep
   public final String __hashCode__ = Integer.toHexString(hashCode());
   public boolean forceRefreshable = false;
   public volatile boolean active = true;
   public boolean previewMode = false;
   public boolean renderStarted = false;
   /**
    * Set by onActionCreateFinish; nothing in this class reads it back.
    */
   public final AtomicBoolean firstLoad = new AtomicBoolean(true);
   public final AtomicBoolean createFinished = new AtomicBoolean(false);
   public HandlerThreadCompat mainHandler = new HandlerThreadCompat(this, Looper.getMainLooper(), 9);
   public String cardSession = "";
   public final ViewPortRuler viewPortRuler = new ViewPortRuler();
   /**
    * Becomes true on the first onShow/onHide or the first real visibility flip; together with
    * visibilityManuallyControlled it decides whether updateVisibility still acts.
    */
   public final AtomicBoolean stateInited = new AtomicBoolean(false);
   /**
    * Last visibility passed to updateVisibility; it starts from isShown() at construction, so the
    * first attach counts as a change only if the view was not shown then.
    */
   public boolean visible = isShown();
   /**
    * Last design type announced to the page through the "cardDesignType" event. Starting at -1
    * means the first positive classification always fires that event.
    */
   public int cardDesignType = -1;
   /**
    * True while RenderNode2 actions are being executed; a create-finish action type (10 or 11)
    * clears it again.
    */
   public final AtomicBoolean actionsApplying = new AtomicBoolean(false);
   public boolean subscribed = false;
   /**
    * Holds a PageShowTask that setCurrentPageVisible created but did not run because the view was
    * not refreshable; hiding the page clears it.
    */
   public final AtomicReference pendingShowTask = new AtomicReference<>(null);
   public int identifier = 0;
   /**
    * Set back to true by reloadPackage before the page is rebuilt.
    */
   public volatile boolean needRefresh = true;
   public final ConvertCallback documentListener = new ConvertCallback(this);
   public final ComponentRegistry componentRegistry = new ComponentRegistry(this);
   public final ColorModeHelper colorModeHelper = new ColorModeHelper(this);
   public final DisplayManager displayManager;
   public final ConfigurationOperator configurationOperator;

   public RootView(Context context) {
      super(context, null, 0);
      displayManager = (DisplayManager) context.getSystemService("display");
      configurationOperator = new ConfigurationOperator(this);
   }

   /**
    * Finds the current page path (null when there is no page manager or no current page),
    * optionally raises error 1000 through notifyError, and records the exception with the
    * statistics manager when one is set.
    */
   public static void reportCrash(RootView view, Exception e, boolean notify) {
      PageManager pageManager = view.pageManager;
      Page page;
      String path;
      if (pageManager != null && (page = pageManager.getCurrentPage()) != null) {
         PageDescriptor descriptor = page.descriptor;
         descriptor.getName();
         path = descriptor.getPath();
      } else {
         path = null;
      }
      if (notify) {
         view.notifyError(1000, e.toString());
      }
      PluginStatisticsManager reporter = view.pluginStatisticsManager;
      if (reporter != null) {
         reporter.recordPluginError(view.packageName, path, e);
      }
   }

   @Override
   public final void addLifecycleListener(LifecycleListener listener) {
      synchronized (lifecycleListeners) {
         lifecycleListeners.add(listener);
      }
   }

   /**
    * Adds the listener only while the operator is enabled, and never twice;
    * removeConfigurationChangeListener removes it whether or not the operator is enabled.
    */
   public final void addConfigurationChangeListener(ViewListener listener) {
      Log.w("RootView", "addConfigurationChangeListener : " + listener);
      ConfigurationOperator operator = configurationOperator;
      if (operator.enabled) {
         CopyOnWriteArrayList listeners = operator.listeners;
         if (!listeners.contains(listener)) {
            listeners.add(listener);
         }
      }
   }

   /**
    * Runs one render action and reports success as !hasError. RenderNode2 actions run on the
    * calling thread through ActionExecutor. A ComponentAction is applied straight away on the main
    * thread, or posted there from any other thread. In the posted case an error sets hasError only
    * later, so this call can still return true.
    */
   public final boolean applyAction(RenderAction action) {
      try {
         HapEngine holder = HapEngine.getInstance(packageName);
         if (action instanceof RenderNode2) {
            RenderNode2 node = (RenderNode2) action;
            actionsApplying.compareAndSet(false, true);
            // The engine is looked up per call by package name, so packageName must be set before
            // any action is applied.
            actionExecutor.execute(holder, getThemeContext(), frontend, node, document, componentRegistry);
            int type = node.type;
            // create-finish actions end the applying phase
            if (type == 11 || type == 10) {
               actionsApplying.compareAndSet(true, false);
               // onLoadStateChanged gets true for type 10 and false for type 11, always on the
               // main thread.
               mainHandler.post(() -> onLoadStateChanged(node.type == 10));
            }
         } else if (action instanceof ComponentAction) {
            if (!MainHandler2.isMainThread()) {
               mainHandler.post(() -> {
                  try {
                     DocumentActionApplier.apply((ComponentAction) action, document);
                  } catch (Exception ex) {
                     Log.e("RootView", "applyComponentAction", ex);
                     hasError = true;
                     frontend.notifyError(ex);
                  }
               });
            } else {
               DocumentActionApplier.apply((ComponentAction) action, document);
            }
         }
      } catch (Throwable e) {
         Log.d("RootView", "applyAction error", e);
         hasError = true;
         frontend.notifyError(e);
         // Type 15 failures are also sent to ResponseHelper, in addition to the frontend error
         // path that every failure takes.
         if (action instanceof RenderNode2 && 15 == ((RenderNode2) action).type) {
            ResponseHelper.getInstance().reportError(e);
         }
      }
      return !hasError;
   }

   @Override
   public final boolean canGoBack() {
      if (frontend == null) {
         return false;
      }
      if (directBack) {
         PageManager pageManager = this.pageManager;
         if (pageManager == null || pageManager.getPageCount() <= 0) {
            return false;
         }
      }
      return true;
   }

   /**
    * Drains the current page's action queue in order. It stops at the first failing action and
    * leaves the rest queued. It does nothing when there is no document yet, which is why
    * onPageChanged sets document before calling it.
    */
   public final void applyActions() {
      if (document == null) {
         Logger2.debug("RootView", "open animation");
         return;
      }
      Page page = pageManager.getCurrentPage();
      if (page == null) {
         Logger2.debug("RootView", "currentPage is null, error");
         return;
      }
      for (RenderAction action = page.pollAction(); action != null; action = page.pollAction()) {
         if (!applyAction(action)) {
            Log.e("RootView", "applyActions error, " + action);
            return;
         }
      }
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // In preview mode no touch reaches the children, and false tells the parent the event was
      // not consumed.
      if (previewMode) {
         return false;
      }
      TouchTracker tracker;
      if (!isDestroyed()) {
         // The tracker brackets the whole dispatch so the component registry sees the gesture
         // begin and end; it is skipped once the view is destroyed.
         tracker = TouchTracker.start(componentRegistry);
      } else {
         tracker = null;
      }
      boolean handled;
      try {
         handled = super.dispatchTouchEvent(event);
      } catch (Exception e) {
         Logger2.error("RootView", "Fail to dispatchTouchEvent: ", e);
         // An exception from a child is logged and reported as consumed, so it does not propagate
         // into the framework's input handling.
         handled = true;
      }
      if (tracker != null) {
         tracker.stop();
      }
      return handled;
   }

   /**
    * Compares a new configuration with the one stored on the page and fires one frontend event per
    * changed aspect: locale, theme, orientation, layout direction and fold mode. A theme,
    * orientation or fold change also schedules a viewport re-layout. The result is saved as the
    * page's new configuration. It does nothing for a null page, a null configuration or a
    * destroyed view.
    */
   public final void handleConfigurationChange(Page page, HapConfiguration2 configuration) {
      Log.w("RootView", "handleConfigurationChange");
      if (page != null && configuration != null && !isDestroyed()) {
         HapConfiguration2 oldConfig = page.configuration;
         HapConfiguration2 newConfig = configuration.copy();
         Locale locale = newConfig.locale;
         // A page with no stored configuration counts as a locale change, so its first call always
         // loads locale resources.
         if (oldConfig == null || !oldConfig.locale.equals(locale)) {
            if (frontend != null) {
               Log.w("RootView", "update locale");
               PageRenderer renderer = frontend;
               Pattern pattern = PatternUtils.PATTERN;
               renderer.updateLocale(locale, ResourceResolver.patternUtils.load(packageName, page.descriptor.getPath(), locale));
               frontend.fireEvent(page, "locale", null);
            }
            newConfig.locale = locale;
         }
         boolean configChanged;
         // The theme is compared against the lastUiMode stored with the page. That field is
         // updated here and saved through the copy at the end, so each theme change fires only
         // once.
         if (oldConfig != null && oldConfig.lastUiMode == newConfig.uiMode) {
            configChanged = false;
         } else {
            frontend.fireEvent(page, "themeMode", null);
            newConfig.lastUiMode = newConfig.uiMode;
            configChanged = true;
         }
         // Orientation counts as a config change even when the orientation event itself is
         // disabled, so the re-layout below still happens.
         if (oldConfig != null && oldConfig.orientation != newConfig.orientation) {
            if (ScreenFeatureManager.getInstance().isOrientationChangeEnabled()) {
               frontend.fireEvent(page, "orientationChangeMode", null);
            }
            configChanged = true;
         }
         if (oldConfig != null && oldConfig.layoutDirection != newConfig.layoutDirection) {
            frontend.fireEvent(page, "layoutDirection", null);
         }
         boolean foldChanged = false;
         // Fold mode is checked against live screen state, not the configuration. A page foldMode
         // of -1 means none is recorded yet; the new mode is then compared with the shared default
         // style's mode instead. In both cases the page and the shared style take the live value.
         if (ScreenFeatureManager.getInstance().isFoldSupported()) {
            DefaultStyle style = DefaultsHolder2.defaultStyle;
            int foldMode = ScreenFeatureManager.getInstance().getFoldMode();
            int pageFoldMode = page.foldMode;
            if (pageFoldMode == -1) {
               boolean modeChanged = style.foldMode != foldMode;
               page.foldMode = foldMode;
               style.foldMode = foldMode;
               if (modeChanged) {
                  frontend.fireEvent(page, "foldScreenMode", null);
                  foldChanged = true;
               }
            } else if (pageFoldMode != foldMode) {
               page.foldMode = foldMode;
               style.foldMode = foldMode;
               frontend.fireEvent(page, "foldScreenMode", null);
               foldChanged = true;
            }
         }
         if (foldChanged || configChanged) {
            if (frontend.getRenderState() != null) {
               RenderHandler handler = frontend.getRenderState().getHandler();
               if (RenderState.isValid(handler)) {
                  // Dropping any queued message 1 first means a burst of changes leads to one
                  // re-layout, using the latest page and ruler.
                  handler.removeMessages(1);
                  handler.obtainMessage(1, new Object[]{page, viewPortRuler}).sendToTarget();
               }
            }
         }
         // A copy is stored, so later edits to the caller's configuration object cannot change
         // what the page remembers.
         page.configuration = newConfig.copy();
      }
   }

   /**
    * Empty hook; subclasses decide how error codes such as 1000 and 1005 are shown.
    */
   public void notifyError(int code, String message) {
   }

   /**
    * Recomputes the viewport when the container size changes and informs the current page. The
    * container size is always stored, and the trace opened at the start is always closed at the
    * end.
    */
   public final void handleSizeChanged(String reason, int width, int height, int oldWidth, int oldHeight, String params) {
      String section = "handleSizeChanged#" + __hashCode__ + ":" + reason;
      CardTrace.beginTrace(section);
      ViewPortRuler ruler = viewPortRuler;
      if (ruler != null) {
         // Classification happens only on the first real layout (old size 0 or less, new size
         // positive), on API R or later, inside the launcher process named here, and only while no
         // design type is set.
         if (width > 0 && height > 0 && oldWidth <= 0 && oldHeight <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
               && "com.android.launcher".equals(AppContext.get().getPackageName()) && ruler.cardDesignType <= 0) {
            int designType;
            if (width > 0 && height > 0) {
               // classify the card by its aspect ratio and its width relative to the design width
               int screenWidth = ScreenUtils.getScreenWidth(AppContext.get());
               // The design width comes from the "designed_screen_size" setting, default
               // "360x660"; only the part before the "x" is used, so the default gives 360.
               int designedWidth = Integer.parseInt(((String) FeatureConfig.get("360x660", "designed_screen_size")).split("x")[0]);
               // Integer math, multiplied before dividing. Example: designWidth 750, screen width
               // 1080 and design width 360 give 750*1080/360 = 2250.
               int relativeWidth = ruler.designWidth * screenWidth / designedWidth;
               float widthValue = width;
               float aspectRatio = widthValue / height;
               float widthRatio = widthValue / relativeWidth;
               double ratio = aspectRatio;
               // Example: a 1000x500 container gives aspect 2.0, which is in the 1.7 to 2.3 band.
               // With relativeWidth 2250, widthRatio is about 0.44, not above 1.7, so the type is
               // 5.
               if (ratio > 1.7 && ratio < 2.3) {
                  designType = widthRatio > 1.7 ? 2 : 5;
               } else if (ratio > 0.7 && ratio < 1.2) {
                  double widthRatioValue = widthRatio;
                  // Near-square cards, aspect 0.7 to 1.2: more than 1.7 times the relative width
                  // gives 3, more than 0.7 gives 1, anything smaller gives 10.
                  designType = widthRatioValue > 1.7 ? 3 : widthRatioValue > 0.7 ? 1 : 10;
               } else {
                  // Remaining bands: aspect 3.7 to 4.3 gives 14; aspect above 0 and below 0.3
                  // gives 12; aspect 0.4 to 0.6 gives 13 when widthRatio is over 0.7, else 11.
                  // Every other shape gives 0, which leaves the card unclassified.
                  designType = ratio > 3.7 && ratio < 4.3 ? 14
                        : aspectRatio > 0.0F && ratio < 0.3 ? 12 : ratio > 0.4 && ratio < 0.6 ? widthRatio > 0.7 ? 13 : 11 : 0;
               }
            } else {
               designType = -1;
            }
            ruler.cardDesignType = designType;
         }
         boolean viewPortChanged = false;
         try {
            // The viewport is recomputed only for a classified card, and only when a positive
            // width or height differs from the stored container size.
            if (ruler.cardDesignType > 0
                  && (width > 0 && width != ruler.containerWidth || height > 0 && height != ruler.containerHeight)) {
               int relativeWidth = ruler.computeRelativeScreenViewPortWidth(width, height);
               String.format(ruler.hashCode()
                     + "onViewPortSizeChange, mCardDesignType %d\uff0c oldContainer : %dx%d, container: %dx%d, curRelativeScreenViewPortW : %d, relativeScreenViewPortW : %d",
                     Integer.valueOf(ruler.cardDesignType), Integer.valueOf(ruler.containerWidth), Integer.valueOf(ruler.containerHeight), Integer.valueOf(width),
                     Integer.valueOf(height), Integer.valueOf(ruler.relativeScreenViewPortWidth), Integer.valueOf(relativeWidth));
               // A non-positive or unchanged relative width leaves the viewport alone, and no
               // message or event is sent.
               if (relativeWidth > 0 && ruler.relativeScreenViewPortWidth != relativeWidth) {
                  ruler.relativeScreenViewPortWidth = relativeWidth;
                  if (Logger2.debugEnabled) {
                     int screenWidth = ScreenUtils.getScreenWidth(AppContext.get());
                     int screenHeight = ScreenUtils.getScreenHeight(AppContext.get());
                     String.format(ruler.hashCode()
                           + "onViewPortSizeChange:updateViewPort, screen: %dx%d, mScreenViewPortW: %d, viewPort: %dx%d",
                           Integer.valueOf(screenWidth), Integer.valueOf(screenHeight), Integer.valueOf(ruler.relativeScreenViewPortWidth), Integer.valueOf(width),
                           Integer.valueOf(height));
                  }
                  viewPortChanged = true;
               }
            }
         } finally {
            // Done in finally so the stored container size follows the view even if the
            // computation throws; the next call then compares against the real size.
            ruler.containerWidth = width;
            ruler.containerHeight = height;
         }
         if (viewPortChanged) {
            PageManager pageManager = this.pageManager;
            if (pageManager != null && frontend != null) {
               Page page = pageManager.getCurrentPage();
               RenderState state = frontend.getRenderState();
               if (state != null) {
                  Log.d("RootView", ViewUtils2.describeView(this) + " handleSizeChanged post reason: " + reason);
                  RenderHandler handler = state.getHandler();
                  if (RenderState.isValid(handler)) {
                     // On API 36 and later inside the launcher process, the re-layout message is
                     // sent at once with no coalescing. Every other case drops any queued message
                     // 2 and waits 100 ms, so a run of resizes causes one layout.
                     if (Build.VERSION.SDK_INT >= 36) {
                        if ("com.android.launcher".equals(AppContext.get().getPackageName())) {
                           handler.sendMessage(handler.obtainMessage(2, new Object[]{page, ruler}));
                        } else {
                           handler.removeMessages(2);
                           handler.sendMessageDelayed(handler.obtainMessage(2, new Object[]{page, ruler}), 100L);
                        }
                     } else {
                        handler.removeMessages(2);
                        handler.sendMessageDelayed(handler.obtainMessage(2, new Object[]{page, ruler}), 100L);
                     }
                  }
                  HashMap map = new HashMap<>();
                  map.put("params", params);
                  frontend.fireEvent(page, "onSizeChanged", map);
               }
               // The view's own cardDesignType is compared with the ruler's, so the event fires
               // only when the classification differs from the last one announced.
               int designType = ruler.cardDesignType;
               if (designType != cardDesignType) {
                  cardDesignType = designType;
                  frontend.fireEvent(page, "cardDesignType", null);
               }
            }
         }
      }
      CardTrace.endTrace();
   }

   @Override
   public Context getActivity() {
      return getContext();
   }

   @Override
   public View getWebView() {
      return this;
   }

   @Override
   public HybridManager getHybridManager() {
      return hybridManager;
   }

   public ApplicationContext getAppContext() {
      return HapEngine.getInstance(packageName).getApplicationContext();
   }

   public AppInfo getAppInfo() {
      return appInfo;
   }

   @Override
   public ApplicationContext getApplicationContext() {
      return getHapEngine().getApplicationContext();
   }

   public WeakListenerRegistry getAutoplayManager() {
      // Created lazily on first use; onShow and onHide both go through this getter, so the
      // registry exists by then.
      if (autoplayManager == null) {
         autoplayManager = new WeakListenerRegistry();
      }
      return autoplayManager;
   }

   /**
    * Reads the click id from this view's tag, falling back to the direct parent's tag when this
    * view has none. It returns null if neither has the tag.
    */
   public String getClickId() {
      String tag = (String) getTag(2130706433);
      if (tag == null) {
         ViewParent parent = getParent();
         if (parent instanceof View) {
            tag = (String) ((View) parent).getTag(2130706433);
         }
      }
      return tag;
   }

   @Nullable
   public Page getCurrentPage() {
      PageManager pageManager = this.pageManager;
      if (pageManager != null) {
         return pageManager.getCurrentPage();
      }
      return null;
   }

   @Override
   public CardInfo getCurrentPageCardInfo() {
      Page currentPage = getCurrentPage();
      if (currentPage != null) {
         return (CardInfo) currentPage.descriptor;
      }
      return null;
   }

   public RenderDocument getDocument() {
      return document;
   }

   /**
    * Same lookup as getClickId with a different tag key: this view first, then the direct parent,
    * else null.
    */
   public String getExposeId() {
      String tag = (String) getTag(2130706432);
      if (tag == null) {
         ViewParent parent = getParent();
         if (parent instanceof View) {
            tag = (String) ((View) parent).getTag(2130706432);
         }
      }
      return tag;
   }

   public PageRenderer getFrontend() {
      return frontend;
   }

   @Override
   public HapEngine getHapEngine() {
      return HapEngine.getInstance(packageName);
   }

   public PageManager getPageManager() {
      return pageManager;
   }

   public PluginStatisticsManager getPluginStatisticsManager() {
      return pluginStatisticsManager;
   }

   public Context getThemeContext() {
      return getContext();
   }

   public int getViewPortHeight() {
      return viewPortRuler.containerHeight;
   }

   public PageInfo getViewPortRule() {
      return viewPortRuler;
   }

   @Override
   public PageInfo getViewPortRuler() {
      return viewPortRuler;
   }

   public int getViewPortWidth() {
      return viewPortRuler.containerWidth;
   }

   public ConfigurationOperator getmConfigurationOperator() {
      return configurationOperator;
   }

   @Override
   public final void goBack() {
      if (frontend != null) {
         Page page = pageManager.getCurrentPage();
         frontend.goBack(page);
      }
   }

   /**
    * Forces a fresh read of the locale resources for one page path. The cached entry, keyed by
    * package name plus path, is removed while holding both the parser lock and its cache lock. The
    * resources are then loaded again for the tracked locale and pushed to the frontend.
    */
   public final void reloadLocaleResources(String path) {
      Locale locale = LocaleTrackerHolder.INSTANCE.configState.locale;
      Pattern pattern = PatternUtils.PATTERN;
      PatternUtils parser = ResourceResolver.patternUtils;
      String packageName = this.packageName;
      synchronized (parser) {
         Logger2.debug("LocaleResourcesParser", "remove cache: " + packageName + path);
         synchronized (parser.cache) {
            parser.cache.remove(packageName + path);
         }
      }
      frontend.updateLocale(locale, parser.load(this.packageName, path, locale));
   }

   /**
    * True only when the request carries ___PARAM_CARD_PRELOAD___ with the exact value "1"; the
    * request must be set.
    */
   public final boolean isSupportPreloadInUrl() {
      Map<String, String> params = request.getParams();
      if (params != null && "1".equals(params.get("___PARAM_CARD_PRELOAD___"))) {
         Log.d("RootView", "isSupportPreloadInUrl: host support preload");
         return true;
      }
      return false;
   }

   /**
    * Duplicates are ignored, so each place-holder gets a colour-mode change only once.
    */
   public final void addPlaceHolder(ColorModeListener placeHolder) {
      synchronized (placeHolders) {
         if (!placeHolders.contains(placeHolder)) {
            placeHolders.add(placeHolder);
         }
      }
   }

   public final void removePlaceHolder(ColorModeListener placeHolder) {
      synchronized (placeHolders) {
         placeHolders.remove(placeHolder);
      }
   }

   @Override
   public final boolean isDestroyed() {
      return destroyed.get();
   }

   @Override
   public final boolean isResumed() {
      return resumed.get();
   }

   /**
    * Whether another app opened this one through system.launcher: PrivilegeGate.openForResult names
    * the caller's package in the launch intent's EXTRA_RECEIVE_FROM_PKG.
    */
   public boolean launchFromInstantApp() {
      Context context = getContext();
      return context instanceof Activity && ((Activity) context).getIntent() != null
            && !TextUtils.isEmpty(((Activity) context).getIntent().getStringExtra("EXTRA_RECEIVE_FROM_PKG"));
   }

   /**
    * Hands what an app opened through system.launcher sent back to the current page, as its
    * "receiveBack" event with the sender ("from") and its values ("params"); the event name is
    * chosen here (the JS side is not in the tree).
    */
   public void receiveBack(String from, Bundle params) {
      Page page = getCurrentPage();
      if (page == null || frontend == null || isDestroyed()) {
         return;
      }
      HashMap<String, String> values = new HashMap<>();
      if (params != null) {
         for (String key : params.keySet()) {
            // Bundle.getString gives null for a value that is not a String, so such keys reach the
            // page with a null value.
            values.put(key, params.getString(key));
         }
      }
      HashMap<String, Object> map = new HashMap<>();
      map.put("from", from);
      map.put("params", values);
      frontend.fireEvent(page, "receiveBack", map);
   }

   /**
    * Records the start time, then builds a LoadTask. From the main thread the task runs on the I/O
    * executor; on any other thread it runs synchronously on the caller's thread.
    */
   public final void load(HybridRequest.HapRequest request) {
      rpkStartTime = System.currentTimeMillis();
      BackgroundTask task = new LoadTask(this, request);
      if (MainHandler2.isMainThread()) {
         int flag = Executors.CPU_COUNT;
         IoExecutors.ioExecutor.execute(task);
      } else {
         task.run();
      }
   }

   /**
    * Called when creation finishes. Preload mode applies only when the URL allows preload, the
    * current card exists, its type is not "lite" and its preload flag is set. Without preload the
    * stored prepare task is dropped and onCardReady is reached, directly on the main thread or
    * through RootViewTask code 4 on the thread pool. With preload any waiting prepare task runs
    * now, and the time since the card monitor started is logged as onCreateFinish.
    */
   public final void onActionCreateFinish() {
      boolean supportPreload = isSupportPreloadInUrl();
      boolean preload = false;
      if (supportPreload) {
         CardInfo currentPageCardInfo = getCurrentPageCardInfo();
         if (currentPageCardInfo != null && !"lite".equals(currentPageCardInfo.getType())) {
            preload = currentPageCardInfo.getPreload();
         }
      }
      createFinished.set(true);
      System.currentTimeMillis();
      Log.d("RootView", ViewUtils2.describeView(this) + " onActionCreateFinish: preload = " + preload);
      if (!preload) {
         pendingPrepareTask = null;
         if (!MainHandler2.isMainThread()) {
            int flag = Executors.CPU_COUNT;
            ThreadPool.executor.execute(new RootViewTask(this, 4));
         } else {
            onCardReady();
         }
      } else {
         if (pendingPrepareTask != null) {
            Log.d("RootView", "cardPrepareFinish before onPostRender, pending and wait for it");
            pendingPrepareTask.run();
            pendingPrepareTask = null;
         }
         CardMonitor monitor = CardMonitor.forView(this);
         long cost = SystemClock.elapsedRealtime() - monitor.startTime;
         monitor.timings.put("onCreateFinish", String.valueOf(cost));
         HashMap map = new HashMap<>();
         map.put("cost", String.valueOf(cost));
         map.put("js_tid", String.valueOf(monitor.jsTid));
         monitor.log(monitor.buildMessage("onCreateFinish", map, monitor.enabled));
      }
   }

   public void onLoadStateChanged(boolean loading) {
   }

   /**
    * Logs but still proceeds when already paused. Listeners are told first, then the page is
    * hidden, and only then is resumed cleared.
    */
   public final void pause() {
      if (!resumed.get()) {
         Logger2.debug("RootView", packageName + " already paused");
      }
      synchronized (lifecycleListeners) {
         for (LifecycleListener listener : (ArrayList<LifecycleListener>) lifecycleListeners) {
            if (listener != null) {
               listener.onPause();
            }
         }
      }
      setCurrentPageVisible(false);
      resumed.set(false);
   }

   public void onCardReady() {
   }

   /**
    * Logs but still proceeds when already resumed. resumed is set before the page is shown, the
    * reverse of pause.
    */
   public final void resume() {
      if (resumed.get()) {
         Logger2.debug("RootView", packageName + " already resumed");
      }
      synchronized (lifecycleListeners) {
         for (LifecycleListener listener : (ArrayList<LifecycleListener>) lifecycleListeners) {
            if (listener != null) {
               listener.onResume();
            }
         }
      }
      resumed.set(true);
      setCurrentPageVisible(true);
   }

   @Override
   public void onAttachedToWindow() {
      // A destroyed view may not be attached again; returning before super.onAttachedToWindow
      // leaves the display listener unregistered.
      if (isDestroyed()) {
         Log.e("RootView", "Can't reuse a RootView");
         return;
      }
      super.onAttachedToWindow();
      UxColorist.isGlobalForceInspiration(this);
      UxColorist.setUxBackground(this, false, 1.0F, UxColorist.isGlobalForceInspiration(this));
      if (displayListener == null) {
         // Created once and reused. On each display change it re-runs handleConfigurationChange
         // for the current page with the globally tracked configuration.
         displayListener = new DisplayChangeListener(() -> handleConfigurationChange(getCurrentPage(), LocaleTrackerHolder.INSTANCE.configState), displayManager);
      }
      DisplayChangeListener listener = displayListener;
      displayManager.registerDisplayListener(listener, null);
      // Attaching can change isShown(), so visibility is re-evaluated and may resume the view.
      updateVisibility(isShown());
   }

   @Override
   public void onDetachedFromWindow() {
      // Unregisters on every detach, matching the registration made on every attach.
      super.onDetachedFromWindow();
      DisplayChangeListener listener = displayListener;
      if (listener != null) {
         displayManager.unregisterDisplayListener(listener);
      }
   }

   @Override
   public final void onHide() {
      stateInited.compareAndSet(false, true);
      pause();
      WeakListenerRegistry registry = getAutoplayManager();
      HashMap references = registry.entries;
      if (references != null && references.size() != 0) {
         for (WeakReference reference : (Collection<WeakReference>) registry.entries.values()) {
            Startable player = (Startable) reference.get();
            if (player != null) {
               player.stop();
            }
         }
      }
      shown = false;
   }

   @Override
   public final void onLoadData() {
      PageManager pageManager = this.pageManager;
      if (pageManager != null && frontend != null) {
         Page page = pageManager.getCurrentPage();
         if (page != null) {
            frontend.loadData(page);
         }
      }
   }

   @Override
   public final void onPageChanged(int oldIndex, int newIndex, Page oldPage, Page newPage) {
      if (isDestroyed()) {
         return;
      }
      boolean isDestroyed = isDestroyed();
      String defaultPage = "/";
      if (isDestroyed) {
         ResponseHelper helper = ResponseHelper.getInstance();
         String appPackage = appInfo.getPackage();
         String name = newPage.descriptor.getName();
         getContext();
         helper.init();
         if (helper.store != null) {
            HashMap map = new HashMap<>();
            map.put("E_enterPage", !TextUtils.isEmpty(name) ? name : defaultPage);
            map.put("E_typeCode", "1");
            ((CardStore) helper.store).reportEvent(appPackage, "2010", "1009", -1L, map);
         }
      } else if (newIndex >= 0 && newPage != null) {
         // A restored page is reported with event code 1008 and handed to the frontend to restore
         // before it is shown.
         boolean restored = newPage.restored;
         PageDescriptor descriptor = newPage.descriptor;
         if (restored) {
            ResponseHelper helper = ResponseHelper.getInstance();
            String appPackage = appInfo.getPackage();
            String name = descriptor.getName();
            getContext();
            helper.init();
            if (helper.store != null) {
               HashMap map = new HashMap<>();
               map.put("E_enterPage", !TextUtils.isEmpty(name) ? name : defaultPage);
               map.put("E_typeCode", "1");
               ((CardStore) helper.store).reportEvent(appPackage, "2010", "1008", -1L, map);
            }
            frontend.restorePage(newPage);
         }
         boolean refreshPending = newPage.refreshPending;
         if (oldPage == newPage) {
            frontend.setPageVisible(newPage, true);
            if (refreshPending) {
               frontend.refreshPage(newPage);
            }
            newPage.refreshPending = false;
         } else {
            ApplicationContext context = HapEngine.getInstance(packageName).getApplicationContext();
            RenderDocument currentDocument = document;
            if (currentDocument != null) {
               mainHandler.post(new PageTransitionTask(this, currentDocument, oldPage, newIndex, oldIndex));
               // An index equal to or below the old one means the old page is leaving the stack,
               // so it gets a page-destroy dispatch. Equal indexes do both this and the forward
               // path below.
               if (newIndex <= oldIndex) {
                  context.dispatchPageDestroy(oldPage);
               }
            }
            context.dispatchPageStart(newPage);
            ConvertCallback listener = documentListener;
            if (newIndex >= oldIndex) {
               RenderDocument pageDocument = newPage.document;
               if (pageDocument != null) {
                  document = pageDocument;
                  pageDocument.setListener(listener);
                  frontend.setPageVisible(newPage, true);
               } else {
                  try {
                     frontend.renderPage(newPage);
                  } catch (PageException e) {
                     // A PageException is raised as error 1005 and any other failure as 1000, both
                     // posted to the main thread.
                     mainHandler.post(() -> notifyError(1005, e.getMessage()));
                  } catch (Exception e) {
                     e.printStackTrace();
                     mainHandler.post(() -> notifyError(1000, e.getMessage()));
                  }
               }
            } else {
               boolean pageRefreshPending = newPage.refreshPending;
               RenderDocument cachedDocument = newPage.document;
               Context themeContext = getThemeContext();
               if (cachedDocument != null) {
                  RootComponent root = cachedDocument.rootComponent;
                  // A cached root with a theme overlay needs the theme set up on the theme context
                  // before the document is reused.
                  if (root != null && root.themeOverlay != null) {
                     ThemeInitializer.init(themeContext);
                  }
               }
               if (cachedDocument != null) {
                  CardMonitor.forView(this).buildMessage("onCacheRenderStart", null, false);
                  PluginStatisticsManager reporter = pluginStatisticsManager;
                  if (reporter != null) {
                     reporter.recordCardCacheRenderStart(appInfo.getPackage(), descriptor.getPath());
                  }
                  // The document must be switched before applyActions, because applyActions
                  // returns at once when document is null; pending actions then land in the page
                  // being shown.
                  document = newPage.document;
                  LinkedList pendingActions = newPage.pendingActions;
                  if (pendingActions != null && pendingActions.size() > 0) {
                     applyActions();
                  }
                  document.setListener(listener);
                  frontend.setPageVisible(newPage, true);
                  if (pageRefreshPending) {
                     frontend.refreshPage(newPage);
                  }
               } else {
                  int pageId = newPage.pageId;
                  HapEngine holder = HapEngine.getInstance(packageName);
                  Context rootContext = getThemeContext();
                  ComponentRegistry registry = componentRegistry;
                  AppInfo info = appInfo;
                  // With no cached document, a new root component and document are built for the
                  // page id. Message 4 carries the page, then the frontend recreates it and the
                  // current viewport is applied to it.
                  RootComponent root = new RootComponent(holder, rootContext, pageId, registry, this, info);
                  document = new RenderDocument(root);
                  document.setListener(listener);
                  mainHandler.obtainMessage(4, newPage).sendToTarget();
                  frontend.recreatePage(newPage);
                  CardMonitor.forView(this).buildMessage("onRerenderStart", null, false);
                  PluginStatisticsManager reporter = pluginStatisticsManager;
                  if (reporter != null) {
                     reporter.recordCardRecreateRenderStart(appInfo.getPackage(), descriptor.getPath());
                  }
                  newPage.applyViewPort(viewPortRuler);
               }
            }
            // Cleared after every real page change, whether or not a refresh was done.
            newPage.refreshPending = false;
         }
      } else {
         ((Activity) getContext()).onBackPressed();
      }
      ProviderHolder2.getProvider().onPageChanged(oldIndex, newIndex, oldPage, newPage);
   }

   @Override
   public final void onPagePreChange(int oldIndex, int newIndex, Page oldPage, Page newPage) {
      if (isDestroyed()) {
         return;
      }
      if (frontend == null) {
         return;
      }
      if (newIndex < oldIndex) {
         handleConfigurationChange(newPage, LocaleTrackerHolder.INSTANCE.configState);
      }
      frontend.setPageVisible(oldPage, false);
      ProviderHolder2.getProvider().onPagePreChange(oldIndex, newIndex, oldPage, newPage);
   }

   @Override
   public final void onPageRemoved(Page page) {
      if (isDestroyed()) {
         return;
      }
      if (page != null && !page.isReleased()) {
         mainHandler.obtainMessage(4, page).sendToTarget();
         frontend.destroyPage(page);
      }
      ProviderHolder2.getProvider().onPageRemoved(page);
   }

   @Override
   public final void onShow() {
      stateInited.compareAndSet(false, true);
      resume();
      WeakListenerRegistry registry = getAutoplayManager();
      HashMap references = registry.entries;
      if (references != null && references.size() != 0) {
         for (WeakReference reference : (Collection<WeakReference>) registry.entries.values()) {
            Startable player = (Startable) reference.get();
            if (player != null) {
               player.start();
            }
         }
      }
      shown = true;
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      handleSizeChanged("onSizeChanged", width, height, oldWidth, oldHeight, "");
   }

   @Override
   public final void onSubscribe() {
      Log.d("RootView", "onSubscribe : " + pageManager + " , " + frontend);
      subscribed = true;
      PageManager pageManager = this.pageManager;
      if (pageManager != null && frontend != null) {
         Page page = pageManager.getCurrentPage();
         if (page != null) {
            frontend.subscribe(page);
         }
      }
   }

   @Override
   public final void onUnsubscribe() {
      Log.d("RootView", "onUnsubscribe : " + pageManager + " , " + frontend);
      subscribed = false;
      PageManager pageManager = this.pageManager;
      if (pageManager != null && frontend != null) {
         Page page = pageManager.getCurrentPage();
         if (page != null) {
            frontend.unsubscribe(page);
         }
      }
   }

   @Override
   public final void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      updateVisibility(isShown());
   }

   public void handleUrl(String url) {
   }

   /**
    * Turns isShown() changes into resume/pause. Once visibility is manually controlled and
    * stateInited is set, only the stored value is updated. Example: under manual control a first
    * attach with isShown() true still resumes and sets stateInited; every later change is left to
    * onShow/onHide.
    */
   public final void updateVisibility(boolean newVisible) {
      boolean oldVisible = visible;
      visible = newVisible;
      boolean manually = visibilityManuallyControlled;
      AtomicBoolean inited = stateInited;
      if (!manually || !inited.get()) {
         String pkg = getPackage() != null ? getPackage() : "";
         Log.d("RootView",
               String.format("0x%x onVisibilityChanged: %s, manually %b, mStateInited %b, oldVisible %b, newVisible: %b",
               Integer.valueOf(hashCode()), pkg, Boolean.valueOf(visibilityManuallyControlled), Boolean.valueOf(inited.get()), Boolean.valueOf(oldVisible),
               Boolean.valueOf(visible)));
         if (!oldVisible && visible) {
            resume();
         } else if (oldVisible && !visible) {
            pause();
         }
         if (oldVisible != visible) {
            inited.compareAndSet(false, true);
         }
      }
   }

   /**
    * Synchronized and idempotent. The flag is set early, so the other guards already see a
    * destroyed view while teardown runs. The document, frontend, touch tracking, display listener
    * and registry binding are released, then the current page is reported destroyed. Finally the
    * view is tagged with the META key.
    */
   public synchronized void destroy() {
      if (isDestroyed()) {
         return;
      }
      CardMonitor.forView(this).reportDestroy();
      destroyed.set(true);
      Log.d("RootView", "destroy: " + ViewUtils2.describeView(this) + ", frontend=" + frontend);
      RenderDocument currentDocument = document;
      if (currentDocument != null) {
         currentDocument.destroy();
      }
      UxColorist.removeKey(this);
      // The frontend is shut down only when a package name was set.
      if (!TextUtils.isEmpty(packageName)) {
         PageRenderer renderer = frontend;
         if (renderer != null) {
            renderer.shutdown();
         }
      }
      TouchTracker.release(componentRegistry);
      DisplayChangeListener listener = displayListener;
      if (listener != null) {
         displayManager.unregisterDisplayListener(listener);
      }
      RootViewBinding.unbind(componentRegistry);
      Page currentPage = getCurrentPage();
      if (currentPage != null) {
         HostCallbackManager.getInstance().onCardDestroy(getCurrentPage().pageId);
         HapEngine.getInstance(packageName).getApplicationContext().dispatchPageDestroy(currentPage);
      }
      cardBlurHandler = null;
      setTag(com.nearme.instant.card.R.id.META, Boolean.TRUE);
   }

   @Override
   public final void removeLifecycleListener(LifecycleListener listener) {
      synchronized (lifecycleListeners) {
         lifecycleListeners.remove(listener);
      }
   }

   /**
    * Re-reads app info and rebuilds the current page. It throws IllegalStateException when
    * destroyed or when no app info exists. Locale resources are reloaded first and the
    * force-inspiration colour setting is re-applied for the request's card. Every page is marked
    * stale, and the current page is replaced by one built from its own request.
    */
   public final void reloadPackage() throws PageException {
      if (isDestroyed()) {
         throw new IllegalStateException("Can't reload when the RootView is destroyed.");
      }
      needRefresh = true;
      HybridRequest.HapRequest request = this.request;
      if (request != null) {
         reloadLocaleResources(request.getPagePath());
      }
      AppInfo info = HapEngine.getInstance(packageName).getApplicationContext().getAppInfo();
      if (info == null) {
         Logger2.debug("RootView", "appInfo is null, cancel reload package");
         throw new IllegalStateException("appInfo is null, cancel reload package.");
      }
      appInfo = info;
      HybridRequest.HapRequest currentRequest = this.request;
      if (currentRequest != null) {
         CardInfo cardInfo = info.getRouterInfo().findCardByPath(currentRequest.getPagePath());
         boolean forceInspiration = cardInfo.isForceInspiration();
         UxColorist.setGlobalForceInspiration(hashCode(), forceInspiration);
      }
      PageManager pageManager = this.pageManager;
      if (pageManager != null) {
         pageManager.appInfo = info;
         Iterator iterator = pageManager.pages.iterator();
         while (iterator.hasNext()) {
            ((Page) iterator.next()).stale = true;
         }
         Page page = pageManager.getCurrentPage();
         if (page != null) {
            Logger2.debug("PageManager",
                  new StringBuilder("oldPageState is Visible : ").append(page.state.get() == 3).toString());
            pageManager.replacePage(pageManager.buildPage(page.request));
         }
      }
   }

   /**
    * Hiding acts only on a page in state 3: the frontend hides and pauses it, and RootViewTask
    * codes 1 (main thread) and 2 (I/O) run. Showing acts only on a page in state 2: the frontend
    * resumes and a PageShowTask is created. Hiding in any other state cancels a pending show. Any
    * other combination is logged and skipped.
    */
   public void setCurrentPageVisible(boolean isVisible) {
      String hideState = "onHide";
      String targetState;
      if (isVisible) {
         targetState = "onShow";
      } else {
         targetState = "onHide";
      }
      PageManager pageManager = this.pageManager;
      if (pageManager != null && frontend != null) {
         Page page = pageManager.getCurrentPage();
         if (page != null) {
            int state = page.state.get();
            if (!isVisible && state == 3) {
               frontend.setPageVisible(page, false);
               frontend.onPause();
               MainHandler2.post(new RootViewTask(this, 1));
               int flag = Executors.CPU_COUNT;
               IoExecutors.ioExecutor.execute(new RootViewTask(this, 2));
            } else {
               AtomicReference reference = pendingShowTask;
               String empty = "";
               if (isVisible && state == 2) {
                  frontend.onResume();
                  PageShowTask task = new PageShowTask(this, page, 0);
                  reference.set(task);
                  // This class's isRefreshable always returns true, so the task runs immediately
                  // unless a subclass overrides it; otherwise it stays pending in pendingShowTask.
                  if (isRefreshable()) {
                     reference.set(null);
                     task.run();
                  } else {
                     Object[] args = new Object[2];
                     args[0] = hashCode();
                     String pkg = packageName;
                     args[1] = pkg != null ? pkg : empty;
                     Log.d("RootView", String.format("0x%x %s not allow refresh. ", args));
                  }
               } else {
                  if (!isVisible) {
                     Object[] args = new Object[2];
                     args[0] = hashCode();
                     String pkg = packageName;
                     args[1] = pkg != null ? pkg : empty;
                     Log.d("RootView", String.format("0x%x %s cancel pending onShow ", args));
                     reference.set(null);
                  }
                  Log.w("RootView",
                        "skip change page " + targetState + ", cur state : " + (state == 3 || state == 2 ? "onShow" : hideState));
               }
            }
         } else {
            Log.w("RootView", "skip change page " + targetState + " , page is null");
         }
      } else {
         Log.w("RootView", "skip change page " + targetState + " , frontend is null");
      }
   }

   /**
    * Acts only when the value changes. Turning it on while not refreshable calls
    * setRefreshable(true), which does nothing in this class.
    */
   public void setForceRefreshable(boolean forceRefreshable) {
      Log.d("RootView", "setForceRefreshable, old:" + this.forceRefreshable + " new:" + forceRefreshable);
      if (this.forceRefreshable == forceRefreshable) {
         return;
      }
      this.forceRefreshable = forceRefreshable;
      if (forceRefreshable && !isRefreshable()) {
         setRefreshable(true);
      }
   }

   /**
    * The viewport ruler keeps its own copy of the package name, so the two are set together here.
    */
   public void setPackage(String packageName) {
      this.packageName = packageName;
      viewPortRuler.packageName = packageName;
   }

   @Override
   public final boolean supportLoadData() {
      PageManager pageManager = this.pageManager;
      if (pageManager != null && frontend != null) {
         Page page = pageManager.getCurrentPage();
         if (page != null) {
            return frontend.supportLoadData(page);
         }
      }
      return false;
   }

   public void refresh() {
   }

   public final void removeConfigurationChangeListener(ViewListener listener) {
      Log.w("RootView", "removeConfigurationChangeListener : " + listener);
      configurationOperator.listeners.remove(listener);
   }

   public void onConfigurationUpdated(Configuration configuration) {
   }

   public static long getRpkStartTime() {
      return rpkStartTime;
   }

   public static void setRpkStartTime(long time) {
      rpkStartTime = time;
   }

   @Override
   public BuiltInRpkParam getBuiltInRpkParam() {
      return builtInRpkParam;
   }

   public String getCardSession() {
      return cardSession;
   }

   @Override
   public String getPackage() {
      return packageName;
   }

   public HybridRequest.HapRequest getRequest() {
      return request;
   }

   public String getUrl() {
      return url;
   }

   public int getmIdentifier() {
      return identifier;
   }

   @Override
   public boolean isRefreshable() {
      return true;
   }

   public void setCardBlurHandler(BlurInterface handler) {
      cardBlurHandler = handler;
   }

   public void setCardSession(String session) {
      cardSession = session;
   }

   public void setDirectBack(boolean directBack) {
      this.directBack = directBack;
   }

   public void setRefreshable(boolean refreshable) {
   }

   public void setReload(boolean reload) {
      this.reload = reload;
   }

   public void setWaitDevTools(boolean waitDevTools) {
      this.waitDevTools = waitDevTools;
   }

   public void setmPreviewMode(boolean previewMode) {
      this.previewMode = previewMode;
   }

   /**
    * Possible outcomes of loading a page into this view, from success to the failure cases named
    * by each constant.
    */
   public enum LoadResult {
      SUCCESS,
      APP_INFO_NULL,
      INCOMPATIBLE_APP,
      INSPECTOR_UNREADY,
      APP_JS_EMPTY,
      PAGE_NOT_FOUND,
      APP_DESTROYED
   }
}
