/*
 * Packs one deferred action into a Runnable. taskType picks a branch in run(), and that branch
 * casts the untyped slots first, second and third to the types it needs. A slot of the wrong type
 * therefore throws ClassCastException when the task runs, not when it is built. The branches cover
 * config updates, card refetch and reload after a package change, a JavaScript support probe that
 * releases a waiting latch, home-screen shortcut creation with icon scaling, gesture event
 * forwarding, image loading and font delivery. Branches work on shared singletons such as
 * PackageListenerManagerHolder, CardRegistry, HapEngine and ServiceRegistry rather than on state
 * held by the runner.
 */
package app.core.v100800

import android.app.PendingIntent
import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import com.heytap.nearx.tangramconfig.impl.InnerConfigUpdateListener
import com.nearme.instant.app.manager.BuiltInRpkParam
import app.core.SystemOperationProvider
import com.nearme.common.util.AppUtil
import com.nearme.instant.card.R
import com.oplus.posteffect.drawable.OnDemandBlurDrawable
import com.oplus.posteffect.drawable.PositionState
import java.util.concurrent.CountDownLatch
import org.brivirel.bridge.JSArray
import org.brivirel.bridge.JSEngine
import org.brivirel.bridge.JavaScriptException
import org.brivirel.card.api.PackageListener
import org.brivirel.common.utils.IconUtils
import org.brivirel.common.utils.ThreadUtils
import org.brivirel.component.view.gesture.GestureHost
import org.brivirel.model.AppInfo
import org.brivirel.render.Page
import org.brivirel.render.jsruntime.JsThread
import org.brivirel.runtime.HapEngine
import org.brivirel.statistics.Source

/**
 * taskType is fixed at construction and is read only by run(). The three slots keep no type, so
 * each call site must put values in the order that its branch casts them.
 */
