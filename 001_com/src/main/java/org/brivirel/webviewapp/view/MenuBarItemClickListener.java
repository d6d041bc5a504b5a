/*
 * Handles a click on one item of a PageView's menu-bar dialog. When point tips are on, it first
 * clears the red-point marker for that item, counts down the shared static PageView point counter,
 * and hides the menubar point image once the counter reaches zero. It then offers the click to the
 * SystemOperationProvider together with a ShortcutClickCallback. Only when the provider returns
 * false does it handle the click itself, by matching the title against the share, about and home
 * labels or the content against the shortcut marker. Shortcut creation reports back through
 * ShortcutStatusCallback, which reads and writes the same PageView shortcut flags.
 */
package org.brivirel.webviewapp.view;

import app.core.MenubarItem;
import app.core.Page2;
import app.core.PageManager;
import app.core.SystemOperationProvider;
import app.core.WebExtensionManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import org.brivirel.common.utils.MenubarUtils;
import org.brivirel.component.view.BaseTitleDialog;
import org.brivirel.component.view.MenubarView;
import org.brivirel.runtime.R;

public class MenuBarItemClickListener implements BaseTitleDialog.MenuBarClickCallback {
    public final PageView pageView;
    public final MenubarView menubarView;
    public final SystemOperationProvider sysOpProvider;
    public final Context context;
    /**
     * The share, about and home labels are compared with the clicked title by calling equals on
     * them, so they must be non-null or a click that reaches the local dispatch throws.
     */
    public final String shareContent;
    public final Map shareParams;
    public final String aboutContent;
    public final String homeContent;

    public MenuBarItemClickListener(PageView pageView, MenubarView menubarView, SystemOperationProvider sysOpProvider, Context context, String shareContent, Map shareParams, String aboutContent, String homeContent) {
        this.pageView = pageView;
        this.menubarView = menubarView;
        this.sysOpProvider = sysOpProvider;
        this.context = context;
        this.shareContent = shareContent;
        this.shareParams = shareParams;
        this.aboutContent = aboutContent;
        this.homeContent = homeContent;
    }

    @Override
    public void onMenuBarItemClick(int position, String title, String content, MenubarItem menubarItem) {
        // menubarItem must be non-null here because its content and point flag are read. The
        // stored point status is refreshed for any item while points remain, but the counter only
        // drops for an item that showed a point.
        if (pageView.showPointTip && PageView.pointCount > 0 && menubarItem != null) {
            Context hybridContext = pageView.getHybridContext();
            MenubarUtils.refreshMenubarPointStatus(hybridContext, menubarItem.getContent());
            if (menubarItem.isShowPoint()) {
                PageView.decrementPointCount();
                // With a count of 1 this click brings it to 0, so the indicator image is hidden
                // and the "menubar_point_menu_status" value is stored as false. Clicks after that
                // skip this block because the outer check needs pointCount > 0.
                if (PageView.pointCount <= 0) {
                    if (menubarView != null) {
                        ImageView iv = menubarView.findViewById(R.id.menubar_point_iv);
                        if (iv != null) {
                            iv.setVisibility(View.GONE);
                        }
                    }
                    MenubarUtils.setMenubarValue(hybridContext, "menubar_point_menu_status", false);
                }
            }
        }
        // The provider gets the first chance at the click. A true result means it consumed the
        // click and nothing below runs. The extension manager argument is null when the PageView
        // has no hybridManager.
        if (!sysOpProvider.handleMenubarItemClick(context, position, title, menubarItem,
                pageView.appInfo, null,
                pageView.shareParamsMap, pageView.hybridManager != null ? pageView.hybridManager.getExtensionManager() : null,
                new ShortcutClickCallback(this, menubarItem))) {
            // Sharing needs both an extension manager and a non-empty current page path. The path
            // is only checked and is not passed to startShare.
            if (shareContent.equals(title)) {
                WebExtensionManager webExtensionManager = null;
                if (this.pageView.hybridManager != null) {
                    webExtensionManager = this.pageView.hybridManager.getExtensionManager();
                }
                if (webExtensionManager == null) {
                    Log.e("PageView", "showMenuDialog onMenuBarItemClick startShare extensionManager is null.");
                    return;
                }
                Page2 currentPage = this.pageView.getPage();
                String path = currentPage != null ? currentPage.getPath() : "";
                if (TextUtils.isEmpty(path)) {
                    Log.e("PageView", "showMenuDialog pagePath  is empty.");
                    return;
                }
                MenubarUtils.startShare(this.shareParams, this.pageView.shareParamsMap, null, webExtensionManager, null);
            } else if ("menubar_shortcut_img".equals(content)) {
                if (this.pageView.shortcutEnabled && this.pageView.shortcutInstalled) {
                    if (this.menubarView != null && this.context != null) {
                        this.menubarView.updateMenuData(1, menubarItem.getName(), position, this.context.getResources().getString(R.string.menubar_dlg_already_added_shortcut));
                        return;
                    }
                    return;
                }
                WebExtensionManager webExtensionManager2 = null;
                if (this.pageView.hybridManager != null) {
                    webExtensionManager2 = this.pageView.hybridManager.getExtensionManager();
                }
                if (webExtensionManager2 == null) {
                    Log.e("PageView", "showMenuDialog onMenuBarItemClick createShortCut extensionManager is null.");
                    return;
                }
                // The result of createShortCut arrives through ShortcutStatusCallback, which
                // stores the installed flag and relabels this same position.
                MenubarUtils.createShortCut(null, new ShortcutStatusCallback(this, menubarItem, position), webExtensionManager2);
            } else if (this.aboutContent.equals(title)) {
                if (this.pageView.hybridManager != null) {
                    PageManager webPageManager = this.pageView.hybridManager.getPageManager();
                    if (webPageManager != null) {
                        webPageManager.openAboutPage();
                    } else {
                        Log.e("PageView", "onMenubarClickCallback goAboutPage webPageManager is null.");
                    }
                } else {
                    Log.e("PageView", "onMenubarClickCallback goAboutPage mHybridManager is null.");
                }
            } else if (this.homeContent.equals(title)) {
                if (this.pageView.hybridManager != null) {
                    PageManager webPageManager2 = this.pageView.hybridManager.getPageManager();
                    if (webPageManager2 != null) {
                        webPageManager2.navigateHome();
                    } else {
                        Log.e("PageView", "onMenubarClickCallback goHomePage webPageManager is null.");
                    }
                } else {
                    Log.e("PageView", "onMenubarClickCallback goHomePage mHybridManager is null.");
                }
            } else {
                // Any title matching none of the labels is logged and otherwise ignored.
                Log.e("PageView", "onMenubarClickCallback no consume content : " + title);
            }
        }
    }
}
