/*
 * Shows a centered confirm dialog through QGDialogBuilder and routes its buttons to an
 * AlertDialogListener. The show is skipped when the Activity host is unusable or the tap is a
 * repeat.
 */
package com.nearme.play.battle.component.dialog.delete;

import android.app.Activity;
import android.content.Context;

import com.nearme.play.battle.sdk.utils.ClickHelper;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;

public final class DeleteDialogHelper {

    public static void showCenterDialog(Context context, String title, String deleteText
            , String cancelText, final AlertDialogListener deleteCallBack) {
        QGDialogBuilder builder = new QGDialogBuilder(context)
                .setTitle(title)
                .setNegativeButton(deleteText, (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (deleteCallBack != null) {
                        deleteCallBack.onSure();
                    }
                }).setPositiveButton(cancelText, (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (deleteCallBack != null) {
                        deleteCallBack.onCancel();
                    }
                });

        // Non-Activity contexts skip these checks. An Activity that is finishing, destroyed or has
        // an inactive window returns without showing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            if (activity.isDestroyed()) {
                return;
            }

            if (!activity.getWindow().isActive()) {
                return;
            }
        }

        // This is checked only after the host passes; a repeat tap drops the built dialog unshown.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        builder.show();
    }
}
