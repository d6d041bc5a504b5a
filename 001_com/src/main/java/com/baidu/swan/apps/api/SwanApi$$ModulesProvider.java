/*
 * Builds the tables that bind script-facing names such as "_naKeyboard" to native API modules, one
 * table for the V8 engine and one for WebView. Both methods hand their single ISwanApiContext to
 * every module they construct, so all modules in one table share that context. Each call builds
 * new module objects. Because each module keeps its own cache of API instances, modules from a
 * repeated call start with empty caches. The two tables use the same 32 names, mapping each name
 * to the V8 or WebView variant of one module.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;

import java.util.HashMap;
import java.util.Map;

@Keep
public class SwanApi$$ModulesProvider {

    /**
     * Returns a new HashMap the caller may change; it is not synchronized, so concurrent changes
     * need outside locking.
     */
    public static Map<String, Object> getV8ApiModules(ISwanApiContext  context) {
        Map<String, Object> map = new HashMap<>();
        // Every key in this list is distinct, so no put replaces an earlier entry; adding a name
        // that already exists would silently drop the earlier module.
        map.put("_naAccessibility",  new SwanApi$$AccessibilityV8Module(context));
        map.put("_naAccount",  new SwanApi$$AccountV8Module(context));
        map.put("_naBaijiahao",  new SwanApi$$BaijiahaoV8Module(context));
        map.put("_naBasic",  new SwanApi$$BasicV8Module(context));
        map.put("_naBookshelf",  new SwanApi$$BookshelfV8Module(context));
        map.put("_naCanvas",  new SwanApi$$CanvasV8Module(context));
        map.put("_naCoupon",  new SwanApi$$CouponV8Module(context));
        map.put("_naFavorite",  new SwanApi$$FavoriteV8Module(context));
        map.put("_naFileSystem",  new SwanApi$$FileSystemV8Module(context));
        map.put("_naFile",  new SwanApi$$FileV8Module(context));
        map.put("_naGameCenter",  new SwanApi$$GameCenterV8Module(context));
        map.put("_naHostDownloadManager",  new SwanApi$$HostDownloadManagerV8Module(context));
        map.put("_naImage",  new SwanApi$$ImageV8Module(context));
        map.put("_naInteraction",  new SwanApi$$InteractionV8Module(context));
        map.put("_naKeyboard",  new SwanApi$$KeyboardV8Module(context));
        // This entry gives the V8 location module, whose getLocation, startLocationUpdate and
        // stopLocationUpdate share one GetLocationApi for the life of this module object.
        map.put("_naLocationService",  new SwanApi$$LocationServiceV8Module(context));
        map.put("_naMenu",  new SwanApi$$MenuV8Module(context));
        map.put("_naNetwork",  new SwanApi$$NetworkV8Module(context));
        map.put("_naNewInlineWidget",  new SwanApi$$NewInlineWidgetV8Module(context));
        map.put("_naPayment",  new SwanApi$$PaymentV8Module(context));
        map.put("_naPlugin",  new SwanApi$$PluginV8Module(context));
        map.put("_naPrefetch",  new SwanApi$$PrefetchV8Module(context));
        map.put("_naPreload",  new SwanApi$$PreloadV8Module(context));
        map.put("_naPrivateFile",  new SwanApi$$PrivateFileV8Module(context));
        map.put("_naRouter",  new SwanApi$$RouterV8Module(context));
        map.put("_naSetting",  new SwanApi$$SettingV8Module(context));
        map.put("_naStatisticEvent",  new SwanApi$$StatisticEventV8Module(context));
        map.put("_naStorage",  new SwanApi$$StorageV8Module(context));
        map.put("_naSubscription",  new SwanApi$$SubscriptionV8Module(context));
        map.put("_naSystem",  new SwanApi$$SystemV8Module(context));
        map.put("_naUtils",  new SwanApi$$UtilsV8Module(context));
        map.put("_naWifi",  new SwanApi$$WifiV8Module(context));
      // Values are typed as Object, so the table carries no type for each module, and a caller
      // needing a specific module must cast it.
      return map;
    }

    /**
     * Mirrors the V8 table key for key; a name added to only one method would be reachable from
     * one runtime and not the other.
     */
    public static Map<String, Object> getWebviewApiModules(ISwanApiContext  context) {
        Map<String, Object> map = new HashMap<>();
        map.put("_naAccessibility",  new SwanApi$$AccessibilityWebviewModule(context));
        map.put("_naAccount",  new SwanApi$$AccountWebviewModule(context));
        map.put("_naBaijiahao",  new SwanApi$$BaijiahaoWebviewModule(context));
        map.put("_naBasic",  new SwanApi$$BasicWebviewModule(context));
        map.put("_naBookshelf",  new SwanApi$$BookshelfWebviewModule(context));
        map.put("_naCanvas",  new SwanApi$$CanvasWebviewModule(context));
        map.put("_naCoupon",  new SwanApi$$CouponWebviewModule(context));
        map.put("_naFavorite",  new SwanApi$$FavoriteWebviewModule(context));
        map.put("_naFileSystem",  new SwanApi$$FileSystemWebviewModule(context));
        map.put("_naFile",  new SwanApi$$FileWebviewModule(context));
        map.put("_naGameCenter",  new SwanApi$$GameCenterWebviewModule(context));
        map.put("_naHostDownloadManager",  new SwanApi$$HostDownloadManagerWebviewModule(context));
        map.put("_naImage",  new SwanApi$$ImageWebviewModule(context));
        map.put("_naInteraction",  new SwanApi$$InteractionWebviewModule(context));
        // This entry gives the WebView keyboard module, whose start and stop height-change calls
        // share one SoftKeyboardApi.
        map.put("_naKeyboard",  new SwanApi$$KeyboardWebviewModule(context));
        // This module is a different object from the one in the V8 table, so each table's location
        // module holds its own GetLocationApi.
        map.put("_naLocationService",  new SwanApi$$LocationServiceWebviewModule(context));
        map.put("_naMenu",  new SwanApi$$MenuWebviewModule(context));
        map.put("_naNetwork",  new SwanApi$$NetworkWebviewModule(context));
        map.put("_naNewInlineWidget",  new SwanApi$$NewInlineWidgetWebviewModule(context));
        map.put("_naPayment",  new SwanApi$$PaymentWebviewModule(context));
        map.put("_naPlugin",  new SwanApi$$PluginWebviewModule(context));
        map.put("_naPrefetch",  new SwanApi$$PrefetchWebviewModule(context));
        map.put("_naPreload",  new SwanApi$$PreloadWebviewModule(context));
        map.put("_naPrivateFile",  new SwanApi$$PrivateFileWebviewModule(context));
        map.put("_naRouter",  new SwanApi$$RouterWebviewModule(context));
        map.put("_naSetting",  new SwanApi$$SettingWebviewModule(context));
        map.put("_naStatisticEvent",  new SwanApi$$StatisticEventWebviewModule(context));
        map.put("_naStorage",  new SwanApi$$StorageWebviewModule(context));
        map.put("_naSubscription",  new SwanApi$$SubscriptionWebviewModule(context));
        map.put("_naSystem",  new SwanApi$$SystemWebviewModule(context));
        map.put("_naUtils",  new SwanApi$$UtilsWebviewModule(context));
        map.put("_naWifi",  new SwanApi$$WifiWebviewModule(context));
      return map;
    }

}
