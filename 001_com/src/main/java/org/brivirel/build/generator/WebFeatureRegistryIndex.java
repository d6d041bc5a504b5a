/*
 * Registers the webview layer's feature classes through webFeatureExtensions and names one class
 * under eventTargets. webFeatureExtensions is a list separate from featureExtensions. The class
 * body is empty; every entry lives in the runtime-retained annotation, so adding or removing a web
 * feature means editing this array. Entries come from two package roots, webviewfeature and
 * webviewapp.
 */
package org.brivirel.build.generator;

/**
 * The array holds fifty-one fully qualified names. Two of them end in the simple name Share
 * (system.Share and share.Share), so entries must be told apart by full name. The trailing comma
 * after the last entry adds nothing. eventTargets is written as a bare string, which Java accepts
 * for a String[] attribute, so it yields a one-entry array.
 */
@Index(webFeatureExtensions = {
        "org.brivirel.webviewfeature.barcode.Barcode",
        "org.brivirel.webviewfeature.caniuse.CanIUse",
        "org.brivirel.webviewfeature.Keyboard",
        "org.brivirel.webviewfeature.qaweb.QaWebApi",
        "org.brivirel.webviewfeature.media.record.RecorderManager",
        "org.brivirel.webviewfeature.media.record.Record",
        "org.brivirel.webviewfeature.media.ImageFeature",
        "org.brivirel.webviewfeature.authsetting.AuthSetting",
        "org.brivirel.webviewfeature.base.System",
        "org.brivirel.webviewfeature.Shortcut",
        "org.brivirel.webviewfeature.system.BatteryFeature",
        "org.brivirel.webviewfeature.system.NetworkFeature",
        "org.brivirel.webviewfeature.system.PhoneFeature",
        "org.brivirel.webviewfeature.system.ClipboardFeature",
        "org.brivirel.webviewfeature.system.Share",
        "org.brivirel.webviewfeature.system.ScreenFeature",
        "org.brivirel.webviewfeature.push.Push",
        "org.brivirel.webviewfeature.wxaccount.WXAccount",
        "org.brivirel.webviewfeature.Notification",
        "org.brivirel.webviewfeature.share.Share",
        "org.brivirel.webviewfeature.bluetooth.Bluetooth",
        "org.brivirel.webviewfeature.Wifi",
        "org.brivirel.webviewfeature.video.VideoExtension",
        "org.brivirel.webviewfeature.video.VideoFeature",
        "org.brivirel.webviewfeature.video.ScreenDirectionFeature",
        "org.brivirel.webviewfeature.Contact",
        "org.brivirel.webviewfeature.Vibrator",
        "org.brivirel.webviewfeature.audio.Audio",
        "org.brivirel.webviewfeature.audio.BackgroundAudio",
        "org.brivirel.webviewfeature.network.WebSocket",
        "org.brivirel.webviewfeature.network.Fetch",
        "org.brivirel.webviewfeature.network.Download",
        "org.brivirel.webviewfeature.network.Upload",
        "org.brivirel.webviewfeature.camera.CameraFeature",
        "org.brivirel.webviewfeature.WebVolume",
        "org.brivirel.webviewfeature.Account",
        "org.brivirel.webviewfeature.file.WebFileStorageFeature",
        "org.brivirel.webviewfeature.webgeolocation.WebGeolocation",
        "org.brivirel.webviewfeature.navigation.Navigation",
        "org.brivirel.webviewfeature.Navigator",
        "org.brivirel.webviewfeature.prompt.WebPrompt",
        "org.brivirel.webviewfeature.Sensor",
        "org.brivirel.webviewfeature.page.PageExtension",
        "org.brivirel.webviewfeature.data.LocalStorageFeature",
        "org.brivirel.webviewfeature.pay.AliPay",
        "org.brivirel.webviewfeature.pay.VendorPay",
        "org.brivirel.webviewfeature.pay.WXPay",
        "org.brivirel.webviewapp.component.canvas.WebCanvasExtension",
        "org.brivirel.webviewapp.navigator.TabbarFeature",
        "org.brivirel.webviewapp.navigator.RouterFeature",
        "org.brivirel.webviewapp.extentions.MapExtension",
}, eventTargets = "org.brivirel.webviewfeature.data.internal.WebStoragePreloadEventTarget")
public class WebFeatureRegistryIndex {
}
