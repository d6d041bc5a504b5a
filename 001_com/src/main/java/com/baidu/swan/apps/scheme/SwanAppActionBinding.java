/*
 * Builds the dispatcher that serves the "swanAPI" scheme namespace and fills it with action
 * handlers. regActions creates one UnitedSchemeSwanAppDispatcher and attaches it to the main
 * dispatcher under that key. It then lets the extension runtime add its actions and registers the
 * built-in actions, each constructed with that same dispatcher. The read-contacts runtime adds its
 * own actions last. Two actions join only when the debug flag is set. The filled dispatcher is
 * returned, so the caller holds the only reference this class hands out.
 */
package com.baidu.swan.apps.scheme;

import com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.action.address.ChooseAddressAction;
import com.baidu.swan.apps.action.invoice.ChooseInvoiceAction;
import com.baidu.swan.apps.ad.RewardedVideoAdAction;
import com.baidu.swan.apps.adlanding.AdLandingAction;
import com.baidu.swan.apps.adlanding.OpenAdLandingPageAction;
import com.baidu.swan.apps.adlanding.openapp.SwanAdAppDownloadAction;
import com.baidu.swan.apps.ai.AigRequestAction;
import com.baidu.swan.apps.ai.CloudDownloadAction;
import com.baidu.swan.apps.ai.CloudGetURLAction;
import com.baidu.swan.apps.ai.CloudRequestAction;
import com.baidu.swan.apps.ai.CloudUploadAction;
import com.baidu.swan.apps.barcode.ScanCodeAction;
import com.baidu.swan.apps.camera.action.CameraInsertAction;
import com.baidu.swan.apps.camera.action.CameraRemoveAction;
import com.baidu.swan.apps.camera.action.CameraStartRecordAction;
import com.baidu.swan.apps.camera.action.CameraStopRecordAction;
import com.baidu.swan.apps.camera.action.CameraTakePhotoAction;
import com.baidu.swan.apps.camera.action.CameraUpdateAction;
import com.baidu.swan.apps.canvas.action.CanvasDrawAction;
import com.baidu.swan.apps.canvas.action.CanvasGetImageDataAction;
import com.baidu.swan.apps.canvas.action.CanvasInsertAction;
import com.baidu.swan.apps.canvas.action.CanvasMeasureTextAction;
import com.baidu.swan.apps.canvas.action.CanvasPutImageDataAction;
import com.baidu.swan.apps.canvas.action.CanvasRemoveAction;
import com.baidu.swan.apps.canvas.action.CanvasToTempFilePath;
import com.baidu.swan.apps.canvas.action.CanvasUpdateAction;
import com.baidu.swan.apps.component.components.button.SwanAppButtonComponentAction;
import com.baidu.swan.apps.component.components.coverview.action.CoverViewComponentAction;
import com.baidu.swan.apps.component.components.coverview.action.ImageCoverViewComponentAction;
import com.baidu.swan.apps.console.debugger.remotedebug.RemoteDebugAction;
import com.baidu.swan.apps.console.property.SwanAppPropertyLogAction;
import com.baidu.swan.apps.contact.action.SetPhoneContactAction;
import com.baidu.swan.apps.core.console.ConsoleAction;
import com.baidu.swan.apps.extcore.actions.SwanAppPublishThreadAction;
import com.baidu.swan.apps.form.GetFormIdAction;
import com.baidu.swan.apps.inlinewidget.swanapi.AddComponentToFullScreenSyncAction;
import com.baidu.swan.apps.inlinewidget.swanapi.RemoveComponentFromFullScreenSyncAction;
import com.baidu.swan.apps.input.CloseInputAction;
import com.baidu.swan.apps.input.OpenInputAction;
import com.baidu.swan.apps.input.UpdateInputAction;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.map.MapAction;
import com.baidu.swan.apps.media.audio.action.AudioBGPlayerAction;
import com.baidu.swan.apps.media.audio.action.AudioPlayerAction;
import com.baidu.swan.apps.media.chooser.action.ChooseAlbumAction;
import com.baidu.swan.apps.media.chooser.action.ChooseImageAction;
import com.baidu.swan.apps.media.chooser.action.ChooseVideoAction;
import com.baidu.swan.apps.media.video.action.VideoPlayerAction;
import com.baidu.swan.apps.media.vrvideo.action.VrVideoPlayerAction;
import com.baidu.swan.apps.menu.SwanMenuAction;
import com.baidu.swan.apps.network.NetworkStatusChangeAction;
import com.baidu.swan.apps.page.action.PostPageInfoAction;
import com.baidu.swan.apps.scheme.actions.ApplyUpdateAction;
import com.baidu.swan.apps.scheme.actions.ConfirmCloseAction;
import com.baidu.swan.apps.scheme.actions.GetAppInfoSyncAction;
import com.baidu.swan.apps.scheme.actions.IsLoginSyncAction;
import com.baidu.swan.apps.scheme.actions.OpenAdAppAction;
import com.baidu.swan.apps.scheme.actions.OpenAppAction;
import com.baidu.swan.apps.scheme.actions.PageScrollToAction;
import com.baidu.swan.apps.scheme.actions.PreloadSubPackageAction;
import com.baidu.swan.apps.scheme.actions.ShareAction;
import com.baidu.swan.apps.scheme.actions.background.SetBackgroundColorAction;
import com.baidu.swan.apps.scheme.actions.background.SetBackgroundTextStyle;
import com.baidu.swan.apps.scheme.actions.favorite.AddFavoriteAction;
import com.baidu.swan.apps.scheme.actions.favorite.CheckIsFavoriteAction;
import com.baidu.swan.apps.scheme.actions.favorite.DeleteFavoriteAction;
import com.baidu.swan.apps.scheme.actions.favorite.GetFavoritesAction;
import com.baidu.swan.apps.scheme.actions.favorite.MoveFavoriteToTopAction;
import com.baidu.swan.apps.scheme.actions.favorite.ShowFavoriteGuideAction;
import com.baidu.swan.apps.scheme.actions.history.GetSwanHistoryAction;
import com.baidu.swan.apps.scheme.actions.history.RMSwanHistoryAction;
import com.baidu.swan.apps.scheme.actions.interaction.HideLoadingAction;
import com.baidu.swan.apps.scheme.actions.interaction.ShowLoadingAction;
import com.baidu.swan.apps.scheme.actions.location.GetLocationAction;
import com.baidu.swan.apps.scheme.actions.menu.GetMenuButtonBoundingAction;
import com.baidu.swan.apps.scheme.actions.navigationbar.HideNavigationBarLoadingAction;
import com.baidu.swan.apps.scheme.actions.navigationbar.SetNavigationBarColorAction;
import com.baidu.swan.apps.scheme.actions.navigationbar.SetNavigationBarTitleAction;
import com.baidu.swan.apps.scheme.actions.navigationbar.ShowNavigationBarLoadingAction;
import com.baidu.swan.apps.scheme.actions.pulldownrefresh.StartPullDownRefreshAction;
import com.baidu.swan.apps.scheme.actions.pulldownrefresh.StopPullDownRefreshAction;
import com.baidu.swan.apps.scheme.actions.route.ExitAction;
import com.baidu.swan.apps.scheme.actions.route.NavigateBackAction;
import com.baidu.swan.apps.scheme.actions.route.NavigateBackSmartProgramAction;
import com.baidu.swan.apps.scheme.actions.route.NavigateToAction;
import com.baidu.swan.apps.scheme.actions.route.NavigateToSmartProgramAction;
import com.baidu.swan.apps.scheme.actions.route.ReLaunchAction;
import com.baidu.swan.apps.scheme.actions.route.RedirectToAction;
import com.baidu.swan.apps.scheme.actions.route.SwitchTabAction;
import com.baidu.swan.apps.scheme.actions.route.WebDegradeExit;
import com.baidu.swan.apps.scheme.actions.screenshot.ScreenshotAction;
import com.baidu.swan.apps.scheme.actions.www.InsertWebViewAction;
import com.baidu.swan.apps.scheme.actions.www.RemoveWebViewAction;
import com.baidu.swan.apps.scheme.actions.www.UpdateWebViewAction;
import com.baidu.swan.apps.setting.actions.GetSysInfoAction;
import com.baidu.swan.apps.storage.actions.GetFileInfoAction;
import com.baidu.swan.apps.storage.actions.GetSavedFileInfoAction;
import com.baidu.swan.apps.storage.actions.GetSavedFileListAction;
import com.baidu.swan.apps.storage.actions.RemoveSavedFileAction;
import com.baidu.swan.apps.storage.actions.SaveFileAction;
import com.baidu.swan.apps.system.brightness.actions.BrightnessAction;
import com.baidu.swan.apps.system.memory.action.MemoryWarningAction;
import com.baidu.swan.apps.system.vibrate.actions.LongVibrateAction;
import com.baidu.swan.apps.system.vibrate.actions.ShortVibrateAction;
import com.baidu.swan.apps.tabbar.action.CloseTabBarAction;
import com.baidu.swan.apps.tabbar.action.CloseTabBarBadgeAction;
import com.baidu.swan.apps.tabbar.action.CloseTabBarRedDotAction;
import com.baidu.swan.apps.tabbar.action.OpenTabBarAction;
import com.baidu.swan.apps.tabbar.action.OpenTabBarRedDotAction;
import com.baidu.swan.apps.tabbar.action.SetTabBarBadgeAction;
import com.baidu.swan.apps.tabbar.action.SetTabBarItemAction;
import com.baidu.swan.apps.tabbar.action.SetTabBarStyleAction;
import com.baidu.swan.apps.textarea.action.CloseTextAreaAction;
import com.baidu.swan.apps.textarea.action.OpenTextAreaAction;
import com.baidu.swan.apps.textarea.action.UpdateTextAreaAction;
import com.baidu.swan.apps.view.lottie.SwanAppAnimateViewAction;

