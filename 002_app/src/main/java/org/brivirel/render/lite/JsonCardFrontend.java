/*
 * Renders a card page from a JSON template and carries events between the page and a card
 * provider. The constructor picks a CardProxy from the provider URI scheme. renderPage then asks
 * the provider for fresh data when no cache entry exists, loads the template and an optional style
 * JSON, walks the template with a compile closure, schedules daily refreshes and registers a
 * content observer. Render-side work is queued on the RenderDispatcher through setHandler, while
 * provider refreshes and updates run on the IO executor. Page visibility moves between states 2
 * and 3 by compare-and-set, and each move records a view start or a view end in the statistics.
 */
package org.brivirel.render.lite;

import app.core.v100800.AppContext;
import org.brivirel.runtime.HapEngine;
import org.brivirel.model.AppInfo;
import app.runtime.shared.v100800.BundleRunnable;
import app.core.v100800.CardCache;
import app.core.v100800.PageRenderer;
import app.core.v100800.CardMonitor;
import app.core.v100800.CardProviderProxy;
import app.core.v100800.CardProxy;
import app.core.v100800.CardStore;
import app.core.v100800.DispatchTask;
import app.core.v100800.LiteCardEventTracker;
import app.core.v100800.TrackerInitCallback;
import app.core.v100800.PageTask;
import org.brivirel.render.Page;
import app.core.v100800.DispatchRunnable2;
import app.lite.core.v100800.ActionNode;
import app.runtime.shared.v100800.FrontendCallback;
import app.lite.core.v100800.JsonWalker;
import org.brivirel.common.utils.KeyguardUtil;
import app.runtime.shared.v100800.KeyguardRunnable;
import app.core.v100800.Logger2;
import app.core.v100800.Marker;
import app.core.v100800.Intrinsics;
import app.instant.engine.v100800.RenderDocument;
import app.runtime.shared.v100800.PageEvent;
import app.core.v100800.PageInfo;
import app.core.v100800.PageManager;
import app.runtime.shared.v100800.PageResult;
import org.brivirel.statistics.PluginStatisticsManager;
import app.runtime.shared.v100800.ProviderAction;
import app.runtime.shared.v100800.RenderContext;
import app.core.v100800.ResourceLoader;
import app.runtime.shared.v100800.ResourceRequest;
import app.runtime.shared.v100800.RootViewTask;
import org.brivirel.common.executors.ScheduledExecutor;
import app.core.v100800.CardProviderBridge;
import app.core.v100800.ServiceRegistry;
import app.runtime.shared.v100800.StatEvent;
import app.lite.core.v100800.RenderDispatcher;
import app.lite.core.v100800.StyleNode;
import app.lite.core.v100800.StyleParser;
import app.lite.core.v100800.StyleSheet;
import app.core.v100800.VNode;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.heytap.mspsdk.core.crash.CrashListenerTask;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.text.CharsKt;

import org.brivirel.common.executors.IoExecutors;
import org.brivirel.common.executors.ScheduledExecutors;
import org.brivirel.model.CardInfo;
import org.brivirel.render.PageException;
import org.brivirel.render.RootView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card frontend that renders a card page from a JSON template and talks to the card provider
 * through a CardProxy. Most lifecycle callbacks are no-ops; work that must run on the render
 * side is queued on the RenderDispatcher via setHandler.
 */
public final class JsonCardFrontend implements PageRenderer {
  /**
   * Assigned 0 by the static initializer at the end of the class rather than at its declaration.
   */
  public static final int FLAG_NONE;
  public final Context context;
  /**
   * Holds a weak reference to the root view and the per-page style registries that renderPage
   * fills and dispatchBubbleEvent reads; every queued task goes through its setHandler.
   */
  public final RenderDispatcher dispatcher;
  public final RootView rootView;
  public final AppInfo appInfo;
  public final CardInfo cardInfo;
  public final LiteCardEventTracker eventTracker;
  /**
   * Receives the language resources in updateLocale before the locale task is queued.
   */
  public final ExpressionCompiler configHolder;
  /**
   * Fixed for the lifetime of the frontend; every create, update, event, refresh schedule and
   * content observer goes through this one proxy.
   */
  public final CardProxy providerProxy;
  public final PageManager pageManager;

  /**
   * Starts as an empty object so it is never null; renderPage replaces it with the parsed template
   * before walking it.
   */
  public JSONObject compiledPage;

  /**
   * Set to true only when the resolved template path ends in template.json, which is also the only
   * case in which a css.json style file is loaded.
   */
  public boolean hasTemplateJson;

  /**
   * Declared volatile so a write on one thread is seen by reads on any other without locking.
   */
  public volatile boolean destroyed;

  /**
   * While this is null, dispatchEvent and dispatchBubbleEvent return null without looking anything
   * up.
   */
  public XViewModel router;