class TaskRunner(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val taskType: Int
) : Runnable {

    /**
     * Reorders its arguments into first = instance, second = pkgName and third = id. Type 13 has
     * no branch of its own, so it lands in the else branch of run(), which delivers a loaded font.
     */
    constructor(instance: DispatchAdapter, id: Typeface?, pkgName: String) : this(instance, pkgName, id, 13)

    /**
     * Puts the listener in first, pkgName in second and path in third, which is the order that
     * branch 3 casts them in.
     */
    constructor(pkgName: String, path: String, listener: BuiltInRpkParam) : this(listener, pkgName, path, 3)

    override fun run() {
        when (taskType) {
            0 -> EntityDBProvider.a(first as EntityDBProvider, second as String, third as String)
            1 -> (first as InnerConfigUpdateListener).onConfigUpdateProgress(second as CheckupdateInfo?, third as ConfigVersionInfo)
            // The drawable's position-state action, told the state names (as OnDemandBlurDrawable posts it).
            2 -> (first as OnDemandBlurDrawable).onPositionStateChangedAction?.invoke((second as PositionState).name, (third as PositionState).name)
            // Package change: a card is fetched again only when a listener is registered for this
            // package and path pair and the card is not running at the moment.
            3 -> {
                val pkgName: String = second as String
                val path: String = third as String
                val builtInRpkParam: BuiltInRpkParam = first as BuiltInRpkParam
                val packageListenerManager: PackageListenerManager = PackageListenerManagerHolder.instance
                Log.d("PackageListenerManager", "onPackageRemoved: $pkgName$path")
                // The lookup is synchronized on listenerMap itself because the map is shared with
                // other threads. The key comes from buildKey(pkgName, path), so the same package
                // with a different path is a separate entry.
                val obj1 = synchronized(packageListenerManager.listenerMap) {
                    packageListenerManager.listenerMap.get(PackageListenerManager.buildKey(pkgName, path))
                }
                if (obj1 != null) {
                    // A card that is running is left alone; only one that is not running is
                    // fetched again.
                    val isCardRunning: Boolean = CardRegistry.getInstance().isCardRunning(pkgName, path)

                    if (!isCardRunning) {
                        Log.d("PackageListenerManager", "onPackageChange: fetch showing card")

                        // The card fetcher and the platform's fetchCard are both the card package client.
                        val client: PackageFetchClient = PackageFetchClientHolder.instance
                        val context: Context = AppUtil.getAppContext()
                        // Platforms at version 25 or higher take the install-task call with a
                        // CardFetchCallback. A platform at 24 or lower takes submitFetchTask with
                        // a PackageCardListener; both report back to the same
                        // packageListenerManager.
                        if (PackageFetchClient.getCardPlatformVersion(context) >= 25) {
                            client.submitInstallTask(
                                pkgName,
                                path,
                                true,
                                -1,
                                "host_no_cache_check",
                                builtInRpkParam,
                                CardFetchCallback(1, packageListenerManager),
                                0, // priority and silent: the plainest values, chosen here
                                false
                            )
                        } else {
                            client.submitFetchTask(
                                pkgName,
                                path,
                                true,
                                builtInRpkParam,
                                PackageCardListener(packageListenerManager),
                                1
                            )
                        }
                    }
                }
            }
            // Type 4 hands the two views to CardHostView.switchViews in the order they were
            // stored.
            4 -> CardHostView.switchViews(first as CardHostView, second as View, third as View)
            // App update: the card reacts only when the engine's AppInfo is missing or its
            // versionCode differs from the one passed in. For example, a stored 7 against an
            // engine value of 8 triggers handling, while 8 against 8 does nothing.
            5 -> {
                val rpkInfo = first as CardPackageChangeListener;
                val instant = second as String;
                val instance: AppInfo = third as AppInfo
                val packageInfo: AppInfo? = HapEngine.getInstance(instant).applicationContext.appInfo
                if (packageInfo == null || packageInfo.versionCode != instance.versionCode) {
                    if (packageInfo == null) {
                        Logger2.logError("CardImpl", "app updated but failed to get AppInfo")
                    }
                    // With no host listener the card view reloads itself; otherwise
                    // onPackageUpdated hands the update to the host and nothing is reloaded here.
                    val packageListener: PackageListener? = rpkInfo.card.packageListener
                    if (packageListener == null) {
                        Log.d("CardImpl", "mPackageListener is null. just reload.")
                        val view = rpkInfo.card.getView() as CardView
                        // A view without a request is not reloaded at all.
                        if (view.request != null) {
                            try {
                                val appInfo: AppInfo? =
                                    HapEngine.getInstance(view.packageName).applicationContext.appInfo
                                if (appInfo != null) {
                                    // The version fields are updated before reportReloadStart so
                                    // that the reload report carries the new versionCode,
                                    // versionName and minPlatformVersion.
                                    val versionState = CardMonitor.forView(view)
                                    versionState.versionCode = appInfo.versionCode
                                    versionState.versionName = appInfo.versionName
                                    versionState.minPlatformVer = appInfo.minPlatformVersion
                                }
                                CardMonitor.forView(view).reportReloadStart()
                                view.reload = true
                                val currentPage: Page? = view.getCurrentPage()
                                // The snapshot action (CardViewAction 0) is posted to the UI
                                // thread only when the current page's state equals 3. Any other
                                // state, or no page at all, is logged as invisible, and the view
                                // is still refreshed.
                                if (currentPage != null && currentPage.state.get() == 3) {
                                    ThreadUtils.runOnUiThread(CardViewAction(view, 0))
                                } else {
                                    Logger2.logDebug("CardView", "card is invisible, cancel show snapshot view")
                                }
                                view.refresh()
                                view.reloading = true
                            } catch (e: Exception) {
                                ThreadUtils.runOnUiThread(CardViewAction(view, 3))
                                Logger2.logException("CardView", Integer.toHexString(view.hashCode()) + " reload fail: ", e)
                            }
                        }
                    } else {
                        Log.d("CardImpl", "mPackageListener is not null: host handle")
                        packageListener.onPackageUpdated(instant, rpkInfo.card)
                    }
                }
            }
            // Type 6 passes the drawable and its Uri to the image callback.
            6 -> (first as ImageLoadCallback).onImageLoaded(
                second as Drawable,
                third as Uri
            )
            // Type 7 passes the old and the new Uri in slot order.
            7 -> (first as UriChangeHandler<*>).onUriChanged(second as Uri, third as Uri)
            // Asks the page's JavaScript runtime through supportLoadData whether the page supports
            // loading data, and stores 1 or 0 in loadDataSupport. A result that is not a Boolean,
            // or a JavaScriptException, leaves 0. The latch is counted down after that catch as
            // well, so a thread waiting on it is released.
            8 -> {
                val instance: JsThread = first as JsThread
                val syncData: Page = second as Page
                val latch: CountDownLatch = third as CountDownLatch
                var supported = 0
                try {
                    val engine: JSEngine = instance.jsRuntime.engine as JSEngine
                    val args2 = JSArray()
                    args2.push(syncData.name)
                    val object0 = engine.executeFunction("supportLoadData", args2)
                    if (object0 is Boolean) {
                        supported = if (object0) 1 else 0
                    }
                } catch (e: JavaScriptException) {
                    Logger2.logError("JsThread", "supportLoadData error: " + e.message)
                    // The error is logged and then also passed to the thread's own exception
                    // handling, with no extra context.
                    instance.handleJsException(e, null, null)
                }
                syncData.loadDataSupport = supported
                latch.countDown()
            }
            // Creates a home-screen shortcut for the app, unless the shortcut is already
            // installed. extData is tagged with scene "menu" and the runtime.source system
            // property, and it travels inside the launch intent.
            9 -> {
                val pcParam: ShortcutMenuHandler = first as ShortcutMenuHandler;
                val instance: AppInfo = second as AppInfo;
                val context: Context = third as Context;
                val extData = Source()
                extData.extra.put("scene", "menu")
                val property = System.getProperty("runtime.source")
                extData.extra.put("original", property)
                val pkg = instance.`package`
                // If a shortcut for this package already exists, the whole branch does nothing.
                if (!org.brivirel.common.utils.ShortcutManager.hasShortcutInstalled(context, pkg)) {
                    context.getString(
                        R.string.create_shortcuts_on_android_o,
                        instance.getName()
                    )
                    val name = instance.getName()
                    // A null icon Uri leaves the bitmap null, and no shortcut is requested further
                    // down.
                    val icon: Uri? = HapEngine.getInstance(pkg).applicationContext.icon
                    var bitmap: Bitmap?
                    if (icon == null) {
                        bitmap = null
                    } else {
                        // Decoding the icon reads through a provider. On the main thread this is
                        // only logged as an error, and the decode goes ahead anyway.
                        if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
                            Log.e("QuickCard", "getIconBitmap call provider on main Thread")
                        }
                        val densityIndex = IconUtils.getDensityIndex(context)
                        val iconSizes = IconUtils.ICON_SIZES
                        // The target edge length in pixels comes from ICON_SIZES, indexed by the
                        // screen density bucket.
                        val targetSize = iconSizes[densityIndex]
                        // First pass only reads the icon's bounds
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        IconUtils.decodeBitmap(context, icon, options)
                        val point: Point?
                        if (options.outWidth != 0 && options.outHeight != 0) {
                            point = Point(options.outWidth, options.outHeight)
                        } else {
                            point = null
                        }
                        if (point == null) {
                            bitmap = null
                        } else {
                            val x = point.x
                            val y = point.y
                            // An icon that already matches the target size is decoded in full,
                            // with no options.
                            if (x == targetSize && y == targetSize) {
                                bitmap = IconUtils.decodeBitmap(context, icon, null)
                            } else {
                                // The integer division rounds down. For example, with a target of
                                // 96, a 300x200 icon gives 200 / 96 = 2, so every second pixel is
                                // kept; a 50x50 icon gives 0, which becomes 1 (no subsampling).
                                val ratio = Math.min(x, y) / targetSize
                                val sampleSize = if (ratio == 0) 1 else ratio
                                val sampleOptions = BitmapFactory.Options()
                                sampleOptions.inSampleSize = sampleSize
                                bitmap = IconUtils.decodeBitmap(context, icon, sampleOptions)
                            }
                        }
                        // Older systems get the flag drawn over the icon
                        if (if ("OnePlus" == DeviceInfo.getBrand()) Build.VERSION.SDK_INT < Build.VERSION_CODES.O else DeviceInfo.getOsVersion() < 9) {
                            val flagged: Bitmap?
                            if (bitmap == null) {
                                flagged = null
                            } else {
                                var drawable: Drawable?
                                try {
                                    // A missing flag resource is logged as a warning and treated
                                    // the same as a null drawable.
                                    drawable = context.resources.getDrawable(R.drawable.flag)
                                } catch (e: Resources.NotFoundException) {
                                    Logger2.logWarning("IconUtils", "icon flag resource not found.", e)
                                    drawable = null
                                }
                                if (drawable == null) {
                                    Logger2.logError("IconUtils", "flagDrawable is null.")
                                    flagged = bitmap
                                } else {
                                    val size = iconSizes[IconUtils.getDensityIndex(context)]
                                    // The output is always a square of the target size, whatever
                                    // size the sampled bitmap has.
                                    val canvasBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                                    flagged = canvasBitmap
                                    val canvas = Canvas(canvasBitmap)
                                    // The filter turns on anti-alias and bitmap filtering for the scaled draw.
                                    canvas.setDrawFilter(PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
                                    val rect = Rect(0, 0, bitmap.width, bitmap.height)
                                    val rect1 = Rect(0, 0, size, size)
                                    val paint = Paint()
                                    paint.isAntiAlias = true
                                    // Scales the whole decoded bitmap into the square, then draws
                                    // the flag drawable over the full square on top of it.
                                    canvas.drawBitmap(bitmap, rect, rect1, paint)
                                    drawable.setBounds(Rect(0, 0, size, size))
                                    drawable.draw(canvas)
                                }
                            }
                            // When no flag was found, flagged is the same object as bitmap, so it
                            // is kept and handed on.
                            if (bitmap != null && flagged !== bitmap) {
                                // The source bitmap is freed only after it has been copied into
                                // the new canvas bitmap.
                                bitmap.recycle()
                            }
                            bitmap = flagged
                        }
                    }
                    // No bitmap means no shortcut, and the database is not updated either.
                    if (bitmap != null) {
                        // Below Android O, the launcher gets the icon, name and launch intent in a
                        // broadcast, with duplicate set to false. After that, the app's row in the
                        // settings provider is given state 1.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // Before Android O the launcher is asked through a broadcast
                            val intent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                            intent.putExtra("android.intent.extra.shortcut.ICON", bitmap)
                            intent.putExtra(
                                "android.intent.extra.shortcut.INTENT",
                                ShortcutHelper.buildLaunchIntent(context, pkg, "", extData)
                            )
                            intent.putExtra("duplicate", false)
                            intent.putExtra("android.intent.extra.shortcut.NAME", name)
                            context.sendBroadcast(intent)
                            var client: ContentProviderClient? = null
                            try {
                                val uri = Uri.parse("content://com.nearme.instant.setting/appinfo/" + pkg)
                                val values = ContentValues()
                                values.put("state", 1)
                                // An unstable client is used for this one update. It is closed in
                                // finally whether or not the update succeeds, and a failure is
                                // only logged. onShortcutCreated runs only when the update does
                                // not throw.
                                client = context.contentResolver.acquireUnstableContentProviderClient(uri)
                                client!!.update(uri, values, null, null)
                                ShortcutHelper.onShortcutCreated(context, pkg)
                            } catch (e: Exception) {
                                Logger2.logWarning("ShortcutManager", "Failed to updateDb", e)
                            } finally {
                                ShortcutHelper.closeQuietly(client)
                            }
                        } else {
                            // From Android O on, a pinned shortcut is requested only when a
                            // ShortcutManager exists and the launcher supports pin requests;
                            // otherwise nothing happens.
                            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                            if (shortcutManager != null) {
                                try {
                                    if (shortcutManager.isRequestPinShortcutSupported) {
                                        val bundle = PersistableBundle()
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("message", null)
                                        }
                                        // For a custom launcher, ShortcutBundles adds its default
                                        // extras to the shortcut's bundle.
                                        if (ShortcutHelper.isCustomLauncher(context)) {
                                            ShortcutBundles.putDefaults(bundle)
                                        }
                                        ShortcutBuilderFactory.prepare()
                                        // The shortcut id is built from the package name, and the
                                        // icon is the possibly flagged bitmap. The launch intent
                                        // carries extData, and the name is used as both the short
                                        // and the long label.
                                        val info: ShortcutInfo = ShortcutBuilderFactory.newBuilder(
                                            context,
                                            ShortcutHelper.buildShortcutId(pkg, "")
                                        )
                                            .setIcon(Icon.createWithBitmap(bitmap)).setShortLabel(name)
                                            .setLongLabel(name)
                                            .setIntent(ShortcutHelper.buildLaunchIntent(context, pkg, null, extData))
                                            .setActivity(ShortcutHelper.getShortcutActivity(context))
                                            .setExtras(bundle).build()
                                        val intent = Intent("com.nearme.instant.action.install_shortcut")
                                        intent.putExtra("appid", pkg)
                                        // subScene is read from extData.internal and forwarded in
                                        // the callback broadcast only when it is present.
                                        val subScene = extData.internal.get("subScene") as String?
                                        if (subScene != null) {
                                            intent.putExtra("subScene", subScene)
                                        }
                                        ServiceRegistry.instance.getProvider("sysop") as SystemOperationProvider
                                        // The launcher reports the pin result through a broadcast
                                        // PendingIntent whose intent carries the app's package as
                                        // appid.
                                        shortcutManager.requestPinShortcut(
                                            info,
                                            PendingIntent.getBroadcast(context, 0, intent, 134217728).intentSender
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Any failure while building or requesting the shortcut is
                                    // printed and not rethrown, so the runnable ends normally.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            // Forwards a gesture event from a GestureComponent. The event is fired only when the
            // host view is a GestureHost whose gesture is a GestureDispatcher; in any other case
            // it is dropped without notice.
            10 -> {
                val pcParam: GestureComponent = first as GestureComponent;
                val msgtype = second as String;
                val data = third as Map<*, *>;
                val gesture = pcParam.hostView;
                if (gesture is GestureHost) {
                    val hostGesture = gesture.getGesture()
                    if (hostGesture is GestureDispatcher) {
                        hostGesture.fireEvent(
                            msgtype,
                            data,
                            true
                        );
                    }
                }
            }
            // Does the same as type 10, but for a GestureContainer's host view.
            11 -> {
                val pcParam: GestureContainer = first as GestureContainer;
                val msgtype = second as String;
                val data = third as Map<*, *>;
                val gesture = pcParam.hostView;
                if (gesture is GestureHost) {
                    val hostGesture = gesture.getGesture()
                    if (hostGesture is GestureDispatcher) {
                        hostGesture.fireEvent(
                            msgtype,
                            data,
                            true
                        );
                    }
                }
            }
            // Image request: nothing is done once the cache manager has been destroyed, and in
            // that case the callback is not called either.
            12 -> {
                val cacheManager: ImageCacheManager = first as ImageCacheManager;
                val scene: ImageRequest = second as ImageRequest;
                val callback: ImageResultListener? = third as ImageResultListener?;

                if (cacheManager.destroyed) {
                    return
                }
                if (scene.url.startsWith("sha://")) {
                    val bitmap: Bitmap? = cacheManager.loadCachedBitmap(scene)
                    if (callback != null) {
                        if (bitmap == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    }
                } else {
                    ImageLoader.load(
                        Uri.parse(scene.url),
                        ImageFetchCallback(cacheManager, scene.url, callback, 19),
                        0,
                        0
                    )
                }
            }
            else -> {
                // Font delivery, reached through type 13 and any other unmatched type. The pending
                // count drops for every delivery, including a null typeface, which stores nothing
                // and notifies no one.
                val pcParam: DispatchAdapter = first as DispatchAdapter;
                val msgtype = second as String;
                val data = third as Typeface?;
                val fsImpl: FontComponent = pcParam.second as FontComponent;
                fsImpl.pendingFontCount--;
                if (data != null) {
                    // The loaded typeface is cached by its font key before the listeners
                    // registered for that key are told.
                    fsImpl.loadedTypefaces.put(msgtype, data);
                    val taskList = (pcParam.second as FontComponent).fontListeners.get(msgtype) as List<*>?;
                    if (taskList != null) {
                        var i = 0
                        // The list is walked by index, and null entries are skipped.
                        while (i < taskList.size) {
                            val task = taskList[i] as TypefaceLoadCallback?;
                            task?.onTypefaceLoaded(data);
                            i++
                        }
                        val fsImpl2 = pcParam.second as FontComponent;
                        // The host view is redrawn only once the last pending font arrives, and
                        // only on a path where that font had listeners. For example, with two
                        // fonts pending, the first delivery leaves the count at 1 and the second
                        // brings it to 0, which triggers invalidate.
                        if (fsImpl2.pendingFontCount == 0) {
                            fsImpl2.hostView.invalidate();
                        }
                    }
                }
            }
        }
    }
}
