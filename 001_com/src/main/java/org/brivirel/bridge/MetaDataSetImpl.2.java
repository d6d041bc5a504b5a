package org.brivirel.bridge;

import android.util.Log;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the fixed sets of resident and method names and the map of built-in extension
 * metadata.
 */
public final class MetaDataSetImpl extends MetaDataSet {

    /**
     * The set is returned unmodifiable, so add or remove on it throws
     * UnsupportedOperationException. Extending the list means editing this method. Names in the
     * four module sets are bare module names, not module_method keys.
     */
    private Set<String> initResidentImportantSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.audio");
        residentSet.add("system.record");
        // The logged size counts distinct names because HashSet ignores a repeated add. A
        // duplicate line therefore leaves the count unchanged here and in the other set builders.
        Log.d("MetaDataSetImpl", "initResidentImportantSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    private Set<String> initResidentNormalSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.request");
        residentSet.add("system.geolocation");
        Log.d("MetaDataSetImpl", "initResidentNormalSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Lists 20 names across the system., service. and nearme. prefixes. The log below reports 20
     * unless two entries are equal.
     */
    private Set<String> initResidentStrictSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.media");
        residentSet.add("system.image");
        residentSet.add("system.vibrator");
        residentSet.add("system.contact");
        residentSet.add("system.share");
        residentSet.add("system.package");
        residentSet.add("system.router");
        residentSet.add("system.barcode");
        residentSet.add("nearme.browser");
        residentSet.add("service.wxaccount");
        residentSet.add("service.wxpay");
        residentSet.add("service.ad.native");
        residentSet.add("service.alipay");
        residentSet.add("service.pay");
        residentSet.add("service.qqaccount");
        residentSet.add("service.wbaccount");
        residentSet.add("service.ad.rewardedVideo");
        residentSet.add("service.ad");
        residentSet.add("nearme.navigator");
        residentSet.add("nearme.router");
        Log.d("MetaDataSetImpl", "initResidentStrictSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Lists 18 names, including "hap.io.MessageChannel", which does not share the dotted system.,
     * service. or nearme. prefix of the rest.
     */
    private Set<String> initResidentWhiteSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.device");
        residentSet.add("system.sensor");
        residentSet.add("system.battery");
        residentSet.add("system.brightness");
        residentSet.add("hap.io.MessageChannel");
        residentSet.add("service.push");
        residentSet.add("system.websocket");
        residentSet.add("system.websocketfactory");
        residentSet.add("system.file");
        residentSet.add("system.network");
        residentSet.add("system.decode");
        residentSet.add("system.fetch");
        residentSet.add("system.storage");
        residentSet.add("system.cipher");
        residentSet.add("system.telecom");
        residentSet.add("nearme.package");
        residentSet.add("system.notification");
        residentSet.add("system.hostconnection");
        Log.d("MetaDataSetImpl", "initResidentWhiteSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Entries are per-method keys: module name, underscore, method name. For example,
     * "system.webview_loadUrl" is module "system.webview" plus its method "loadUrl", registered in
     * initModuleMetaData.
     */
    private Set<String> initMethodResidentStrictSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("service.account_authorize");
        residentSet.add("service.account_getPhoneNumber");
        residentSet.add("system.webview_loadUrl");
        Log.d("MetaDataSetImpl", "initMethodResidentStrictSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Holds a single per-method key in the same form: "system.media_saveToPhotosAlbum" is module
     * "system.media" with method "saveToPhotosAlbum". This key is separate from the module-level
     * entry "system.media" in the strict set.
     */
    private Set<String> initMethodResidentWhiteSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.media_saveToPhotosAlbum");
        Log.d("MetaDataSetImpl", "initMethodResidentWhiteSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Builds the built-in module table, keyed by module name. Each key must equal the name passed
     * to its ExtensionMetaData. HashMap.put replaces an existing entry, so a repeated key would
     * silently drop the earlier module. The result is unmodifiable, so entries cannot be added or
     * removed later.
     */
    private static Map<String, ExtensionMetaData> initModuleMetaData() {
        Map<String, ExtensionMetaData> map = new HashMap<>();
        // This one variable is reused for every module, so each block must begin with a fresh new
        // ExtensionMetaData. Otherwise the addMethod calls would land on the previous module,
        // which is already in the map.
        ExtensionMetaData metaData;

        // system.resident
        metaData = new ExtensionMetaData("system.resident",
                "org.brivirel.render.jsruntime.module.ResidentModule");
        metaData.addMethod("start", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("stop", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // validate() runs after all of the module's addMethod calls and before put, so only
        // validated metadata ever enters the map. Every block below keeps this order.
        metaData.validate();
        map.put("system.resident", metaData);

        // system.app
        metaData = new ExtensionMetaData("system.app",
                "org.brivirel.render.jsruntime.module.ApplicationModule");
        metaData.addMethod("getInfo", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("exit", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // This is one of only four methods in this table registered as ASYNC; the others are
        // pushAsync, checkState and add.
        metaData.addMethod("createQuickAppQRCode", false, Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setBackgroundColor", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.app", metaData);

        // system.configuration
        metaData = new ExtensionMetaData("system.configuration",
                "org.brivirel.render.jsruntime.module.ConfigurationModule");
        metaData.addMethod("getLocale", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setLocale", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getThemeMode", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setGrayMode", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getScreenOrientation", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getFoldableState", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.configuration", metaData);

        // system.page
        metaData = new ExtensionMetaData("system.page",
                "org.brivirel.render.jsruntime.module.PageModule");
        metaData.addMethod("finishPage", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getMenuBarRect", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON,
                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setMenubarData", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getMenuBarBoundingRect", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON,
                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setMenubarTips", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // setBackgroundColor is also registered on system.app. The two do not collide because each
        // is held by its own module's metadata under a different map key.
        metaData.addMethod("setBackgroundColor", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setTabBarItem", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.page", metaData);

        // system.model
        metaData = new ExtensionMetaData("system.model",
                "org.brivirel.render.jsruntime.module.ModelModule");
        metaData.addMethod("getComputedAttr", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getComputedStyle", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON,
                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getBoundingRect", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getComponent", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.model", metaData);

        // system.webview

        metaData = new ExtensionMetaData("system.webview",
                "org.brivirel.render.jsruntime.module.WebViewModule");
        metaData.addMethod("loadUrl", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.webview", metaData);

        // system.router
        metaData = new ExtensionMetaData("system.router",
                "org.brivirel.render.jsruntime.module.RouterModule");
        metaData.addMethod("back", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("push", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // Only this router method is ASYNC; push, replace and the rest are SYNC. The mode matches
        // the Async suffix in the name.
        metaData.addMethod("pushAsync", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("replace", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("clear", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getLength", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getPages", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getState", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("switchTab", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.router", metaData);

        // system.card
        metaData = new ExtensionMetaData("system.card",
                "org.brivirel.render.jsruntime.module.CardModule");
        // Both system.card methods are ASYNC, unlike every method of the modules above except
        // createQuickAppQRCode and pushAsync.
        metaData.addMethod("checkState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                                Extension.Access.NONE, Extension.Normalize.JSON,
                                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("add", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                                Extension.Access.NONE, Extension.Normalize.JSON,
                                Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.card", metaData);

        // The map is built from static code only and never depends on instance state, which is why
        // this initializer is static while the set builders are not.
        return Collections.unmodifiableMap(map);
    }
}