  public JsonCardFrontend(CardInfo cardInfo, RootView rootView) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    // The null check throws at once if the root view has no theme context, so the final field is
    // never null.
    Context context = rootView.getThemeContext();
    Intrinsics.checkNotNullExpressionValue(context, "getThemeContext(...)");
    this.context = context;
    this.dispatcher = new RenderDispatcher();
    AppInfo pApplication = rootView.appInfo;
    Intrinsics.checkNotNullExpressionValue(pApplication, "mAppInfo");
    appInfo = pApplication;
    PageManager pageManager = rootView.getPageManager();
    Intrinsics.checkNotNullExpressionValue(pageManager, "getPageManager(...)");
    this.pageManager = pageManager;
    this.configHolder = new ExpressionCompiler();
    String providerUri = cardInfo.getProviderUri();
    // A null provider URI is parsed as an empty string; a null scheme fails every equals test
    // below and takes the last branch.
    String scheme = Uri.parse(providerUri == null ? "" : providerUri).getScheme();
    // The scheme of the provider URI selects how the card provider is reached.
    CardProxy proxy;
    if ("content".equals(scheme)) {
      proxy = new CardProviderProxy(appInfo, cardInfo, rootView);
    } else if ("http".equals(scheme) || "https".equals(scheme)) {
      proxy = new CardProviderBridge(cardInfo, rootView, 1);
    } else {
      // Any scheme other than content, http or https, including a missing one, still gets a
      // CardProviderBridge, but with mode 0 instead of 1.
      proxy = new CardProviderBridge(cardInfo, rootView, 0);
    }
    this.providerProxy = proxy;
    this.eventTracker = new LiteCardEventTracker(rootView);
    this.compiledPage = new JSONObject();

