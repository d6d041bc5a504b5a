/*
 * Builds a registry, once per class load, that maps each bridge feature name such as
 * "system.storage" to an ExtensionMetaData, then serves lookups from it. The static initializer
 * calls initFeatureMetaData. For every feature, that method creates one ExtensionMetaData from the
 * feature name and an implementing class name, registers each exposed method with its call mode,
 * kind, access, argument normalization, permissions and flags, validates the entry and stores it
 * under the feature name. After that, this class only reads the shared map: getFeatureMetaData
 * returns one entry and getFeatureMetaDataMap returns the whole map. The map is filled during
 * class initialization, so every instance sees it complete.
 */
package org.brivirel.webviewapp.bridge;

import shared.bridge.meta.FeatureMetaDataSet;

import android.util.ArrayMap;

import androidx.annotation.Keep;

import java.util.Map;

import org.brivirel.bridge.Extension.Access;
import org.brivirel.bridge.Extension.Mode;
import org.brivirel.bridge.Extension.Multiple;
import org.brivirel.bridge.Extension.Normalize;
import org.brivirel.bridge.Extension.Type;
import org.brivirel.bridge.ExtensionMetaData;

/**
 * Keep tells code shrinking tools such as R8 or ProGuard not to remove or rename this class.
 * Without it, the class name could change in a release build even though nothing in this file
 * refers to it.
 */
@Keep
public class WebMetaDataSetImpl extends FeatureMetaDataSet {
  /**
   * One map shared by all instances and filled only from the static block below.
   * android.util.ArrayMap stores its keys in arrays sorted by hash code, so get is a binary search
   * over registered features, and it grows as entries are put. ArrayMap is not synchronized, so
   * any write made after class initialization, by this class or by a caller holding the returned
   * map, would need outside locking.
   */
  private static final Map<String, ExtensionMetaData> WEB_FEATURE_META_DATA_MAP = new ArrayMap<>();

  static {
    // Runs once, when the JVM initializes the class and before any instance method can run. The
    // class-initialization lock makes the fully populated map visible to every thread that later
    // touches the class. If initFeatureMetaData throws, for example from one of the validate
    // calls, the exception escapes this block, initialization fails with
    // ExceptionInInitializerError, and later uses of the class throw NoClassDefFoundError.
    initFeatureMetaData(WEB_FEATURE_META_DATA_MAP);
  }

  /**
   * Looks the feature up by its exact key and returns null for any name never put below, which
   * includes null, differently cased names and partial names. Example: "system.vibrate" yields the
   * entry holding vibrateShort and vibrateLong, while "vibrate" or "System.vibrate" yields null,
   * so callers must handle a null result.
   */
  @Override
  public ExtensionMetaData getFeatureMetaData(String featureName) {
    return WEB_FEATURE_META_DATA_MAP.get(featureName);
  }

