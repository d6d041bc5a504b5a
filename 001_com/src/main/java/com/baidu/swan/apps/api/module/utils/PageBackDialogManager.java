/*
 * Stores, per mini-program page, an optional back-confirmation dialog setup and shows that dialog
 * when a back press is intercepted. Setups live in one process-wide singleton map keyed by app id
 * plus the current page, so put, get and remove always act on whichever page is current at call
 * time. showPageBackModal looks up the current page's entry and, if there is one, posts the dialog
 * to the UI thread. Choosing the confirm-back button removes the entry and then replays the back
 * press on the activity.
 */
package com.baidu.swan.apps.api.module.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.res.widget.dialog.SwanAppAlertDialog;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.decorate.SwanAppDialogDecorate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 返回确认弹窗统一管理类
 */
public class PageBackDialogManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile PageBackDialogManager instance;

    /**
     * Shared by all pages of the app. It is a concurrent map, so API-side puts and removals from
     * dialog clicks on the UI thread need no extra locking.
     */
    public ConcurrentHashMap<String, PageBackDialogModal> backDialogModal = new ConcurrentHashMap<>();

    private PageBackDialogManager() {


    }


    /**
     * Double-checked locking: the volatile field makes sure a thread that skips the synchronized
     * block still sees a fully built instance.
     */
    public static PageBackDialogManager getInstance() {
        if (instance == null) {
            synchronized (PageBackDialogManager.class) {
                if (instance == null) {
                    instance = new PageBackDialogManager();
                }
            }
        }
        return instance;
    }



    /**
     * The two parts are joined with no separator. Because the key depends on the page that is
     * current at call time, callers must put, get and remove while the intended page is on top.
     */
    private String getPageBackModalKey() {
        return Swan.get().getAppId() + SwanAppUtils.getCurSwanAppPageParam().buildPageAndQuery();
    }

    private void showBackDialog(final int containerType, final PageBackDialogModal dialogModel) {
        SwanAppLog.i("SwanApp", "showBackDialog");
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ISwanFrameContainer frameContainer = Swan.get().getSwanFrameContainer();
                // Gives up quietly if the frame container is missing, finishing or destroyed, so
                // no dialog is attached to a window that is going away. showPageBackModal has
                // already returned true by then.
                if (frameContainer == null || frameContainer.isContainerFinishing() || frameContainer.isContainerDestroyed()) {
                    return;
                }
                final Activity activity = Swan.get().getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                SwanAppAlertDialog.Builder builder = new SwanAppAlertDialog.Builder(activity);

                // Each color setter receives the setup's color string and a color resource, which
                // is used as the fallback.
                builder.setTitle(dialogModel.getTitle())
                        .setTitleColor(dialogModel.getTitleColor(), R.color.aiapps_dialog_title_text_color)
                        .setMessage(dialogModel.getContent())
                        .setMessageColor(dialogModel.getContentColor(), R.color.aiapps_box_dialog_message_text_color)
                        .setDecorate(new SwanAppDialogDecorate())
                        .setCancelable(true)
                        .setNegativeTextColor(dialogModel.getConfirmBackColor(), R.color.aiapps_modal_cancel_color)

                        .setNegativeButton(dialogModel.getConfirmBackText(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // The entry is removed before the back press is replayed, so a
                                // lookup made during that back press finds no setup for this page.
                                removeBackDialogModal();
                                // SwanAppActivity receives the container type that raised the
                                // dialog, so the replayed back press goes to the same container.
                                if (activity instanceof SwanAppActivity) {
                                    ((SwanAppActivity) activity).onBackPressed(containerType);
                                } else if (activity != null) {
                                    activity.onBackPressed();
                                }
                            }
                        })
                        .setPositiveTextColor(dialogModel.getCancelBackColor(), R.color.aiapps_modal_confirm_color)

                        .setPositiveButton(dialogModel.getCancelBackText(), null);
                // The cancel-back button has no listener, so it and a tap outside the dialog only
                // dismiss it. The entry stays, and the next back press asks again.
                builder.show();
            }

        });
    }

    public PageBackDialogModal getBackDialogModal() {
        return backDialogModal.get(getPageBackModalKey());
    }

    public void putBackDialogModal(PageBackDialogModal dialogModel) {
        backDialogModal.put(getPageBackModalKey(), dialogModel);
    }

    public void removeBackDialogModal() {
        backDialogModal.remove(getPageBackModalKey());
    }


    /**
     * Returns true as soon as the dialog is scheduled, even though the UI runnable may still give
     * up. The caller should treat the back press as consumed.
     */
    public boolean showPageBackModal(int type) {
        PageBackDialogModal dialogModel = getBackDialogModal();
        if (dialogModel != null) {
            showBackDialog(type, dialogModel);
            return true;
        }
        return false;
    }
}