    // A weak reference lets the dispatcher reach the root view without keeping it alive after the
    // view is released.
    this.dispatcher.rootViewRef = new WeakReference<>(rootView);
    this.dispatcher.viewPortRule = rootView.getViewPortRule();
  }

  /**
   * Maps the viewport size type to a grid name. For example, 3 gives "4x4" and 14 gives "4x1". Any
   * code not listed, such as 6, falls back to the width and height spans, like "3x2". A null ruler
   * gives "".
   */
  public final String getSizeName() {
    PageInfo pageInfo = rootView.getViewPortRuler();
    if (pageInfo == null) {
      return "";
    }
    int size = pageInfo.getSizeType();
    return size == 1
            ? "2x2"
            : (size == 2
                ? "4x2"
                : (size == 3
                    ? "4x4"
                    : (size == 4
                        ? "4xN"
                        : (size == 5
                            ? "2x1"
                            : (size == 10
                                ? "1x1"
                                : (size == 11
                                    ? "1x2"
                                    : (size == 12
                                        ? "1x4"
                                        : (size == 13 ? "2x4" : (size == 14 ? "4x1" : pageInfo.getWidthSpan() + "x" + pageInfo.getHeightSpan())))))))));
  }

  /**
   * Builds the bundle that every provider call receives. The page may be null; it only decides
   * whether "extra" is added. Any exception, including a JSONException from put, is rethrown
   * unchanged through rethrow.
   */
  public final Bundle buildBundle(Page page) {
    try {
      Bundle bundle = new Bundle();
      RootView rootView = this.rootView;
      String token = rootView.getCardSession();
      if (token.length() == 0) {
        token = String.valueOf(hashCode());
      }
      // instanceId is the session (or hash) joined to the host package with "&". For session "abc"
      // in host "com.x" it is "abc&com.x". renderPage builds the same token to register the event
      // listener, so the two formats must stay identical.
      bundle.putString("instanceId", token + "&" + AppContext.get().getPackageName());
      // shortId is the bare session, or the hash code when the session is empty, with no host
      // suffix; only instanceId carries the host.
      String sessionId = rootView.getCardSession();
      bundle.putString(
              "shortId",
              (sessionId.length() == 0 ? String.valueOf(hashCode()) : sessionId));
      bundle.putString("package", appInfo.getPackage());
      bundle.putString("path", cardInfo.getPath());

      appInfo.getClass();
      bundle.putString("sha256", null);
      bundle.putString("host", AppContext.get().getPackageName());
      bundle.putString("version", appInfo.getVersionName());
      bundle.putString("size", getSizeName());

      bundle.putString("provider_package", cardInfo.getProviderPackage());
      bundle.putInt("min_provider_version", cardInfo.getMinProviderVersion());
      bundle.putInt("platform_version", 1215);

      // Page params are serialized into a JSON string, so params {a=1} become "{\"a\":1}". With a
      // null page or null params, "extra" is left out of the bundle.
      if (page != null) {
        Map<String, Object> extra = page.params;
        if (extra != null) {
          JSONObject jsonObject = new JSONObject();
          for (Map.Entry<String, Object> entry : extra.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
          }
          bundle.putString("extra", jsonObject.toString());
        }
      }
      return bundle;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Flattens the action params into JSON, wraps them as {"action":..., "params":...} and attaches
   * that under "event" to a bundle built for the page that is current when the call is made.
   */
  public final void sendActionToProvider(ProviderAction action) throws JSONException {
    JSONObject params = new JSONObject();
    Map<String, String> paramsMap = action.params;
    if (paramsMap != null) {
      for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
        params.put(entry.getKey(), entry.getValue());
      }
    }
    JSONObject event = new JSONObject();
    event.put("action", action.action);
    event.put("params", params);

    Page page = pageManager.getCurrentPage();
    Bundle bundle = buildBundle(page);
    bundle.putString("event", event.toString());

    // An action whose "keyguard" param is "requestDismissKeyguard" is not sent here. It goes
    // through KeyguardUtil instead, with a callback that carries the bundle.
    if (params.has("keyguard")
        && "requestDismissKeyguard".equals(params.getString("keyguard"))) {
      KeyguardRunnable keyguardRunnable = new KeyguardRunnable(bundle, this);
      KeyguardUtil.requestDismissKeyguard(context, keyguardRunnable);
    } else {
      providerProxy.onCardEvent(bundle);
    }
  }

  /**
   * Returns the provider result unchanged. A failure logs the provider message and returns before
   * the tracker or the cache is touched. Bundle.getInt returns 0 for a missing key, so a result
   * without a "code" entry counts as success.
   */
  public final Bundle requestCreateCard(Page page) {
    Bundle bundle = buildBundle(page);

    Bundle result = providerProxy.onCardCreate(bundle);
    // code is null only when the provider returned no bundle at all.
    Integer code = result != null ? result.getInt("code") : null;
    if (code == null || code != 0) {
      if (result != null) {
        String msg = result.getString("message");
        if (msg != null) {
          Logger2.error("JsonCardFrontend", msg);
        }
      }
      return result;
    }
    // "data" takes precedence; "uiData" is read only when "data" is absent.
    String cardJsonData = null;
    if (result != null) {
      cardJsonData = result.getString("data");
      if (cardJsonData == null) {
        cardJsonData = result.getString("uiData");
      }
    }

    Bundle trackInfo = null;
    if (result != null) {
      trackInfo = result.getBundle("trackData");
    }
    LiteCardEventTracker tracker = this.eventTracker;
    tracker.getClass();

    // Tracking setup reads bizId with a default of -1. The setup counts as invalid when the id is
    // -1 or lower, or when the key or the secret is null or empty. For example, bizId 0 with a
    // non-empty key and secret passes.
    if (trackInfo == null) {
      Logger2.warn("LiteCardEventTracker", "track env info is null");
    } else {
      tracker.bizId = trackInfo.getInt("bizId", -1);
      String bizKey = trackInfo.getString("bizKey");
      String bizSecret = trackInfo.getString("bizSecret");
      if (tracker.bizId <= -1
          || bizKey == null
          || bizKey.length() == 0
          || bizSecret == null
          || bizSecret.length() == 0) {
        Logger2.warn("LiteCardEventTracker", "track env info is invalid");
        tracker.initialized = false;
      } else {
        // The statistics service is looked up once and then kept on the tracker for later calls,
        // including the hide path in setPageVisible.
        if (tracker.statistics == null) {
          tracker.statistics = (Marker) ServiceRegistry.INSTANCE.getService("statistics");
        }
        Marker statistics = tracker.statistics;
        if (statistics != null) {
          int bizId = tracker.bizId;
          // Initialization is posted to the CardStore handler and finishes there through
          // TrackerInitCallback; this thread does not wait for it.
          TrackerInitCallback trackTask = new TrackerInitCallback(tracker, trackInfo);
          ((CardStore) statistics).handler.post(new DispatchTask(bizId, bizKey, bizSecret, trackTask));
        }
      }
    }

    // The cache is written only when there is non-empty data and the provider set supportCache.
    if (cardJsonData != null && cardJsonData.length() != 0 && result != null && result.getBoolean("supportCache", false)) {
      // Entries are keyed by package, card path and session, with the current time as the save
      // time that renderPage later checks through getSaveTime.
      CardCache cache = CardCache.INSTANCE;
      String pkg = appInfo.getPackage();
      Intrinsics.checkNotNullExpressionValue(pkg, "getPackage(...)");
      String path = cardInfo.getPath();
      Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
      String cardSession = rootView.getCardSession();
      Intrinsics.checkNotNullExpressionValue(cardSession, "getCardSession(...)");
      cache.save(pkg, path, cardJsonData, cardSession, System.currentTimeMillis());
    } else {
      // This warning is also logged when data exists but the provider did not set supportCache.
      Log.w("JsonCardFrontend", "onCardCreate not return uiData.");
    }

    return result;
  }

  /**
   * Returns the new card JSON, or null on a failed code or empty data; force is passed through to
   * the provider unchanged. As in requestCreateCard, a missing "code" counts as success.
   */
  public final String requestUpdateCard(Page page, boolean force) {
    RootView rootView = this.rootView;
    int hashCode = rootView.hashCode();
    CharsKt.checkRadix(16);
    Intrinsics.checkNotNullExpressionValue(Integer.toString(hashCode, 16), "toString(this, checkRadix(radix))");
    Bundle bundle2 = buildBundle(page);

    Bundle result = providerProxy.onCardUpdate(force, bundle2);
    Integer code = result != null ? result.getInt("code") : null;
    if (code == null || code != 0) {
      if (result != null) {
        String msg = result.getString("message");
        if (msg != null) {
          Logger2.error("JsonCardFrontend", "requestUpdateCard fail: " + msg);
        }
      }
      return null;
    }

    // result is non-null here because a null result gives a null code, which has already returned.
    String cardJsonData = result.getString("data");
    if (cardJsonData == null) {
      cardJsonData = result.getString("uiData");
    }

    if (cardJsonData == null || cardJsonData.length() == 0) {
      Logger2.error("JsonCardFrontend", "requestUpdateCard fail: cardJsonData is empty");
      return null;
    }

    boolean supportCache = result.getBoolean("supportCache", false);
    if (supportCache) {
      CardCache cache = CardCache.INSTANCE;
      String pkg = appInfo.getPackage();
      Intrinsics.checkNotNullExpressionValue(pkg, "getPackage(...)");
      // This path comes from the page rather than from cardInfo, so a null page would throw here
      // when supportCache is set.
      String path = page.getPath();
      Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
      String sessionId = rootView.getCardSession();
      Intrinsics.checkNotNullExpressionValue(sessionId, "getCardSession(...)");
      cache.save(pkg, path, cardJsonData, sessionId, System.currentTimeMillis());
    }
    return cardJsonData;
  }

  /**
   * Only queues a task carrying the args and this frontend; the work happens when the dispatcher
   * runs it.
   */
  public final void onCardEvent(int eventType, List<Object> args) {
    CrashListenerTask callbackTask = new CrashListenerTask(27, (Object) args, (Object) this);

    this.dispatcher.setHandler(callbackTask);
  }

  public final void onPageChanged(Page page, int state) {}

  public final void onPageCreate(Page page) {}

  @Override
  public final RenderDispatcher getRenderState() {
    return dispatcher;
  }

  @Override
  public final void updateLocale(Locale locale, LinkedHashMap languageRes) {
    // The resources are stored on the calling thread before the task is queued, so they are
    // already in place when that task runs.
    this.configHolder.languageRes = languageRes;

    CrashListenerTask callbackTask = new CrashListenerTask(28, (Object) locale, (Object) this);
    this.dispatcher.setHandler(callbackTask);
  }

  @Override
  public final void refreshPage(Page page) {
    // Nothing is queued unless the page params hold a non-null "uiData" value; that value is
    // handed to the queued task.
    if (this.rootView != null && appInfo != null && page != null) {
      Map<String, Object> params = page.params;
      if (params != null) {
        Object uiData = params.get("uiData");
        if (uiData != null) {
          CrashListenerTask callbackTask = new CrashListenerTask(29, (Object) this, uiData);
          this.dispatcher.setHandler(callbackTask);
        }
      }
    }
  }

  @Override
  public final void onResume() {}

  @Override
  public final void onPause() {}

  @Override
  public final void shutdown() {
    // Shutdown is queued like every other render-side task instead of running on the caller.
    DispatchRunnable2 runnable = new DispatchRunnable2(17, this);
    this.dispatcher.setHandler(runnable);
  }

  @Override
  public final void recreatePage(Page page) {}

  @Override
  public final void loadData(Page page) {
    // The bundle is built on the calling thread, so it reflects the session and size at call time
    // rather than when the queued task runs; notifyShow does the same with mode 1.
    Bundle bundle = buildBundle(page);
    BundleRunnable r =
        new BundleRunnable(this, bundle, 0);
    this.dispatcher.setHandler(r);
  }

  public final void notifyShow(Page page) {
    Bundle bundle = buildBundle(page);
    BundleRunnable r =
        new BundleRunnable(this, bundle, 1);
    this.dispatcher.setHandler(r);
  }

  public final void onPageResult(Page page, PageResult result) {}

  @Override
  public final void restorePage(Page page) {}

  @Override
  public final boolean supportLoadData(Page page) {
    // Always false, so callers get no loadData support from this frontend.
    return false;
  }

  @Override
  public final void destroyPage(Page page) {}

  public final void onPageStateChanged(int pageId, boolean active) {}

  @Override
  public final void subscribe(Page page) {}

  @Override
  public final void unsubscribe(Page page) {}

  public final void setCallback(FrontendCallback callback) {}

  /**
   * Renders the page in a fixed order: optional provider create, template load with a fallback
   * path, optional style parse, template compile, refresh scheduling, observer registration, then
   * a background update when data came from the cache. Any throwable is rethrown unchanged.
   */
  @Override
  public final void renderPage(Page page) {
    try {
      if (page == null) {
        throw new PageException("page == null");
      }

      RootView rootView = this.rootView;
      AppInfo pApplication = this.appInfo;
      // Preview mode skips both the provider create call and the background update at the end.
      boolean staticMode = rootView.previewMode;

      // Without a cached copy the card data has to be requested from the provider first.
      boolean needReq;
      // reload forces a provider request. Otherwise a save time of 0 or less means no cache entry,
      // so one is needed.
      if (!rootView.reload) {
        CardCache cache = CardCache.INSTANCE;
        String pkg = page.getRequest().getPackage();
        Intrinsics.checkNotNullExpressionValue(pkg, "getPackage(...)");
        String path = page.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
        String sessionId = rootView.getCardSession();
        Intrinsics.checkNotNullExpressionValue(sessionId, "getCardSession(...)");
        long cacheReqTime = cache.getSaveTime(pkg, path, sessionId);
        needReq = cacheReqTime <= 0L;
      } else {
        needReq = true;
      }

      String cardJsonData = null;

      if (needReq && !staticMode) {
        Bundle createResult = requestCreateCard(page);

        // A failed create is fatal only for the "seadling" viewport type. Any other type keeps
        // rendering with whatever data the result carries, which may be none; for example, code 1
        // under another type continues with null data.
        if ((createResult == null || createResult.getInt("code") != 0)) {
          Logger2.error("JsonCardFrontend", "CardProviderProxy requestCreateCard failed , use default data !");

          if (Intrinsics.areEqual(this.rootView.getViewPortRule().getType(), "seadling")) {
            String msg = createResult != null ? createResult.getString("message") : null;
            throw new PageException("create Card Fail: " + msg);
          }
        }
        // Data is read even after a failed code, so a failing provider can still supply "data" or
        // "uiData".
        if (createResult != null) {
          cardJsonData = createResult.getString("data");
          if (cardJsonData == null) {
            cardJsonData = createResult.getString("uiData");
          }
        }
        Log.d("JsonCardFrontend", "load card after onCardCreate callback");
      }

      PluginStatisticsManager psm = rootView.getPluginStatisticsManager();
      if (psm != null) {
        psm.recordPluginLoadStart(pApplication.getPackage(), page.getPath());
      }

      String pagePath = page.pagePath.getUri();
      ResourceRequest request = new ResourceRequest(context, pApplication.getPackage(), pagePath);
      request.pagePath = page.getPath();
      String source = ResourceLoader.getInstance().load(request);

      // When the template.json resource is missing, every "template.json" in the path becomes
      // "json" and the load is retried; for example, "pages/a/template.json" becomes
      // "pages/a/json".
      if (source == null) {
        Intrinsics.checkNotNullExpressionValue(pagePath, "element");
        pagePath = pagePath.replace("template.json", "json");

        request = new ResourceRequest(context, pApplication.getPackage(), pagePath);
        request.pagePath = page.getPath();
        source = ResourceLoader.getInstance().load(request);
      }

      CardMonitor.forView(rootView).reportLoadPageResEnd();

      PluginStatisticsManager psm2 = rootView.getPluginStatisticsManager();
      if (psm2 != null) {
        psm2.recordPluginLoadEnd(pApplication.getPackage(), page.getPath());
      }

      // A null or empty source gives loadResult 2 and an exception. The statistics load end has
      // already been recorded at that point.
      page.loadResult = TextUtils.isEmpty(source) ? 2 : 1;
      if (page.loadResult != 1) {
        throw new PageException("not found json code with card, maybe deleted.");
      }
      Intrinsics.checkNotNullExpressionValue(pagePath, "element");

      String pageStylePath = null;
      // A style file is loaded only for a path that still ends in template.json, so the fallback
      // path never gets one. "x/template.json" looks for "x/css.json", and pageStylePath holds
      // that file's content, not a path.
      if (pagePath.endsWith("template.json")) {
        this.hasTemplateJson = true;

        String stylePath = pagePath.replace("template.json", "css.json");

        ResourceRequest styleRequest = new ResourceRequest(context, pApplication.getPackage(), stylePath);
        styleRequest.pagePath = page.getPath();
        pageStylePath = ResourceLoader.getInstance().load(styleRequest);
      }

      int pageId = page.pageId;
      HapEngine holder = HapEngine.getInstance(rootView.packageName);
      RenderContext renderContext =
          new RenderContext(holder, rootView.getThemeContext(), pageId, rootView.componentRegistry, rootView, rootView.appInfo);
      // The page and the root view share one RenderDocument for this render.
      page.document = rootView.document = new RenderDocument(renderContext);

      // Posted to the main handler, so it runs asynchronously and is not ordered against the style
      // parse below.
      rootView.mainHandler.post(new RootViewTask(rootView, page, 1));
      // source is non-null here because loadResult 1 requires a non-empty string.
      Intrinsics.checkNotNull(source);

      // Each top-level key of the style JSON names a node, and its object is parsed into a
      // StyleSheet stored in that page's registry. A JSONException is only printed, so any sheets
      // parsed before the error stay registered.
      if (pageStylePath != null) {
        try {
          RenderDispatcher.StyleRegistry pageState = dispatcher.getStyleRegistry(page.pageId);
          JSONObject styleObject = new JSONObject(pageStylePath);

          Iterator<String> keys = styleObject.keys();
          Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
          while (keys.hasNext()) {
            String key = keys.next();

            JSONObject styleData = styleObject.optJSONObject(key);
            StyleSheet styleNode = StyleParser.INSTANCE.parseStyleSheet(styleData);
            int nodeId;
            try {
              // A key like "12" gives id 12, while "root" gives "root".hashCode().
              nodeId = Integer.parseInt(key);
            } catch (Throwable th) {
              // Keys that are not numeric fall back to their hash code as node id.
              nodeId = key.hashCode();
            }
            styleNode.setId(nodeId);
            pageState.getStyleSheets().put(nodeId, styleNode);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // Unlike the style JSON, a malformed template throws out of renderPage.
      this.compiledPage = new JSONObject(source);

      JsonWalker jsonWalker = XViewModel.JSON_WALKER;
      // The closure receives cardJsonData, which is null when the data came from the cache, in
      // preview mode, or when the provider returned none.
      JsonCardFrontendCompilePageClosure callback = new JsonCardFrontendCompilePageClosure(this, page, cardJsonData);
      jsonWalker.getClass();
      jsonWalker.walk(this.compiledPage, callback);

      CardProxy providerProxy = this.providerProxy;
      PageTask pageRunnable = new PageTask(this, page, 2);
      providerProxy.getClass();
      List<String> refreshTime = providerProxy.cardInfo.getRefreshTime();
      if (refreshTime != null) {
        // Each "HH:mm" entry schedules a daily refresh starting at its next occurrence.
        for (String element : refreshTime) {
          Intrinsics.checkNotNull(element);
          // An entry must split into exactly two parts: "08:30" gives ["08","30"], while "8" or
          // "8:30:00" is logged and skipped. A non-numeric part makes parseInt throw out of
          // renderPage.
          List<String> parts = kotlin.text.StringsKt.split(element, new String[] {":"}, false, 0);
          if (parts.size() != 2) {
            Log.d("CardProviderProxy", "invalid refreshTime format: ".concat(element));
          } else {
            Calendar startTime = Calendar.getInstance();
            // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE; seconds and milliseconds stay
            // as they were when the instance was created.
            startTime.set(11, Integer.parseInt(kotlin.text.StringsKt.trim(parts.get(0)).toString()));
            startTime.set(12, Integer.parseInt(kotlin.text.StringsKt.trim(parts.get(1)).toString()));

            Calendar cal = Calendar.getInstance();
            // A time already past today moves to tomorrow through field 5, DATE. At 09:00, "08:30"
            // starts tomorrow at 08:30 with a delay of about 23.5 hours. An entry equal to the
            // current minute also moves, because cal is created after startTime.
            if (cal.after(startTime)) {
              startTime.add(5, 1);
            }

            long startTimeMillis = startTime.getTimeInMillis();
            long cur = cal.getTimeInMillis();
            long startDelay = startTimeMillis - cur;

            if (!providerProxy.rootView.isDestroyed()) {
              ScheduledExecutor scheduler = ScheduledExecutors.scheduledExecutor;
              TimeUnit unit = TimeUnit.MILLISECONDS;
              // The period of 86400000 ms is 24 hours, so each entry fires once a day.
              ScheduledFuture<?> future = scheduler.getScheduledExecutorService().scheduleAtFixedRate(pageRunnable, startDelay, 86400000L, unit);

              providerProxy.futures.size();
              Objects.toString(providerProxy.rootView);

              // The destroyed flag is checked again under the proxy lock before the add, so each
              // future ends up either canceled or held in futures for later cancellation.
              if (providerProxy.destroyed) {
                providerProxy.futures.size();
                Objects.toString(providerProxy.rootView);
                future.cancel(false);
              } else {
                ReentrantLock lock = providerProxy.lock;
                lock.lock();
                try {
                  if (providerProxy.destroyed) {
                    providerProxy.futures.size();
                    Objects.toString(providerProxy.rootView);
                    future.cancel(false);
                  } else {
                    providerProxy.futures.add(future);
                  }
                } finally {
                  lock.unlock();
                }
              }
            }
          }
        }
      }

      CardProxy providerProxy2 = this.providerProxy;
      String sessionId2 = this.rootView.getCardSession();
      if (sessionId2.length() == 0) {
        sessionId2 = String.valueOf(hashCode());
      }
      // Same session-and-host token format as instanceId in buildBundle.
      String token = sessionId2 + "&" + AppContext.get().getPackageName();
      PageTask pageRunnable2 =
          new PageTask(this, page, 3);
      providerProxy2.registerContentObserver(pageRunnable2, token);

      // When the data came from the cache, the page first renders from the cache and a background
      // update then refreshes it on the IO executor.
      if (!needReq && !staticMode) {
        PageTask updateRunnable = new PageTask(this, page, 1);
        IoExecutors.ioExecutor.execute(updateRunnable);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final void goBack(Page page) {}

  /**
   * Marks the page as initialized (state 2). It is shown right away only when the root view is
   * resumed, otherwise it stays hidden until setPageVisible is called.
   */
  public final void initPage(int pageId) {
    // onActionCreateFinish runs before the page lookup, so it is called even when the page id is
    // unknown.
    RootView rootView = this.rootView;
    if (rootView != null) {
      rootView.onActionCreateFinish();
    }

    PageManager pageManager = this.pageManager;
    if (pageManager == null) {
      return;
    }
    Page page = pageManager.getPage(pageId);
    if (page == null) {
      return;
    }

    // State 2 is set without a compare, overwriting any earlier state, so the compare-and-set from
    // 2 to 3 in setPageVisible can succeed afterwards.
    page.state.set(2);
    AppInfo application = this.appInfo;
    String path = page.getPath();
    if (!rootView.isResumed()) {
      // For package "com.a" and path "/card" this logs "com.a/card init:state onHide".
      String format =
              String.format("%s%s init:state onHide", Arrays.copyOf(new Object[] {application.getPackage(), path}, 2));
      Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
      Log.d("JsonCardFrontend", format);
      return;
    }

    setPageVisible(page, true);
    String format =
            String.format("%s%s init:state onShow", Arrays.copyOf(new Object[] {application.getPackage(), path}, 2));
    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
    Log.d("JsonCardFrontend", format);
  }

  /**
   * Both branches move state by compare-and-set, so a repeated call is a no-op. A second
   * visible=true call finds state 3 and does nothing, and a page not yet in state 2 or 3 is
   * ignored.
   */
  @Override
  public final void setPageVisible(Page page, boolean visible) {
    if (page == null) {
      Logger2.warn("JsonCardFrontend", "page is null !");
      return;
    }
    if (visible && page.compareAndSetState(2, 3)) {

      // The show task runs on the IO executor, not on the dispatcher.
      PageTask runnable = new PageTask(this, page, 0);
      IoExecutors.ioExecutor.execute(runnable);

      CardMonitor monitor = CardMonitor.forView(this.rootView);
      HashMap hashMap = new HashMap();
      hashMap.put("js_tid", String.valueOf(monitor.jsTid));

      monitor.log(monitor.buildMessage("onShow", hashMap, monitor.enabled));

      LiteCardEventTracker tracker = this.eventTracker;
      String pkg = this.appInfo.getPackage();
      Intrinsics.checkNotNullExpressionValue(pkg, "getPackage(...)");
      String path = page.getPath();
      Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");

      tracker.getClass();
      PluginStatisticsManager psm = tracker.rootView.getPluginStatisticsManager();
      // View start is always recorded, even with tracking disabled, so recordPluginViewEnd below always has
      // a matching start.
      psm.recordPluginViewStart(pkg, path);
      return;
    }
    // Hiding turns the recorded view start into a view event, then records the view end.
    if (!visible && page.compareAndSetState(3, 2)) {
      CardMonitor monitor2 = CardMonitor.forView(this.rootView);
      HashMap hashMap2 = new HashMap();
      hashMap2.put("js_tid", String.valueOf(monitor2.jsTid));

      monitor2.log(monitor2.buildMessage("onHide", hashMap2, monitor2.enabled));

      LiteCardEventTracker tracker2 = this.eventTracker;
      String pkg2 = this.appInfo.getPackage();
      Intrinsics.checkNotNullExpressionValue(pkg2, "getPackage(...)");
      String path2 = page.getPath();
      Intrinsics.checkNotNullExpressionValue(path2, "getPath(...)");

      tracker2.getClass();
      // Only an initialized tracker with a statistics service reports the event; the view end
      // below is recorded in every case.
      if (tracker2.initialized) {
        PluginStatisticsManager psm = tracker2.rootView.getPluginStatisticsManager();
        String exposeId = tracker2.rootView.getExposeId();
        int bizId = tracker2.bizId;
        String bizKey = tracker2.bizKey;
        String bizSecret = tracker2.bizSecret;
        String eventInfo = tracker2.eventInfo;
        StatEvent stat = new StatEvent();

        Marker marker = tracker2.statistics;

        if (marker != null) {
          long endTs = SystemClock.elapsedRealtime();

          Object[] cardViewData;
          // The "pluginView" record is read under mStateLock and holds package, page path and
          // start time, in that order.
          synchronized (psm.mStateLock) {
            cardViewData = (Object[]) psm.mStates.get("pluginView");
          }
          if (cardViewData == null) {
            Logger2.error("stat_jits", "Mismatch card view record, data is null");
          } else {
            String dataPkg = (String) cardViewData[0];
            String dataPageName = (String) cardViewData[1];
            // The event is dropped when the recorded start belongs to a different package or path
            // than the page being hidden.
            boolean match = TextUtils.equals(pkg2, dataPkg) && TextUtils.equals(path2, dataPageName);

            if (!match) {
              Logger2.error("stat_jits",
                      "Mismatch card view record, dataPkg="
                              + dataPkg
                              + ", dataPageName="
                              + dataPageName
                              + ", pkg="
                              + pkg2
                              + ", mPageName="
                              + path2);
            } else {
              long startTs = (Long) cardViewData[2];
              // A negative duration, such as start 5000 with end 4000, is logged and dropped.
              if (endTs - startTs < 0L) {
                Logger2.error("stat_jits",
                                "Mismatch card view record, viewStart="
                                        + startTs
                                        + ", viewEnd="
                                        + endTs);
              } else {
                HashMap evtData = new HashMap();
                evtData.put("E_startTime", String.valueOf(startTs));
                evtData.put("E_endTime", String.valueOf(endTs));
                evtData.put("E_card_path", path2);
                evtData.put("exposeId", exposeId);
                evtData.put("eventInfo", eventInfo);
                // Host fields are merged into the event data before it is queued with the
                // tracker's biz id, key and secret.
                psm.setStatFieldFromHost(evtData);
                ((CardStore) marker).enqueueEvent(
                    pkg2,
                    bizId,
                    bizKey,
                    bizSecret,
                    -1L,
                    evtData,
                    stat);
              }
            }
          }
        }
      }

      // Recorded whatever the tracker state, so it pairs with the view start recorded on the show
      // path.
      PluginStatisticsManager psm2 = tracker2.rootView.getPluginStatisticsManager();
      psm2.recordPluginViewEnd(pkg2, path2);
      return;
    }
    page.toString();
  }

  @Override
  public final void fireEvent(Page page, String event, Map param) {}

  @Override
  public final void notifyError(Throwable throwable) {}

  public final void onEventReceived(PageEvent event) {}

  public final void fireEvent(PageEvent event) {
    // Queued like the other render-side events; onEventReceived itself does nothing.
    CrashListenerTask callbackTask = new CrashListenerTask(26, (Object) event, (Object) this);
    this.dispatcher.setHandler(callbackTask);
  }

  /**
   * Finds the handler registered for the event's page id, node id and event name, and resolves the
   * action in that node's scope. Params are wrapped under "$event", so {x=1} becomes
   * {"$event":{"x":1}}. Null or empty params pass null instead.
   */
  public final ActionNode dispatchEvent(PageEvent pageEvent) throws JSONException {
    XViewModel pPageRef = this.router;
    Pair rawPair = null;
    if (pPageRef != null) {
      int pPageCode = pageEvent.pageId;
      String src = pageEvent.eventName;
      Intrinsics.checkNotNullExpressionValue(src, "eventName");
      int nodeId = pageEvent.nodeId;
      rawPair = pPageRef.frontend_proxy.lookupPair(pPageCode, nodeId, src);
    }
    Pair<String, VNode> target = rawPair;
    if (target == null) {
      return null;
    }
    VNode host = target.second;
    if (host != null) {
      Intrinsics.checkNotNullExpressionValue(target.first, "first");
      String event = target.first;
      Map<String, Object> nextParams = pageEvent.params;
      if (nextParams == null || nextParams.isEmpty()) {
        return host.scope.resolveAction(event, null);
      } else {
        Map<String, Object> params = pageEvent.params;
        Intrinsics.checkNotNullExpressionValue(params, "params");
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
          jSONObject2.put(entry.getKey(), entry.getValue());
        }
        jSONObject.put("$event", jSONObject2);
        return host.scope.resolveAction(event, jSONObject);
      }
    }
    return null;
  }

  /**
   * Starts at the target node and climbs parent links in the page's style registry until a handler
   * matches. For example, a click on node 7 whose parent 3 has the handler resolves on node 3. The
   * climb stops without a match when a node has no style entry or no parent. No event arguments
   * are passed.
   */
  public final ActionNode dispatchBubbleEvent(int nodePageId, int nodeId, String eventType) throws JSONException {
    RenderDispatcher.StyleRegistry page = this.dispatcher.findStyleRegistry(nodePageId);
    XViewModel viewModel = this.router;
    Pair match = viewModel != null ? viewModel.frontend_proxy.lookupPair(nodePageId, nodeId, eventType) : null;
    // Walk up the parents until one of them handles the event.
    while (viewModel != null && match == null) {
      StyleNode nodeInfo = page != null ? page.getStyle(nodeId) : null;
      if (nodeInfo == null) {
        break;
      }
      StyleNode parent = nodeInfo.getParent();
      if (parent == null) {
        break;
      }
      nodeId = parent.getNodeId();
      match = viewModel.frontend_proxy.lookupPair(nodePageId, nodeId, eventType);
    }
    if (match == null) {
      return null;
    }
    VNode vNode = (VNode) match.second;
    if (vNode != null) {
      Intrinsics.checkNotNullExpressionValue(match.first, "first");
      String receiver = (String) match.first;
      JSONObject jSONObject = null;
      JsonWalker jsonWalker = XViewModel.JSON_WALKER;
      return vNode.scope.resolveAction(receiver, jSONObject);
    }
    return null;
  }

  /**
   * The cast to T is erased and unchecked, so the original throwable, checked or not, propagates
   * unchanged. The RuntimeException return type lets callers write "throw rethrow(...)" so the
   * compiler sees the method end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    FLAG_NONE = 0;
  }
}
