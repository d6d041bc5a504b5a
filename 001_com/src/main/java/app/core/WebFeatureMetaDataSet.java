/*
 * Declares, in one static table, the native features that web content can call and how each call
 * is dispatched. buildMetaDataMap creates one ExtensionMetaData per feature key, naming the class
 * that implements it, then registers each callable name with its mode, type, access, normalization
 * and other options. Each entry is validated and put into a HashMap, and the finished map is
 * wrapped read-only. getMetaDataMap builds that map on its first call and keeps it in the static
 * metaDataMap field, so later calls from any instance share it. getMetaData is a single-key lookup
 * over that shared map.
 */
package app.core;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionMetaData;

/**
 * The subclass overrides only the two lookup methods, and all of its data comes from the static
 * builder below. Being final, it cannot be extended to add features, so a new feature is added by
 * appending another entry block to buildMetaDataMap.
 */
public final class WebFeatureMetaDataSet extends MetaDataSet {
    /**
     * Shared cache of the built table. It starts null, and getMetaDataMap fills it once. The field
     * is public, static and not final, so code elsewhere can read it before the first build and
     * see null, or can assign it. getMetaDataMap builds a new table only while it is null.
     */
    public static Map<String, ExtensionMetaData> metaDataMap = null;

    /**
     * Builds a fresh table on each call. It does not read or write metaDataMap, so calling it
     * directly gives a separate copy that is not cached. Callers that want the shared instance
     * should go through getMetaDataMap. The one local variable data is reused for every feature,
     * so each block must finish its validate and put before the next constructor call replaces it.
     */
    public static Map<String, ExtensionMetaData> buildMetaDataMap() {
        // Local, mutable working map. It is filled here and exposed only through the read-only
        // wrapper returned at the end. If the same key were put twice, HashMap.put would keep only
        // the later entry.
        Map<String, ExtensionMetaData> map = new HashMap<>();
        // The first constructor argument is the feature key, and the second is the fully qualified
        // name of the implementing class, given as a string. In each block in this method, the
        // same key string is then used for map.put. A new block should keep the two strings
        // identical, so that a lookup by key returns metadata that reports that same key.
        ExtensionMetaData data = new ExtensionMetaData("system.vibrate", "org.brivirel.webviewfeature.Vibrator");
        // Arguments, in order: the method name, a boolean, the Mode, the Type, the Access, the
        // Normalize value, the Multiple value, an attribute name, an array of Android permission
        // names, and a last array. In this table the boolean is always false and Multiple is
        // always SINGLE. For plain FUNCTION entries the attribute name is empty and Access is
        // NONE.
        data.addMethod("vibrateShort", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("vibrateLong", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Called once per feature, after all of its addMethod calls and before map.put. So
        // whatever ExtensionMetaData.validate checks covers the complete method list before the
        // entry becomes reachable through the map.
        data.validate();
        // The key used here matches the key passed to the constructor above. After this put, data
        // is free to be reassigned to the next feature.
        map.put("system.vibrate", data);

        // Mode is set per method, not per feature. Here the five navigation calls are ASYNC while
        // getLaunchOptionsSync and exit are SYNC. The class sits under org.brivirel.webviewapp rather
        // than webviewfeature.
        data = new ExtensionMetaData("system.router", "org.brivirel.webviewapp.navigator.RouterFeature");
        // Each of the seven router entries passes null in both trailing array positions and has no
        // attribute name. Only the Mode argument varies across them.
        data.addMethod("navigateTo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("reLaunch", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("redirectTo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("switchTab", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("navigateBack", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getLaunchOptionsSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("exit", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.router", data);

        // In the camera feature, createCameraContext, start, stop and onCameraFrame are SYNC, and
        // only takePhoto is ASYNC. Here onCameraFrame is registered as a SYNC FUNCTION, not as a
        // CALLBACK like the on-prefixed names in other blocks. The names start and stop also
        // appear in the recorder block, and there they are ASYNC. Each block has its own
        // ExtensionMetaData, so identical method names do not clash across features.
        data = new ExtensionMetaData("system.cameracontext", "org.brivirel.webviewfeature.camera.CameraFeature");
        data.addMethod("createCameraContext", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // takePhoto is the only camera-context method with a non-null permission array. Here it
        // lists the platform's CAMERA permission. The ninth argument is how an entry is tied to
        // Android permissions. Everything else in this block passes null there.
        data.addMethod("takePhoto", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.CAMERA"}, null);
        data.addMethod("start", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stop", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onCameraFrame", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.cameracontext", data);

        // The socket feature registers two sets of names with thirteen methods in total. One set
        // is connectSocket, closeSocket, sendSocketMessage and the onSocket callbacks. The other
        // is send, close and onOpen, onMessage, onError and onClose. connectSocket is the only
        // SYNC entry in this block. The close and send calls are ASYNC, and the on-prefixed names
        // are CALLBACK.
        data = new ExtensionMetaData("system.websocket", "org.brivirel.webviewfeature.network.WebSocket");
        data.addMethod("connectSocket", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("closeSocket", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // sendSocketMessage uses Normalize.RAW where nearly every other method uses JSON. The same
        // RAW setting is used for send below and for writeBLECharacteristicValue in the Bluetooth
        // block. These three are the only RAW entries in the table.
        data.addMethod("sendSocketMessage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        // The four onSocket callbacks pass null as the last argument. The onOpen, onMessage,
        // onError and onClose callbacks further down pass an empty String array instead. Both
        // forms occur side by side in this block.
        data.addMethod("onSocketOpen", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSocketClose", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSocketError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSocketMessage", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("send", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("close", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // In this block, only these four callbacks pass new String[0] in the last position.
        // Elsewhere the same empty-array form appears on the sensor, audio, network, upload,
        // download and system callbacks.
        data.addMethod("onOpen", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("onMessage", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("onClose", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.validate();
        map.put("system.websocket", data);

        // The key uses the service prefix, not the system prefix. The type query getAliPaymentType
        // is SYNC, while requestAliPayment and getVersion are ASYNC. The WeChat pay, WeChat
        // account, vendor pay, account, push and service share blocks follow the same split: a
        // SYNC query for a provider or type, and ASYNC for the requests.
        data = new ExtensionMetaData("service.alipay", "org.brivirel.webviewfeature.pay.AliPay");
        data.addMethod("requestAliPayment", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getVersion", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getAliPaymentType", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("service.alipay", data);

        // getRecorderManager is SYNC, and the four control calls start, stop, pause and resume are
        // ASYNC. The five on-prefixed callbacks are CALLBACK and pass null in both trailing
        // arrays. No callback in this block uses the empty-array form.
        data = new ExtensionMetaData("system.recordermanager", "org.brivirel.webviewfeature.media.record.RecorderManager");
        data.addMethod("getRecorderManager", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // start is the only recorder method with a permission array, and it lists RECORD_AUDIO.
        // The same single permission is attached to startRecord in the system.record block, so
        // both recording entry points carry it.
        data.addMethod("start", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.RECORD_AUDIO"}, null);
        data.addMethod("stop", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("pause", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("resume", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Callback registrations in this block differ from the control calls only in
        // Mode.CALLBACK. Type is still FUNCTION and Access is still NONE.
        data.addMethod("onStart", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onStop", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onPause", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onResume", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.recordermanager", data);

        // All six prompt methods, covering toast, loading, modal and action sheet, are ASYNC with
        // JSON normalization and no permissions. The hide calls are registered separately from the
        // show calls, not as one toggling method.
        data = new ExtensionMetaData("system.webprompt", "org.brivirel.webviewfeature.prompt.WebPrompt");
        data.addMethod("showToast", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("showLoading", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hideToast", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hideLoading", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("showModal", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("showActionSheet", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.webprompt", data);

        // Two ASYNC methods, both with null permission arrays. Neither entry in this block names
        // an Android permission.
        data = new ExtensionMetaData("system.authsetting", "org.brivirel.webviewfeature.authsetting.AuthSetting");
        data.addMethod("getSetting", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("authorize", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.authsetting", data);

        // This key starts with web instead of system or service. Any code that looks features up
        // must use this exact string. The six file methods are all ASYNC, with no permission
        // arrays.
        data = new ExtensionMetaData("web.file", "org.brivirel.webviewfeature.file.WebFileStorageFeature");
        data.addMethod("saveFile", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("removeSavedFile", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("openDocument", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getSavedFileList", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getSavedFileInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getFileInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("web.file", data);

        // startRecord carries RECORD_AUDIO and stopRecord carries none, which matches the start
        // and stop split in the recorder-manager block above.
        data = new ExtensionMetaData("system.record", "org.brivirel.webviewfeature.media.record.Record");
        data.addMethod("startRecord", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.RECORD_AUDIO"}, null);
        data.addMethod("stopRecord", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.record", data);

        // A read and a write method, both ASYNC. Neither one is given a SYNC variant, unlike
        // storage, battery and system info.
        data = new ExtensionMetaData("system.clipboard", "org.brivirel.webviewfeature.system.ClipboardFeature");
        data.addMethod("setClipboardData", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getClipboardData", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.clipboard", data);

        // This one-method feature registers canIUse as SYNC. It is one of the few blocks with no
        // ASYNC entry at all.
        data = new ExtensionMetaData("system.caniuse", "org.brivirel.webviewfeature.caniuse.CanIUse");
        data.addMethod("canIUse", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.caniuse", data);

        // All five image methods are ASYNC and list no permissions, including
        // saveImageToPhotosAlbum and chooseImage.
        data = new ExtensionMetaData("system.imageapi", "org.brivirel.webviewfeature.media.ImageFeature");
        data.addMethod("saveImageToPhotosAlbum", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("previewImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getImageInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("compressImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("chooseImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.imageapi", data);

        // The key system.share is distinct from service.share, registered near the end, and it
        // maps to a different class. The two must not be merged, because each key holds its own
        // method list.
        data = new ExtensionMetaData("system.share", "org.brivirel.webviewfeature.system.Share");
        data.addMethod("share", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.share", data);

        // The sensor block has four groups of three: a start call and a stop call, both ASYNC,
        // plus an on-prefixed change callback that is CALLBACK with an empty String array in the
        // last position. That makes twelve methods, for accelerometer, compass, device motion and
        // gyroscope.
        data = new ExtensionMetaData("system.sensor", "org.brivirel.webviewfeature.Sensor");
        data.addMethod("startAccelerometer", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stopAccelerometer", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onAccelerometerChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("startCompass", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stopCompass", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onCompassChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("startDeviceMotionListening", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stopDeviceMotionListening", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onDeviceMotionChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("startGyroscope", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stopGyroscope", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onGyroscopeChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.validate();
        map.put("system.sensor", data);

        // Single ASYNC method. No permission array is given for the phone call.
        data = new ExtensionMetaData("system.phone", "org.brivirel.webviewfeature.system.PhoneFeature");
        data.addMethod("makePhoneCall", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.phone", data);

        // showNotification is registered as SYNC, unlike the toast and modal methods in the prompt
        // block, which are ASYNC.
        data = new ExtensionMetaData("system.notification", "org.brivirel.webviewfeature.Notification");
        data.addMethod("showNotification", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.notification", data);

        // Like the router, tabbar and map entries, this class is under org.brivirel.webviewapp
        // instead of webviewfeature. The string has to follow whatever package the class is
        // actually in.
        data = new ExtensionMetaData("system.canvas", "org.brivirel.webviewapp.component.canvas.WebCanvasExtension");
        // Both canvas methods are SYNC, so toDataURL is registered with the same mode as
        // canvasNative2D.
        data.addMethod("canvasNative2D", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("toDataURL", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.canvas", data);

        // The type query getWxAuthorizeType is SYNC and the request is ASYNC, which is the same
        // query and request split used by the pay blocks.
        data = new ExtensionMetaData("service.wxaccount", "org.brivirel.webviewfeature.wxaccount.WXAccount");
        data.addMethod("getWxAuthorizeType", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("requestWxAuthorize", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("service.wxaccount", data);

        // scanCode is the only barcode method, and it carries the same CAMERA permission as
        // takePhoto in the camera-context block.
        data = new ExtensionMetaData("system.barcode", "org.brivirel.webviewfeature.barcode.Barcode");
        data.addMethod("scanCode", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.CAMERA"}, null);
        data.validate();
        map.put("system.barcode", data);

        // request is registered as SYNC and abort as ASYNC. The upload and download blocks use the
        // same pairing for uploadFile and downloadFile, but fetch has no progress callback pair.
        data = new ExtensionMetaData("system.fetch", "org.brivirel.webviewfeature.network.Fetch");
        data.addMethod("request", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("abort", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.fetch", data);

        // Both orientation methods are SYNC. revertScreenDirection is a separate registered name
        // rather than a mode of setScreenDirection.
        data = new ExtensionMetaData("system.screendirection", "org.brivirel.webviewfeature.video.ScreenDirectionFeature");
        data.addMethod("setScreenDirection", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("revertScreenDirection", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.screendirection", data);

        // This is the largest block. createInnerAudioContext is SYNC, and the playback controls
        // play, pause, seek, stop and destroy, plus setInnerAudioOption, are ASYNC. It is followed
        // by ten on and off event pairs and fourteen attribute accessors.
        data = new ExtensionMetaData("system.audio", "org.brivirel.webviewfeature.audio.Audio");
        data.addMethod("createInnerAudioContext", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setInnerAudioOption", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("play", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("pause", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("seek", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stop", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("destroy", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Each audio event has an on-prefixed CALLBACK with an empty String array in the last
        // position, directly followed by the matching off-prefixed ASYNC method with null there.
        // There are ten such pairs, from Canplay through Waiting. A new event should be added as a
        // pair in the same way.
        data.addMethod("onCanplay", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offCanplay", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onEnded", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offEnded", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offError", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onPause", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offPause", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onPlay", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offPlay", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSeeked", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offSeeked", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSeeking", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offSeeking", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onStop", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offStop", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onTimeUpdate", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offTimeUpdate", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onWaiting", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offWaiting", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Attribute accessors use Type.ATTRIBUTE, SYNC mode, a double-underscore name, and the
        // attribute name as the eighth argument. A getter uses Access.READ and a setter uses
        // Access.WRITE. For example, src has __getSrc with READ and __setSrc with WRITE, and both
        // carry the string src.
        data.addMethod("__getSrc", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "src", null, null);
        data.addMethod("__setSrc", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "src", null, null);
        data.addMethod("__getStartTime", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "startTime", null, null);
        data.addMethod("__setStartTime", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "startTime", null, null);
        data.addMethod("__getAutoplay", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "autoplay", null, null);
        data.addMethod("__setAutoplay", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "autoplay", null, null);
        data.addMethod("__getLoop", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "loop", null, null);
        data.addMethod("__setLoop", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "loop", null, null);
        data.addMethod("__getVolume", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "volume", null, null);
        data.addMethod("__setVolume", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "volume", null, null);
        // From here on, duration, currentTime, paused and buffered each have only a READ getter
        // and no setter. In contrast, src, startTime, autoplay, loop and volume above each have
        // both. A setter added for one of these four would need its own WRITE entry with the same
        // eighth-argument name.
        data.addMethod("__getDuration", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "duration", null, null);
        data.addMethod("__getCurrentTime", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "currentTime", null, null);
        data.addMethod("__getPaused", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "paused", null, null);
        data.addMethod("__getBuffered", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "buffered", null, null);
        data.validate();
        map.put("system.audio", data);

        // All eight tab bar methods, which show, hide, style, item, badge and red dot, are ASYNC.
        // None is SYNC or CALLBACK.
        data = new ExtensionMetaData("system.tabbar", "org.brivirel.webviewapp.navigator.TabbarFeature");
        data.addMethod("showTabBarRedDot", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("showTabBar", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setTabBarStyle", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setTabBarItem", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setTabBarBadge", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("removeTabBarBadge", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hideTabBarRedDot", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hideTabBar", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.tabbar", data);

        // A getter and a setter for the media volume value, both ASYNC. These are FUNCTION
        // entries, not the ATTRIBUTE form used by the audio volume property.
        data = new ExtensionMetaData("system.volume", "org.brivirel.webviewfeature.WebVolume");
        data.addMethod("setVolumeMediaValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getVolumeMediaValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.volume", data);

        // Storage is registered as five pairs: setStorage, getStorage, removeStorage,
        // getStorageInfo and clearStorage, each ASYNC, and each followed by the same name with a
        // Sync suffix, which is SYNC. The suffix and the mode match in every pair.
        data = new ExtensionMetaData("system.storage", "org.brivirel.webviewfeature.data.LocalStorageFeature");
        data.addMethod("setStorage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setStorageSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getStorage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getStorageSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("removeStorage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("removeStorageSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getStorageInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getStorageInfoSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("clearStorage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("clearStorageSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.storage", data);

        // The four brightness and keep-on calls are ASYNC. onUserCaptureScreen is CALLBACK and
        // passes null in the last position, not the empty array used by some other callbacks.
        data = new ExtensionMetaData("system.screen", "org.brivirel.webviewfeature.system.ScreenFeature");
        data.addMethod("getScreenBrightness", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setScreenBrightness", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setKeepScreenOn", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onUserCaptureScreen", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setScreenBrightnessAuto", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.screen", data);

        // requestWxPayment is ASYNC and getWxPaymentType is SYNC. Unlike the Alipay block, there
        // is no getVersion method here.
        data = new ExtensionMetaData("service.wxpay", "org.brivirel.webviewfeature.pay.WXPay");
        data.addMethod("requestWxPayment", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getWxPaymentType", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("service.wxpay", data);

        // Both video album methods are ASYNC with no permission arrays, which is the same as the
        // image block.
        data = new ExtensionMetaData("system.video", "org.brivirel.webviewfeature.video.VideoFeature");
        data.addMethod("saveVideoToPhotosAlbum", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("chooseVideo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.video", data);

        // One ASYNC query and one CALLBACK. The callback passes an empty String array in the last
        // position.
        data = new ExtensionMetaData("system.network", "org.brivirel.webviewfeature.system.NetworkFeature");
        data.addMethod("getNetworkType", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onNetworkStatusChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.validate();
        map.put("system.network", data);

        // createMapContext is SYNC. The six map operations that follow, such as getCenterLocation,
        // translateMarker and getScale, are ASYNC.
        data = new ExtensionMetaData("system.map", "org.brivirel.webviewapp.extentions.MapExtension");
        data.addMethod("createMapContext", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getCenterLocation", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // moveToLocation is the only map method with a permission array, and it lists
        // ACCESS_FINE_LOCATION.
        data.addMethod("moveToLocation", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        data.addMethod("translateMarker", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("includePoints", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getRegion", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getScale", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.map", data);

        // Single ASYNC method. No method for showing the keyboard is registered.
        data = new ExtensionMetaData("system.keyboard", "org.brivirel.webviewfeature.Keyboard");
        data.addMethod("hideKeyboard", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.keyboard", data);

        data = new ExtensionMetaData("system.contact", "org.brivirel.webviewfeature.Contact");
        // This is the only entry in the table whose permission array lists two permissions:
        // READ_CONTACTS and READ_MEDIA_IMAGES, in that order.
        data.addMethod("addPhoneContact", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_CONTACTS", "android.permission.READ_MEDIA_IMAGES"}, null);
        data.validate();
        map.put("system.contact", data);

        // All three location methods carry ACCESS_FINE_LOCATION. This is the only block where
        // every method has a permission array.
        data = new ExtensionMetaData("system.webgeolocation", "org.brivirel.webviewfeature.webgeolocation.WebGeolocation");
        data.addMethod("getLocation", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        data.addMethod("openLocation", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        data.addMethod("chooseLocation", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        data.validate();
        map.put("system.webgeolocation", data);

        // The Bluetooth block registers fourteen ASYNC functions for adapter control, discovery,
        // connections and GATT access, followed by four CALLBACK listeners. It has no SYNC entry.
        data = new ExtensionMetaData("system.bluetooth", "org.brivirel.webviewfeature.bluetooth.Bluetooth");
        data.addMethod("openBluetoothAdapter", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("closeBluetoothAdapter", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Device discovery is the only Bluetooth method that lists a permission,
        // ACCESS_FINE_LOCATION. The connect, read, write and service-query calls pass null there.
        data.addMethod("startBluetoothDevicesDiscovery", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        data.addMethod("stopBluetoothDevicesDiscovery", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBluetoothDevices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBluetoothAdapterState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("createBLEConnection", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("closeBLEConnection", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("readBLECharacteristicValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // writeBLECharacteristicValue uses RAW normalization. readBLECharacteristicValue, two
        // lines up, uses JSON.
        data.addMethod("writeBLECharacteristicValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("notifyBLECharacteristicValueChange", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBLEDeviceServices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBLEDeviceCharacteristics", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getConnectedBluetoothDevices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);

        // The four Bluetooth listeners are CALLBACK with null in both trailing arrays. None of
        // them has an off-prefixed counterpart registered.
        data.addMethod("onBluetoothDeviceFound", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onBluetoothAdapterStateChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onBLECharacteristicValueChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onBLEConnectionStateChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.bluetooth", data);

        // Battery info has an ASYNC form and a SYNC form with a Sync suffix, the same naming rule
        // as the storage block.
        data = new ExtensionMetaData("system.battery", "org.brivirel.webviewfeature.system.BatteryFeature");
        data.addMethod("getBatteryInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBatteryInfoSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.battery", data);

        // uploadFile is SYNC and abort is ASYNC. onProgressUpdate is CALLBACK with an empty String
        // array, and offProgressUpdate is ASYNC with null. The download block has the same four
        // entries with downloadFile in place of uploadFile.
        data = new ExtensionMetaData("system.upload", "org.brivirel.webviewfeature.network.Upload");
        data.addMethod("uploadFile", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("abort", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onProgressUpdate", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offProgressUpdate", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.upload", data);

        // getAccountProvider is SYNC, and the four calls for authorizing, profile, login state and
        // phone number are ASYNC.
        data = new ExtensionMetaData("service.account", "org.brivirel.webviewfeature.Account");
        data.addMethod("getAccountProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("accountAuthorize", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getAccountProfile", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("isAccountLogin", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getAccountPhoneNumber", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("service.account", data);

        // The system block has an ASYNC and SYNC pair for system info, and onMemoryWarning as a
        // CALLBACK with an empty String array in the last position.
        data = new ExtensionMetaData("system.system", "org.brivirel.webviewfeature.base.System");
        data.addMethod("getSystemInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getSystemInfoSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onMemoryWarning", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.validate();
        map.put("system.system", data);

        // This block maps to a different class from the inner audio block.
        // getBackgroundAudioManager is ASYNC here, while createInnerAudioContext is SYNC. Its
        // thirteen CALLBACK listeners all pass null in the last position, and no off-prefixed
        // methods are registered. Its attribute-like state is queried with
        // getBackgroundAudioPlayerState, not through ATTRIBUTE entries.
        data = new ExtensionMetaData("system.backgroundaudio", "org.brivirel.webviewfeature.audio.BackgroundAudio");
        data.addMethod("stopBackgroundAudio", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("seekBackgroundAudio", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("playBackgroundAudio", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("pauseBackgroundAudio", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBackgroundAudioPlayerState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getBackgroundAudioManager", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onBackgroundAudioStop", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onBackgroundAudioPlay", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onBackgroundAudioPause", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("pause", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("play", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("seek", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stop", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onPlay", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSeeked", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onSeeking", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onStop", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onTimeUpdate", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onWaiting", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onCanplay", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onEnded", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onPause", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.backgroundaudio", data);

        // The key is just qa, with no system or service prefix. All three methods are SYNC.
        data = new ExtensionMetaData("qa", "org.brivirel.webviewfeature.qaweb.QaWebApi");
        data.addMethod("setTrustedUrls", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("isSupportSameLayer", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("sameLayerList", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("qa", data);

        // All seven video-context methods are SYNC. The inner audio block registers play, pause,
        // seek and stop as ASYNC, so the same names use different modes depending on the feature.
        data = new ExtensionMetaData("system.videocontext", "org.brivirel.webviewfeature.video.VideoExtension");
        data.addMethod("createVideoContext", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("pause", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("play", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stop", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("seek", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("requestFullScreen", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("exitFullScreen", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.videocontext", data);

        // getMenuButtonBoundingClientRect is the only SYNC method here. The loading, title, color,
        // home-button and menubar calls are ASYNC.
        data = new ExtensionMetaData("system.navigationbar", "org.brivirel.webviewfeature.Navigator");
        data.addMethod("showNavigationBarLoading", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hideNavigationBarLoading", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setNavigationBarTitle", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setNavigationBarColor", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hideHomeButton", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getMenuButtonBoundingClientRect", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setMenubarData", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.navigationbar", data);

        // Two ASYNC methods, registered under a different key and class from system.router and
        // system.navigationbar.
        data = new ExtensionMetaData("system.navigation", "org.brivirel.webviewfeature.navigation.Navigation");
        data.addMethod("navigateToQuickapp", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("navigateBackQuickapp", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.navigation", data);

        // getProvider is SYNC, and serviceShare and getAvailablePlatforms are ASYNC. The method
        // name getProvider is scoped to this feature, so it does not collide with other provider
        // queries.
        data = new ExtensionMetaData("service.share", "org.brivirel.webviewfeature.share.Share");
        data.addMethod("serviceShare", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getAvailablePlatforms", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("service.share", data);

        // Provider query SYNC and payment request ASYNC, the same pattern as the other pay blocks.
        data = new ExtensionMetaData("system.vendorpay", "org.brivirel.webviewfeature.pay.VendorPay");
        data.addMethod("getVendorPaymentProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("requestVendorPayment", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.vendorpay", data);

        // Five ASYNC calls and two CALLBACK listeners. The listeners pass null in the last
        // position.
        data = new ExtensionMetaData("system.wifi", "org.brivirel.webviewfeature.Wifi");
        data.addMethod("startWifi", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stopWifi", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("connectWifi", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getWifiList", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onGetWifiList", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onWifiConnected", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("getConnectedWifi", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.wifi", data);

        // Same four-entry shape as the upload block: SYNC start, ASYNC abort, a progress CALLBACK
        // with an empty String array, and an ASYNC off method.
        data = new ExtensionMetaData("system.download", "org.brivirel.webviewfeature.network.Download");
        data.addMethod("downloadFile", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("abort", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onProgressUpdate", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, new String[0]);
        data.addMethod("offProgressUpdate", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.download", data);

        // getPushProvider is SYNC. subscribe, unsubscribe and offPush are ASYNC. onPush is
        // CALLBACK and passes null in the last position, even though it has an off counterpart.
        data = new ExtensionMetaData("service.push", "org.brivirel.webviewfeature.push.Push");
        data.addMethod("getPushProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("subscribePush", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("unsubscribePush", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("onPush", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("offPush", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("service.push", data);

        // Two ASYNC shortcut calls plus one read and write attribute, systemPromptEnabled.
        data = new ExtensionMetaData("system.shortcut", "org.brivirel.webviewfeature.Shortcut");
        data.addMethod("installShortcut", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("hasInstalledShortcut", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // This is the only attribute outside the audio block. It follows the same form: SYNC,
        // ATTRIBUTE, READ for the getter and WRITE for the setter, and both entries carry the
        // attribute name as the eighth argument.
        data.addMethod("__getSystemPromptEnabled", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "systemPromptEnabled", null, null);
        data.addMethod("__setSystemPromptEnabled",  false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "systemPromptEnabled", null, null);
        data.validate();
        map.put("system.shortcut", data);

        // This is the last block. All four page methods are ASYNC. A new feature appended after it
        // must still come before the return so that it is included in the wrapped map.
        data = new ExtensionMetaData("system.page", "org.brivirel.webviewfeature.page.PageExtension");
        data.addMethod("startPullDownRefresh", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("stopPullDownRefresh", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setBackgroundTextStyle", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.addMethod("setBackgroundColor", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        data.validate();
        map.put("system.page", data);

        // Returns a read-only view of the working map. Callers cannot add, remove or replace
        // features through it, and any such attempt throws UnsupportedOperationException. The
        // table lists 51 distinct keys, so the result has size 51.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Looks the key up in the shared table, which triggers the one-time build if needed. An
     * unknown key returns null rather than throwing, so callers must handle a null result.
     */
    @Override
    public ExtensionMetaData getMetaData(String key) {
        return getMetaDataMap().get(key);
    }

    // Builds the shared map on first use.
    @Override
    public synchronized Map<String, ExtensionMetaData> getMetaDataMap() {
        // The null test and the build run inside this synchronized instance method, so a second
        // call on the same instance waits for the first build and then skips it. Once metaDataMap
        // is set, every later call returns the same map object.
        if (metaDataMap == null) {
            // This is the only place this class assigns the cache. The value stored is the
            // read-only wrapper, not the mutable HashMap.
            metaDataMap = buildMetaDataMap();
            // Logs once per build, with the entry count. With the table as written it prints 51,
            // so a different number after an edit shows that a block was added or its put call was
            // dropped.
            Log.d("MetaDataSetImpl", "init WEB_FEATURE_META_DATA_MAP.size() = " + metaDataMap.size());
        }
        // The same map object is returned for as long as metaDataMap is not reassigned.
        return metaDataMap;
    }
}