/**
 * Final class with one static method and one static flag; it keeps no record of the dispatchers it
 * has built, so any later access goes through the returned object.
 */
public final class SwanAppActionBinding {
    /**
     * Copied from SwanAppLibConfig when this class is initialised; the branch below reads it to
     * decide whether the two debug-only actions are registered.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Each call builds a new dispatcher and new instances of every action it registers, then sets
     * that dispatcher on mainDispatcher under "swanAPI". mainDispatcher is dereferenced before
     * anything else, so it must be non-null. Callers should keep the return value.
     */
    public static UnitedSchemeSwanAppDispatcher regActions(UnitedSchemeMainDispatcher mainDispatcher) {
        // Created first so the same instance can be handed to the main dispatcher and passed to
        // every action constructor below.
        UnitedSchemeSwanAppDispatcher swanAppDispatcher = new UnitedSchemeSwanAppDispatcher();
        // Attached while still empty; every action after this line is registered on this same
        // object, not on mainDispatcher directly.
        mainDispatcher.setDynamicDispatcher("swanAPI", swanAppDispatcher);
        // Extension actions go in before any built-in one. The dispatcher therefore receives
        // registrations in this order: extension, built-in, the debug-only pair when enabled, then
        // read-contacts.
        SwanAppRuntime.getExtensionRuntime().regActions(swanAppDispatcher);
        // Seven actions from the route package start the built-in list; like every action below,
        // each takes swanAppDispatcher as its only constructor argument.
        swanAppDispatcher.regAction(new NavigateToAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new NavigateBackAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SwitchTabAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RedirectToAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ReLaunchAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ExitAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new WebDegradeExit(swanAppDispatcher));
        // Four actions from the navigationbar package: title, colour, and the hide and show
        // loading pair.
        swanAppDispatcher.regAction(new SetNavigationBarTitleAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SetNavigationBarColorAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new HideNavigationBarLoadingAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ShowNavigationBarLoadingAction(swanAppDispatcher));
        // Pull-down-refresh pair; stop is registered before start, and nothing in this method
        // depends on that order.
        swanAppDispatcher.regAction(new StopPullDownRefreshAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new StartPullDownRefreshAction(swanAppDispatcher));
        // Three actions from the www package, covering insert, update and remove of a web view.
        swanAppDispatcher.regAction(new InsertWebViewAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new UpdateWebViewAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RemoveWebViewAction(swanAppDispatcher));
        // The synchronous app-info action from scheme.actions and the location action from its own
        // package.
        swanAppDispatcher.regAction(new GetAppInfoSyncAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new GetLocationAction(swanAppDispatcher));
        // First six canvas actions; the image-data pair from the same canvas.action package is
        // registered further down, so canvas handling is split across two places in this list.
        swanAppDispatcher.regAction(new CanvasInsertAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CanvasRemoveAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CanvasUpdateAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CanvasDrawAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CanvasMeasureTextAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CanvasToTempFilePath(swanAppDispatcher));
        // Audio, background audio and video player actions; the VR video player is registered much
        // later, next to the rewarded video action.
        swanAppDispatcher.regAction(new AudioPlayerAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new AudioBGPlayerAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new VideoPlayerAction(swanAppDispatcher));
        // Console action from core.console and remote debug action from
        // console.debugger.remotedebug; both are registered unconditionally, unlike the debug-only
        // pair below.
        swanAppDispatcher.regAction(new ConsoleAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RemoteDebugAction(swanAppDispatcher));
        // Four saved-file actions from the storage.actions package; GetFileInfoAction from the
        // same package is registered separately, after the chooser actions.
        swanAppDispatcher.regAction(new SaveFileAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new GetSavedFileInfoAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new GetSavedFileListAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RemoveSavedFileAction(swanAppDispatcher));
        // Network status change action from the network package.
        swanAppDispatcher.regAction(new NetworkStatusChangeAction(swanAppDispatcher));
        // Open, close and update actions from the input package.
        swanAppDispatcher.regAction(new OpenInputAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloseInputAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new UpdateInputAction(swanAppDispatcher));
        // Eight actions from the tabbar.action package, covering the bar, its badge, its red dot,
        // its items and its style.
        swanAppDispatcher.regAction(new CloseTabBarAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloseTabBarBadgeAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloseTabBarRedDotAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new OpenTabBarAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new OpenTabBarRedDotAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SetTabBarBadgeAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SetTabBarItemAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SetTabBarStyleAction(swanAppDispatcher));
        // Single map action from the map package.
        swanAppDispatcher.regAction(new MapAction(swanAppDispatcher));
        // Six camera actions: insert, update, remove, take photo, and start and stop recording.
        swanAppDispatcher.regAction(new CameraInsertAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CameraUpdateAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CameraRemoveAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CameraTakePhotoAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CameraStartRecordAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CameraStopRecordAction(swanAppDispatcher));
        // Plain and image cover view component actions.
        swanAppDispatcher.regAction(new CoverViewComponentAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ImageCoverViewComponentAction(swanAppDispatcher));
        // Form id, invoice and address actions, each from its own package.
        swanAppDispatcher.regAction(new GetFormIdAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ChooseInvoiceAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ChooseAddressAction(swanAppDispatcher));
        // Long and short vibrate actions, followed by the brightness action from the system
        // package.
        swanAppDispatcher.regAction(new LongVibrateAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ShortVibrateAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new BrightnessAction(swanAppDispatcher));
        // Animate view action from the view.lottie package, then the scan code action from
        // barcode.
        swanAppDispatcher.regAction(new SwanAppAnimateViewAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ScanCodeAction(swanAppDispatcher));
        // Image, video and album chooser actions from media.chooser.action.
        swanAppDispatcher.regAction(new ChooseImageAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ChooseVideoAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ChooseAlbumAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new GetFileInfoAction(swanAppDispatcher));
        // Phone contact action from contact.action; the read-contacts runtime adds more actions at
        // the end.
        swanAppDispatcher.regAction(new SetPhoneContactAction(swanAppDispatcher));
        // Open, close and update actions from the textarea.action package.
        swanAppDispatcher.regAction(new OpenTextAreaAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloseTextAreaAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new UpdateTextAreaAction(swanAppDispatcher));
        // Memory warning action, then the show and hide loading pair from the interaction package.
        swanAppDispatcher.regAction(new MemoryWarningAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ShowLoadingAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new HideLoadingAction(swanAppDispatcher));
        // Page scroll action from scheme.actions.
        swanAppDispatcher.regAction(new PageScrollToAction(swanAppDispatcher));
        // ScreenshotAction and SwanAppPropertyLogAction are registered only when DEBUG is true;
        // with it false, neither is on the returned dispatcher.
        if (DEBUG) {
            swanAppDispatcher.regAction(new ScreenshotAction(swanAppDispatcher));
            swanAppDispatcher.regAction(new SwanAppPropertyLogAction(swanAppDispatcher));
        }
        // Sub-package preload, synchronous login check, apply update and open app actions from
        // scheme.actions.
        swanAppDispatcher.regAction(new PreloadSubPackageAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new IsLoginSyncAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ApplyUpdateAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new OpenAppAction(swanAppDispatcher));
        // Image-data get and put actions, the second part of the canvas group.
        swanAppDispatcher.regAction(new CanvasGetImageDataAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CanvasPutImageDataAction(swanAppDispatcher));
        // Button component action.
        swanAppDispatcher.regAction(new SwanAppButtonComponentAction(swanAppDispatcher));
        // Five favorite actions; ShowFavoriteGuideAction from the same favorite package is
        // registered separately, a few lines below.
        swanAppDispatcher.regAction(new AddFavoriteAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new DeleteFavoriteAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new GetFavoritesAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CheckIsFavoriteAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new MoveFavoriteToTopAction(swanAppDispatcher));
        // Smart-program navigate-to and navigate-back actions, also from the route package but
        // kept apart from the page routing group above.
        swanAppDispatcher.regAction(new NavigateToSmartProgramAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new NavigateBackSmartProgramAction(swanAppDispatcher));
        // Ad landing page action from adlanding; AdLandingAction and the ad app download action
        // from the same package tree come near the end.
        swanAppDispatcher.regAction(new OpenAdLandingPageAction(swanAppDispatcher));
        // Publish thread action from the extcore.actions package.
        swanAppDispatcher.regAction(new SwanAppPublishThreadAction(swanAppDispatcher));
        // Background colour and background text style actions.
        swanAppDispatcher.regAction(new SetBackgroundColorAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SetBackgroundTextStyle(swanAppDispatcher));
        // Menu button bounding action, then the favorite guide action.
        swanAppDispatcher.regAction(new GetMenuButtonBoundingAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ShowFavoriteGuideAction(swanAppDispatcher));
        // Share, confirm close and menu actions.
        swanAppDispatcher.regAction(new ShareAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new ConfirmCloseAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SwanMenuAction(swanAppDispatcher));
        // Open ad app action from scheme.actions.
        swanAppDispatcher.regAction(new OpenAdAppAction(swanAppDispatcher));
        // Synchronous pair from inlinewidget.swanapi that adds a component to full screen and
        // removes it again.
        swanAppDispatcher.regAction(new AddComponentToFullScreenSyncAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RemoveComponentFromFullScreenSyncAction(swanAppDispatcher));
        // Get and remove actions from the history package.
        swanAppDispatcher.regAction(new GetSwanHistoryAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RMSwanHistoryAction(swanAppDispatcher));
        // VR video player and rewarded video ad actions.
        swanAppDispatcher.regAction(new VrVideoPlayerAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new RewardedVideoAdAction(swanAppDispatcher));
        // Page info post action from page.action.
        swanAppDispatcher.regAction(new PostPageInfoAction(swanAppDispatcher));
        // Five actions from the ai package: AigRequestAction and the cloud request, download,
        // upload and get-URL actions.
        swanAppDispatcher.regAction(new AigRequestAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloudRequestAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloudDownloadAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloudUploadAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new CloudGetURLAction(swanAppDispatcher));
        // System info action from setting.actions.
        swanAppDispatcher.regAction(new GetSysInfoAction(swanAppDispatcher));
        // Ad landing action and ad app download action, the last built-in registrations.
        swanAppDispatcher.regAction(new AdLandingAction(swanAppDispatcher));
        swanAppDispatcher.regAction(new SwanAdAppDownloadAction(swanAppDispatcher));
        // Read-contacts actions are added after all built-in and debug-only ones, so they are the
        // final registrations this dispatcher receives here.
        SwanAppRuntime.getReadContacts().regActions(swanAppDispatcher);
        // Returned after every registration is done; mainDispatcher already holds this same object
        // under "swanAPI".
        return swanAppDispatcher;
    }
}