  /**
   * Returns the map object itself, not a copy. A caller that puts or removes entries therefore
   * changes what getFeatureMetaData returns for every instance. Iteration follows ArrayMap's
   * hash-sorted order, not the order in which features are registered below.
   */
  @Override
  public Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
    return WEB_FEATURE_META_DATA_MAP;
  }

  /**
   * Fills map one feature at a time with the same five steps: construct an ExtensionMetaData from
   * the feature key and a fully qualified class name string, call addMethod once per method, call
   * validate, then put the object under the key. Each addMethod call passes, in order: the method
   * name, a boolean that is false in every call here, Mode, Type, Access, Normalize, Multiple, an
   * attribute name that is empty for plain functions, an array of Android permission names or
   * null, and an array of flag strings or null.
   */
  private static void initFeatureMetaData(Map<String, ExtensionMetaData> map) {
    // One local is reused for every feature. Each block assigns it a new object, so the object
    // already put in the map is not touched by the next block's addMethod calls. An addMethod
    // inserted after a put but before the next assignment would still change the stored entry,
    // because the map holds the same reference, and that method would be added after validate has
    // already run.
    ExtensionMetaData extensionMetaData;

    // ===== system.storage =====
    extensionMetaData = new ExtensionMetaData(
        "system.storage",
        "org.brivirel.webviewfeature.data.LocalStorageFeature");

    // Storage operations are registered in pairs. The plain name uses Mode.ASYNC and the name
    // ending in Sync uses Mode.SYNC, and all other arguments are the same. The same pairing holds
    // for getStorage, removeStorage, getStorageInfo and clearStorage below.
    extensionMetaData.addMethod(
        "setStorage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // This entry matches setStorage above except for Mode.SYNC. If normalization, permissions or
    // flags change for one member of a pair, the other keeps its old values unless it is edited
    // too.
    extensionMetaData.addMethod(
        "setStorageSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The read operation follows the same ASYNC and SYNC split as the write above. Neither storage
    // read passes permissions, because the ninth argument is null.
    extensionMetaData.addMethod(
        "getStorage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getStorageSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Removal of a single item also comes in an ASYNC and SYNC pair. Nothing in this registration
    // ties it to the key format used by setStorage; that shape is left to the implementing class.
    extensionMetaData.addMethod(
        "removeStorage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "removeStorageSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The info query has the same pair shape, which makes five pairs in this feature in total.
    extensionMetaData.addMethod(
        "getStorageInfo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getStorageInfoSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // clearStorage and clearStorageSync close the feature. The storage entry has no CALLBACK
    // methods and no flags.
    extensionMetaData.addMethod(
        "clearStorage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "clearStorageSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // validate runs after the last addMethod of this feature and before the put. An entry reaches
    // the map only once validate has returned, and an exception from it ends the whole static
    // initializer.
    extensionMetaData.validate();
    // The key repeats the name given to the constructor. Lookups use only this key, not the name
    // held inside the entry, so a mismatch between the two strings would leave the entry reachable
    // under one name while it reports another.
    map.put("system.storage", extensionMetaData);

    // ===== service.alipay =====
    extensionMetaData = new ExtensionMetaData(
        "service.alipay",
        "org.brivirel.webviewfeature.pay.AliPay");

    // The payment request is ASYNC, as is getVersion below, while getAliPaymentType is SYNC. None
    // of the three lists a permission or a flag.
    extensionMetaData.addMethod(
        "requestAliPayment",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getVersion",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The only SYNC method of service.alipay. If it changes to ASYNC, code that calls it through
    // the bridge in the synchronous way would no longer match this registration.
    extensionMetaData.addMethod(
        "getAliPaymentType",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    // service.alipay and service.wxpay are separate keys with separate implementing classes.
    // Looking up one never returns the other's methods.
    map.put("service.alipay", extensionMetaData);

    // ===== system.tabbar =====
    extensionMetaData = new ExtensionMetaData(
        "system.tabbar",
        "org.brivirel.webviewapp.navigator.TabbarFeature");

    // Every tab bar method is an ASYNC function with no permissions or flags, including those that
    // only show or hide something. The implementing class name is in the webviewapp.navigator
    // package, not under webviewfeature like most entries; system.router below also uses
    // webviewapp.navigator.
    extensionMetaData.addMethod(
        "showTabBarRedDot",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "showTabBar",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setTabBarStyle",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setTabBarItem",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Badge and red-dot methods come as show/set and hide/remove pairs, but each one is an
    // independent ASYNC function. No CALLBACK reports their state back.
    extensionMetaData.addMethod(
        "setTabBarBadge",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "removeTabBarBadge",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hideTabBarRedDot",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hideTabBar",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Validated only after all tab bar methods are added. Adding a method to this feature means
    // placing its addMethod before this line.
    extensionMetaData.validate();
    map.put("system.tabbar", extensionMetaData);

    // ===== system.keyboard =====
    extensionMetaData = new ExtensionMetaData(
        "system.keyboard",
        "org.brivirel.webviewfeature.Keyboard");

    // A feature may hold a single method and still goes through the same construct, add, validate
    // and put steps. Skipping validate for a small entry would break the pattern every other
    // feature follows.
    extensionMetaData.addMethod(
        "hideKeyboard",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.keyboard", extensionMetaData);

    // ===== system.imageapi =====
    extensionMetaData = new ExtensionMetaData(
        "system.imageapi",
        "org.brivirel.webviewfeature.media.ImageFeature");

    // None of the image methods pass a permission array, including the save and choose operations.
    // By contrast, scanCode and takePhoto further down list android.permission.CAMERA.
    extensionMetaData.addMethod(
        "saveImageToPhotosAlbum",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "previewImage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getImageInfo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "compressImage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // chooseImage is the last of five ASYNC image functions. The image feature has no SYNC or
    // CALLBACK entries.
    extensionMetaData.addMethod(
        "chooseImage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.imageapi", extensionMetaData);

    // ===== system.upload =====
    extensionMetaData = new ExtensionMetaData(
        "system.upload",
        "org.brivirel.webviewfeature.network.Upload");

    // uploadFile is SYNC, while abort and offProgressUpdate are ASYNC. downloadFile under
    // system.download has the same split, and request under system.fetch is also SYNC with an
    // ASYNC abort.
    extensionMetaData.addMethod(
        "uploadFile",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The name abort is also registered under system.fetch and system.download. Each of those has
    // its own ExtensionMetaData, so the names do not collide in the map, which is keyed by
    // feature.
    extensionMetaData.addMethod(
        "abort",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Mode.CALLBACK with the flag array {"multi-listeners"} as the last argument. In this file
    // that flag appears only on CALLBACK entries, though not every CALLBACK entry has it.
    extensionMetaData.addMethod(
        "onProgressUpdate",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    // The matching off method is a plain ASYNC function with null flags. Every off-prefixed method
    // in this file has this same shape.
    extensionMetaData.addMethod(
        "offProgressUpdate",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The upload entry holds four methods: one SYNC function, two ASYNC functions and one flagged
    // CALLBACK.
    extensionMetaData.validate();
    map.put("system.upload", extensionMetaData);

    // ===== system.websocket =====
    extensionMetaData = new ExtensionMetaData(
        "system.websocket",
        "org.brivirel.webviewfeature.network.WebSocket");

    // The websocket entry registers two families on one object. Names containing Socket are
    // connectSocket, closeSocket, sendSocketMessage and the onSocket callbacks. Short names are
    // send, close, onOpen, onMessage, onError and onClose. connectSocket is the only SYNC method
    // of the feature.
    extensionMetaData.addMethod(
        "connectSocket",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "closeSocket",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Normalize.RAW instead of JSON. In this file only sendSocketMessage, send and
    // writeBLECharacteristicValue use RAW; every other method uses JSON.
    extensionMetaData.addMethod(
        "sendSocketMessage",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.RAW,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The onSocket callbacks pass null as the last argument. The short-named callbacks onOpen,
    // onMessage, onError and onClose further down pass {"multi-listeners"}.
    extensionMetaData.addMethod(
        "onSocketOpen",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onSocketClose",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onSocketError",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onSocketMessage is normalized as JSON even though sendSocketMessage, on the outgoing side,
    // is RAW.
    extensionMetaData.addMethod(
        "onSocketMessage",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // send is RAW like sendSocketMessage, while close below stays JSON. Within each family, the
    // two send methods are the only RAW entries.
    extensionMetaData.addMethod(
        "send",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.RAW,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "close",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // This is the first of four short-named websocket callbacks, each flagged {"multi-listeners"}.
    // No off methods are registered for them in this entry.
    extensionMetaData.addMethod(
        "onOpen",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "onMessage",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "onError",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "onClose",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    // The validate call covers both websocket families together, because they live in one
    // ExtensionMetaData.
    extensionMetaData.validate();
    map.put("system.websocket", extensionMetaData);

    // ===== system.system =====
    extensionMetaData = new ExtensionMetaData(
        "system.system",
        "org.brivirel.webviewfeature.base.System");

    // getSystemInfo follows the ASYNC and SYNC pairing used by the storage feature, with
    // getSystemInfoSync as the SYNC member.
    extensionMetaData.addMethod(
        "getSystemInfo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getSystemInfoSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onMemoryWarning is the only CALLBACK of system.system and carries {"multi-listeners"}. No
    // offMemoryWarning entry is registered.
    extensionMetaData.addMethod(
        "onMemoryWarning",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.validate();
    map.put("system.system", extensionMetaData);

    // ===== service.wxpay =====
    extensionMetaData = new ExtensionMetaData(
        "service.wxpay",
        "org.brivirel.webviewfeature.pay.WXPay");

    // Same layout as service.alipay: an ASYNC request method and a SYNC getter for the payment
    // type, but without a version method.
    extensionMetaData.addMethod(
        "requestWxPayment",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The SYNC payment-type getter. Its Alipay counterpart, getAliPaymentType, is also SYNC.
    extensionMetaData.addMethod(
        "getWxPaymentType",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("service.wxpay", extensionMetaData);

    // ===== system.map =====
    extensionMetaData = new ExtensionMetaData(
        "system.map",
        "org.brivirel.webviewapp.extentions.MapExtension");

    // createMapContext is SYNC. The remaining map operations are ASYNC, and of those only
    // moveToLocation lists a permission. The implementing class name is in the
    // webviewapp.extentions package, spelled as it stands.
    extensionMetaData.addMethod(
        "createMapContext",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getCenterLocation",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The ninth argument holds Android permission names, here the single entry
    // android.permission.ACCESS_FINE_LOCATION. The same permission is listed for
    // startBluetoothDevicesDiscovery and for all three webgeolocation methods.
    extensionMetaData.addMethod(
        "moveToLocation",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.ACCESS_FINE_LOCATION"},
        null);

    // translateMarker and the remaining map queries pass null for permissions, unlike
    // moveToLocation just above.
    extensionMetaData.addMethod(
        "translateMarker",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "includePoints",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getRegion",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // getScale is the last ASYNC query of this feature. system.map has no CALLBACK entries.
    extensionMetaData.addMethod(
        "getScale",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.map", extensionMetaData);

    // ===== system.clipboard =====
    extensionMetaData = new ExtensionMetaData(
        "system.clipboard",
        "org.brivirel.webviewfeature.system.ClipboardFeature");

    // Both clipboard methods are ASYNC, with no Sync variants and no permissions.
    extensionMetaData.addMethod(
        "setClipboardData",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getClipboardData",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.clipboard", extensionMetaData);

    // ===== qa =====
    extensionMetaData = new ExtensionMetaData(
        "qa",
        "org.brivirel.webviewfeature.qaweb.QaWebApi");

    // Every method of the qa feature is SYNC. Its key, "qa", has no system., service. or web.
    // prefix, unlike all other keys here.
    extensionMetaData.addMethod(
        "setTrustedUrls",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "isSupportSameLayer",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // sameLayerList is the third of three qa methods. The qa methods differ only in name, with
    // every other argument the same.
    extensionMetaData.addMethod(
        "sameLayerList",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    // Registered under the bare key "qa", so getFeatureMetaData("system.qa") returns null.
    map.put("qa", extensionMetaData);

    // ===== system.audio =====
    extensionMetaData = new ExtensionMetaData(
        "system.audio",
        "org.brivirel.webviewfeature.audio.Audio");

    // createInnerAudioContext is SYNC. The playback controls that follow (setInnerAudioOption,
    // play, pause, seek, stop and destroy) are ASYNC.
    extensionMetaData.addMethod(
        "createInnerAudioContext",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setInnerAudioOption",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "play",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "pause",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "seek",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stop",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // destroy is the last plain control function before the event pairs.
    extensionMetaData.addMethod(
        "destroy",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Audio events are registered as on/off pairs. Each on method is a CALLBACK flagged
    // {"multi-listeners"}, and the off method right after it is an ASYNC function. There are ten
    // pairs: Canplay, Ended, Error, Pause, Play, Seeked, Seeking, Stop, TimeUpdate and Waiting.
    extensionMetaData.addMethod(
        "onCanplay",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    // offCanplay has null flags, like every other off method.
    extensionMetaData.addMethod(
        "offCanplay",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onEnded",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offEnded",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onError is also a method name in system.websocket, system.recordermanager and
    // system.backgroundaudio. Only this one and the websocket one carry {"multi-listeners"}.
    extensionMetaData.addMethod(
        "onError",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offError",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onPause",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offPause",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onPlay",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offPlay",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onSeeked",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offSeeked",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onSeeking",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offSeeking",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onStop",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offStop",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onTimeUpdate uses the same on/off shape as the other audio events. It has no special flag or
    // mode.
    extensionMetaData.addMethod(
        "onTimeUpdate",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offTimeUpdate",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onWaiting",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offWaiting",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Attribute accessors differ from functions in four arguments: Mode.SYNC, Type.ATTRIBUTE,
    // Access.READ or Access.WRITE, and the eighth argument naming the attribute. Here the
    // attribute is "src", which equals the method name after __get with its first letter lowered.
    extensionMetaData.addMethod(
        "__getSrc",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "src",
        null,
        null);

    // Paired with __getSrc through the shared attribute name "src". Reading and writing are
    // separate entries told apart by Access.READ and Access.WRITE.
    extensionMetaData.addMethod(
        "__setSrc",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.WRITE,
        Normalize.JSON,
        Multiple.SINGLE,
        "src",
        null,
        null);

    // In "startTime" the lowercase first letter keeps the rest of the camel case from
    // __getStartTime, so the attribute name is not simply the suffix lowercased.
    extensionMetaData.addMethod(
        "__getStartTime",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "startTime",
        null,
        null);

    extensionMetaData.addMethod(
        "__setStartTime",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.WRITE,
        Normalize.JSON,
        Multiple.SINGLE,
        "startTime",
        null,
        null);

    extensionMetaData.addMethod(
        "__getAutoplay",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "autoplay",
        null,
        null);

    // The write side of autoplay. Like every __set entry, it is SYNC.
    extensionMetaData.addMethod(
        "__setAutoplay",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.WRITE,
        Normalize.JSON,
        Multiple.SINGLE,
        "autoplay",
        null,
        null);

    extensionMetaData.addMethod(
        "__getLoop",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "loop",
        null,
        null);

    extensionMetaData.addMethod(
        "__setLoop",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.WRITE,
        Normalize.JSON,
        Multiple.SINGLE,
        "loop",
        null,
        null);

    // volume has both READ and WRITE entries, like src, startTime, autoplay and loop.
    extensionMetaData.addMethod(
        "__getVolume",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "volume",
        null,
        null);

    extensionMetaData.addMethod(
        "__setVolume",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.WRITE,
        Normalize.JSON,
        Multiple.SINGLE,
        "volume",
        null,
        null);

    // duration, currentTime, paused and buffered have only a READ entry. No __set method is
    // registered for them, so these four attributes have no WRITE access entry in this feature.
    extensionMetaData.addMethod(
        "__getDuration",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "duration",
        null,
        null);

    extensionMetaData.addMethod(
        "__getCurrentTime",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "currentTime",
        null,
        null);

    extensionMetaData.addMethod(
        "__getPaused",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "paused",
        null,
        null);

    // __getBuffered is the last of nine READ accessors. With five WRITE accessors, the audio
    // feature has fourteen attribute entries in all.
    extensionMetaData.addMethod(
        "__getBuffered",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "buffered",
        null,
        null);

    // The audio entry is validated only after its functions, callbacks and attributes are all
    // added, so validate sees the complete method set.
    extensionMetaData.validate();
    map.put("system.audio", extensionMetaData);

    // ===== web.file =====
    extensionMetaData = new ExtensionMetaData(
        "web.file",
        "org.brivirel.webviewfeature.file.WebFileStorageFeature");

    // The web.file methods are all ASYNC functions with no permissions, flags or attributes.
    extensionMetaData.addMethod(
        "saveFile",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "removeSavedFile",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "openDocument",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getSavedFileList",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getSavedFileInfo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // getFileInfo sits alongside getSavedFileInfo in the same entry, so the two names resolve
    // within one feature.
    extensionMetaData.addMethod(
        "getFileInfo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("web.file", extensionMetaData);

    // ===== system.recordermanager =====
    extensionMetaData = new ExtensionMetaData(
        "system.recordermanager",
        "org.brivirel.webviewfeature.media.record.RecorderManager");

    // getRecorderManager is the only SYNC method of the recorder feature. start, stop, pause and
    // resume are ASYNC.
    extensionMetaData.addMethod(
        "getRecorderManager",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Only start carries android.permission.RECORD_AUDIO; stop, pause and resume pass null. The
    // same permission is listed for startRecord under system.record.
    extensionMetaData.addMethod(
        "start",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.RECORD_AUDIO"},
        null);

    extensionMetaData.addMethod(
        "stop",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "pause",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "resume",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The recorder callbacks pass null for flags, unlike the audio callbacks, and no off methods
    // are registered for them.
    extensionMetaData.addMethod(
        "onStart",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onStop",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onPause",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onResume",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The recorder entry's onError has no multi-listeners flag, unlike the onError under
    // system.audio.
    extensionMetaData.addMethod(
        "onError",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.recordermanager", extensionMetaData);

    // ===== system.battery =====
    extensionMetaData = new ExtensionMetaData(
        "system.battery",
        "org.brivirel.webviewfeature.system.BatteryFeature");

    // The battery query is another ASYNC and SYNC pair with identical arguments apart from Mode.
    extensionMetaData.addMethod(
        "getBatteryInfo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getBatteryInfoSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.battery", extensionMetaData);

    // ===== system.screendirection =====
    extensionMetaData = new ExtensionMetaData(
        "system.screendirection",
        "org.brivirel.webviewfeature.video.ScreenDirectionFeature");

    // Both screen-direction methods are SYNC functions with no permissions.
    extensionMetaData.addMethod(
        "setScreenDirection",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "revertScreenDirection",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.screendirection", extensionMetaData);

    // ===== system.bluetooth =====
    extensionMetaData = new ExtensionMetaData(
        "system.bluetooth",
        "org.brivirel.webviewfeature.bluetooth.Bluetooth");

    // In the bluetooth feature, every function is ASYNC and every callback is unflagged. Only
    // startBluetoothDevicesDiscovery lists a permission.
    extensionMetaData.addMethod(
        "openBluetoothAdapter",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "closeBluetoothAdapter",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // android.permission.ACCESS_FINE_LOCATION is listed for discovery start only. The stop, query
    // and connection methods around it pass null.
    extensionMetaData.addMethod(
        "startBluetoothDevicesDiscovery",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.ACCESS_FINE_LOCATION"},
        null);

    extensionMetaData.addMethod(
        "stopBluetoothDevicesDiscovery",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getBluetoothDevices",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getBluetoothAdapterState",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "createBLEConnection",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "closeBLEConnection",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "readBLECharacteristicValue",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // RAW normalization, the same as the websocket send methods. readBLECharacteristicValue above
    // and notifyBLECharacteristicValueChange below stay JSON.
    extensionMetaData.addMethod(
        "writeBLECharacteristicValue",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.RAW,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "notifyBLECharacteristicValueChange",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getBLEDeviceServices",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getBLEDeviceCharacteristics",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getConnectedBluetoothDevices",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The four bluetooth callbacks (device found, adapter state, characteristic value and
    // connection state) carry no flags and have no off counterparts.
    extensionMetaData.addMethod(
        "onBluetoothDeviceFound",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onBluetoothAdapterStateChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onBLECharacteristicValueChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onBLEConnectionStateChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.bluetooth", extensionMetaData);

    // ===== system.navigationbar =====
    extensionMetaData = new ExtensionMetaData(
        "system.navigationbar",
        "org.brivirel.webviewfeature.Navigator");

    // The navigation bar methods are ASYNC except getMenuButtonBoundingClientRect. The
    // implementing class name is in the package root, org.brivirel.webviewfeature.Navigator.
    extensionMetaData.addMethod(
        "showNavigationBarLoading",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hideNavigationBarLoading",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setNavigationBarTitle",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setNavigationBarColor",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hideHomeButton",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The only SYNC method of system.navigationbar.
    extensionMetaData.addMethod(
        "getMenuButtonBoundingClientRect",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setMenubarData",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.navigationbar", extensionMetaData);

    // ===== system.backgroundaudio =====
    extensionMetaData = new ExtensionMetaData(
        "system.backgroundaudio",
        "org.brivirel.webviewfeature.audio.BackgroundAudio");

    // backgroundaudio holds two sets in one entry. The first is functions and callbacks with
    // BackgroundAudio in their names. The second is the short names pause, play, seek and stop
    // with their own on-prefixed callbacks. No callback here carries flags, and no off methods are
    // registered.
    extensionMetaData.addMethod(
        "stopBackgroundAudio",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "seekBackgroundAudio",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "playBackgroundAudio",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "pauseBackgroundAudio",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getBackgroundAudioPlayerState",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // getBackgroundAudioManager is ASYNC, while createInnerAudioContext under system.audio is
    // SYNC.
    extensionMetaData.addMethod(
        "getBackgroundAudioManager",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onBackgroundAudioStop",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onBackgroundAudioPlay",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onBackgroundAudioPause",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // pause, play, seek and stop also appear under system.audio and system.videocontext. Each
    // feature keeps its own ExtensionMetaData, so the names do not collide in the map.
    extensionMetaData.addMethod(
        "pause",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "play",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "seek",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stop",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // These callbacks repeat event names used by system.audio, but without the {"multi-listeners"}
    // flag that the system.audio ones carry.
    extensionMetaData.addMethod(
        "onPlay",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onSeeked",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onSeeking",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onStop",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onTimeUpdate",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onWaiting",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onCanplay",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onEnded",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onError",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onPause",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Validation here covers both method sets of the background audio entry at once.
    extensionMetaData.validate();
    map.put("system.backgroundaudio", extensionMetaData);

    // ===== system.notification =====
    extensionMetaData = new ExtensionMetaData(
        "system.notification",
        "org.brivirel.webviewfeature.Notification");

    // showNotification is registered as SYNC.
    extensionMetaData.addMethod(
        "showNotification",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.notification", extensionMetaData);

    // ===== system.share =====
    extensionMetaData = new ExtensionMetaData(
        "system.share",
        "org.brivirel.webviewfeature.system.Share");

    // system.share is a separate entry from service.share further down, with a different key and
    // implementing class string.
    extensionMetaData.addMethod(
        "share",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.share", extensionMetaData);

    // ===== system.navigation =====
    extensionMetaData = new ExtensionMetaData(
        "system.navigation",
        "org.brivirel.webviewfeature.navigation.Navigation");

    // Both navigation methods are ASYNC functions with no permissions.
    extensionMetaData.addMethod(
        "navigateToQuickapp",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "navigateBackQuickapp",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.navigation", extensionMetaData);

    // ===== system.record =====
    extensionMetaData = new ExtensionMetaData(
        "system.record",
        "org.brivirel.webviewfeature.media.record.Record");

    // startRecord lists android.permission.RECORD_AUDIO, while stopRecord passes null.
    extensionMetaData.addMethod(
        "startRecord",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.RECORD_AUDIO"},
        null);

    extensionMetaData.addMethod(
        "stopRecord",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.record", extensionMetaData);

    // ===== system.wifi =====
    extensionMetaData = new ExtensionMetaData(
        "system.wifi",
        "org.brivirel.webviewfeature.Wifi");

    // Wi-Fi control functions are ASYNC. The two callbacks, onGetWifiList and onWifiConnected,
    // carry no flags.
    extensionMetaData.addMethod(
        "startWifi",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stopWifi",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "connectWifi",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getWifiList",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onGetWifiList is a CALLBACK with no off method registered.
    extensionMetaData.addMethod(
        "onGetWifiList",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onWifiConnected",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getConnectedWifi",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.wifi", extensionMetaData);

    // ===== system.barcode =====
    extensionMetaData = new ExtensionMetaData(
        "system.barcode",
        "org.brivirel.webviewfeature.barcode.Barcode");

    // scanCode lists android.permission.CAMERA; it is the only method of system.barcode.
    extensionMetaData.addMethod(
        "scanCode",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.CAMERA"},
        null);

    extensionMetaData.validate();
    map.put("system.barcode", extensionMetaData);

    // ===== system.caniuse =====
    extensionMetaData = new ExtensionMetaData(
        "system.caniuse",
        "org.brivirel.webviewfeature.caniuse.CanIUse");

    // canIUse is SYNC. As with every entry, what it answers depends on the implementing class, not
    // on this registration.
    extensionMetaData.addMethod(
        "canIUse",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.caniuse", extensionMetaData);

    // ===== service.share =====
    extensionMetaData = new ExtensionMetaData(
        "service.share",
        "org.brivirel.webviewfeature.share.Share");

    // service.share sits in the map next to system.share. getProvider is its only SYNC method, and
    // serviceShare and getAvailablePlatforms are ASYNC.
    extensionMetaData.addMethod(
        "serviceShare",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getProvider",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getAvailablePlatforms",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("service.share", extensionMetaData);

    // ===== system.page =====
    extensionMetaData = new ExtensionMetaData(
        "system.page",
        "org.brivirel.webviewfeature.page.PageExtension");

    // The page methods (pull-down refresh start and stop, background text style and color) are all
    // ASYNC.
    extensionMetaData.addMethod(
        "startPullDownRefresh",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stopPullDownRefresh",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setBackgroundTextStyle",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setBackgroundColor",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.page", extensionMetaData);

    // ===== system.screen =====
    extensionMetaData = new ExtensionMetaData(
        "system.screen",
        "org.brivirel.webviewfeature.system.ScreenFeature");

    // Brightness and keep-screen-on setters and getters are ASYNC. onUserCaptureScreen is an
    // unflagged CALLBACK.
    extensionMetaData.addMethod(
        "getScreenBrightness",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setScreenBrightness",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setKeepScreenOn",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onUserCaptureScreen passes null flags, whereas the system.network callback further down
    // passes {"multi-listeners"}.
    extensionMetaData.addMethod(
        "onUserCaptureScreen",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "setScreenBrightnessAuto",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.screen", extensionMetaData);

    // ===== system.fetch =====
    extensionMetaData = new ExtensionMetaData(
        "system.fetch",
        "org.brivirel.webviewfeature.network.Fetch");

    // request is SYNC and abort is ASYNC, the same split as uploadFile and downloadFile.
    extensionMetaData.addMethod(
        "request",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "abort",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.fetch", extensionMetaData);

    // ===== system.contact =====
    extensionMetaData = new ExtensionMetaData(
        "system.contact",
        "org.brivirel.webviewfeature.Contact");

    // The permission array may hold more than one name; here it holds two,
    // android.permission.READ_CONTACTS and android.permission.READ_EXTERNAL_STORAGE. Every other
    // permission array in this file has one element.
    extensionMetaData.addMethod(
        "addPhoneContact",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.READ_CONTACTS",
            "android.permission.READ_EXTERNAL_STORAGE"},
        null);

    extensionMetaData.validate();
    map.put("system.contact", extensionMetaData);

    // ===== system.webgeolocation =====
    extensionMetaData = new ExtensionMetaData(
        "system.webgeolocation",
        "org.brivirel.webviewfeature.webgeolocation.WebGeolocation");

    // All three webgeolocation methods list android.permission.ACCESS_FINE_LOCATION.
    extensionMetaData.addMethod(
        "getLocation",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.ACCESS_FINE_LOCATION"},
        null);

    extensionMetaData.addMethod(
        "openLocation",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.ACCESS_FINE_LOCATION"},
        null);

    extensionMetaData.addMethod(
        "chooseLocation",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.ACCESS_FINE_LOCATION"},
        null);

    extensionMetaData.validate();
    map.put("system.webgeolocation", extensionMetaData);

    // ===== system.download =====
    extensionMetaData = new ExtensionMetaData(
        "system.download",
        "org.brivirel.webviewfeature.network.Download");

    // downloadFile is SYNC. Its abort, progress callback and offProgressUpdate follow the same
    // shape as in system.upload.
    extensionMetaData.addMethod(
        "downloadFile",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "abort",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Flagged {"multi-listeners"}, like the upload progress callback. Both features register the
    // same name, onProgressUpdate, in separate entries.
    extensionMetaData.addMethod(
        "onProgressUpdate",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "offProgressUpdate",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.download", extensionMetaData);

    // ===== system.vendorpay =====
    extensionMetaData = new ExtensionMetaData(
        "system.vendorpay",
        "org.brivirel.webviewfeature.pay.VendorPay");

    // The vendor payment provider getter is SYNC and the payment request is ASYNC, the same split
    // as the other payment entries.
    extensionMetaData.addMethod(
        "getVendorPaymentProvider",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "requestVendorPayment",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.vendorpay", extensionMetaData);

    // ===== system.phone =====
    extensionMetaData = new ExtensionMetaData(
        "system.phone",
        "org.brivirel.webviewfeature.system.PhoneFeature");

    // makePhoneCall is ASYNC and passes null for permissions.
    extensionMetaData.addMethod(
        "makePhoneCall",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.phone", extensionMetaData);

    // ===== system.volume =====
    extensionMetaData = new ExtensionMetaData(
        "system.volume",
        "org.brivirel.webviewfeature.WebVolume");

    // The media volume setter and getter are both ASYNC; there is no SYNC variant.
    extensionMetaData.addMethod(
        "setVolumeMediaValue",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getVolumeMediaValue",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.volume", extensionMetaData);

    // ===== system.cameracontext =====
    extensionMetaData = new ExtensionMetaData(
        "system.cameracontext",
        "org.brivirel.webviewfeature.camera.CameraFeature");

    // createCameraContext, start, stop and onCameraFrame are SYNC. Only takePhoto is ASYNC, and it
    // lists android.permission.CAMERA.
    extensionMetaData.addMethod(
        "createCameraContext",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "takePhoto",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        new String[] {"android.permission.CAMERA"},
        null);

    extensionMetaData.addMethod(
        "start",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stop",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // Registered as a SYNC function rather than with Mode.CALLBACK, unlike every other on-prefixed
    // method in this file.
    extensionMetaData.addMethod(
        "onCameraFrame",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.cameracontext", extensionMetaData);

    // ===== system.router =====
    extensionMetaData = new ExtensionMetaData(
        "system.router",
        "org.brivirel.webviewapp.navigator.RouterFeature");

    // Router navigation methods are ASYNC, while getLaunchOptionsSync and exit are SYNC. The
    // implementing class name shares the webviewapp.navigator package with the tab bar feature.
    extensionMetaData.addMethod(
        "navigateTo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "reLaunch",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "redirectTo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "switchTab",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "navigateBack",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getLaunchOptionsSync",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // exit is SYNC and has no permissions or flags.
    extensionMetaData.addMethod(
        "exit",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.router", extensionMetaData);

    // ===== system.shortcut =====
    extensionMetaData = new ExtensionMetaData(
        "system.shortcut",
        "org.brivirel.webviewfeature.Shortcut");

    extensionMetaData.addMethod(
        "installShortcut",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hasInstalledShortcut",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The only attribute pair outside system.audio. systemPromptEnabled has both a READ and a
    // WRITE accessor, registered with the same argument pattern the audio attributes use.
    extensionMetaData.addMethod(
        "__getSystemPromptEnabled",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.READ,
        Normalize.JSON,
        Multiple.SINGLE,
        "systemPromptEnabled",
        null,
        null);

    // The attribute name "systemPromptEnabled" must match the one in the __get entry above for the
    // two to describe the same attribute.
    extensionMetaData.addMethod(
        "__setSystemPromptEnabled",
        false,
        Mode.SYNC,
        Type.ATTRIBUTE,
        Access.WRITE,
        Normalize.JSON,
        Multiple.SINGLE,
        "systemPromptEnabled",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.shortcut", extensionMetaData);

    // ===== system.video =====
    extensionMetaData = new ExtensionMetaData(
        "system.video",
        "org.brivirel.webviewfeature.video.VideoFeature");

    // The video album save and chooseVideo are ASYNC and list no permissions.
    extensionMetaData.addMethod(
        "saveVideoToPhotosAlbum",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "chooseVideo",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.video", extensionMetaData);

    // ===== system.sensor =====
    extensionMetaData = new ExtensionMetaData(
        "system.sensor",
        "org.brivirel.webviewfeature.Sensor");

    // The sensor methods form start, stop and on-change triples for the accelerometer, compass,
    // device motion and gyroscope. Start and stop are ASYNC, and each on-change is a CALLBACK
    // flagged {"multi-listeners"}. No off methods are registered.
    extensionMetaData.addMethod(
        "startAccelerometer",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stopAccelerometer",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onAccelerometerChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "startCompass",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stopCompass",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // onCompassChange has the same shape as onAccelerometerChange; the four sensor callbacks
    // differ only in name.
    extensionMetaData.addMethod(
        "onCompassChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "startDeviceMotionListening",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stopDeviceMotionListening",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onDeviceMotionChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.addMethod(
        "startGyroscope",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stopGyroscope",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onGyroscopeChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    // validate covers all twelve sensor methods, four triples of three each.
    extensionMetaData.validate();
    map.put("system.sensor", extensionMetaData);

    // ===== system.webprompt =====
    extensionMetaData = new ExtensionMetaData(
        "system.webprompt",
        "org.brivirel.webviewfeature.prompt.WebPrompt");

    // The web prompt methods (toast, loading, modal and action sheet) are all ASYNC functions with
    // no permissions.
    extensionMetaData.addMethod(
        "showToast",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "showLoading",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hideToast",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "hideLoading",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "showModal",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "showActionSheet",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.webprompt", extensionMetaData);

    // ===== system.network =====
    extensionMetaData = new ExtensionMetaData(
        "system.network",
        "org.brivirel.webviewfeature.system.NetworkFeature");

    // getNetworkType is ASYNC. onNetworkStatusChange below is a CALLBACK flagged
    // {"multi-listeners"} and has no off entry.
    extensionMetaData.addMethod(
        "getNetworkType",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onNetworkStatusChange",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        new String[] {"multi-listeners"});

    extensionMetaData.validate();
    map.put("system.network", extensionMetaData);

    // ===== service.account =====
    extensionMetaData = new ExtensionMetaData(
        "service.account",
        "org.brivirel.webviewfeature.Account");

    // getAccountProvider is SYNC, and the authorization and profile calls that follow are ASYNC.
    extensionMetaData.addMethod(
        "getAccountProvider",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "accountAuthorize",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "getAccountProfile",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "isAccountLogin",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // getAccountPhoneNumber passes null for permissions, as do all other account methods.
    extensionMetaData.addMethod(
        "getAccountPhoneNumber",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("service.account", extensionMetaData);

    // ===== service.push =====
    extensionMetaData = new ExtensionMetaData(
        "service.push",
        "org.brivirel.webviewfeature.push.Push");

    // getPushProvider is the only SYNC entry in this feature. subscribePush, unsubscribePush and
    // offPush are registered as ASYNC functions; onPush is a CALLBACK, as every push reaches it.
    extensionMetaData.addMethod(
        "getPushProvider",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "subscribePush",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "unsubscribePush",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "onPush",
        false,
        Mode.CALLBACK,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "offPush",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    // The push entry is stored under "service.push", next to the other service. keys.
    map.put("service.push", extensionMetaData);

    // ===== system.videocontext =====
    extensionMetaData = new ExtensionMetaData(
        "system.videocontext",
        "org.brivirel.webviewfeature.video.VideoExtension");

    // Every video context method is SYNC, including play, pause, seek and stop, which are ASYNC
    // under system.audio and system.backgroundaudio.
    extensionMetaData.addMethod(
        "createVideoContext",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "pause",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "play",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "stop",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "seek",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    // The full-screen enter and exit methods are SYNC too, so no method of this feature uses
    // ASYNC.
    extensionMetaData.addMethod(
        "requestFullScreen",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "exitFullScreen",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.videocontext", extensionMetaData);

    // ===== system.authsetting =====
    extensionMetaData = new ExtensionMetaData(
        "system.authsetting",
        "org.brivirel.webviewfeature.authsetting.AuthSetting");

    // getSetting and authorize are both ASYNC with no permissions.
    extensionMetaData.addMethod(
        "getSetting",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "authorize",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.authsetting", extensionMetaData);

    // ===== system.vibrate =====
    extensionMetaData = new ExtensionMetaData(
        "system.vibrate",
        "org.brivirel.webviewfeature.Vibrator");

    // Both vibration methods are ASYNC with no permissions.
    extensionMetaData.addMethod(
        "vibrateShort",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "vibrateLong",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("system.vibrate", extensionMetaData);

    // ===== service.wxaccount =====
    extensionMetaData = new ExtensionMetaData(
        "service.wxaccount",
        "org.brivirel.webviewfeature.wxaccount.WXAccount");

    // The authorize-type getter is SYNC and the authorization request is ASYNC, the same pairing
    // as the payment entries.
    extensionMetaData.addMethod(
        "getWxAuthorizeType",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "requestWxAuthorize",
        false,
        Mode.ASYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    map.put("service.wxaccount", extensionMetaData);

    // ===== system.canvas =====
    extensionMetaData = new ExtensionMetaData(
        "system.canvas",
        "org.brivirel.webviewapp.component.canvas.WebCanvasExtension");

    // Both canvas methods are SYNC. The implementing class name is in webviewapp.component.canvas,
    // outside the webviewfeature packages.
    extensionMetaData.addMethod(
        "canvasNative2D",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.addMethod(
        "toDataURL",
        false,
        Mode.SYNC,
        Type.FUNCTION,
        Access.NONE,
        Normalize.JSON,
        Multiple.SINGLE,
        "",
        null,
        null);

    extensionMetaData.validate();
    // This is the last put, so every feature above is in the map before the static block returns
    // and before getFeatureMetaData can first run.
    map.put("system.canvas", extensionMetaData);
  }
}
