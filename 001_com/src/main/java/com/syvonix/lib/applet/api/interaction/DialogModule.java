/*
 * Serves two applet APIs, showModal and showActionSheet, by building a dialog from the JSON
 * parameters and returning the user's choice through the ICallback. invoke dispatches on the event
 * name and creates the shared dialogs list on demand. Each dialog is added to that list after
 * show() and removed by its dismiss listener, so onDestroy can dismiss whatever is still open and
 * then drop the list. A modal reports confirm and cancel flags, plus the typed text when it is
 * editable. An action sheet reports tapIndex, or fails the call through cancelAsFail when it
 * closes without a real selection.
 */
package com.syvonix.lib.applet.api.interaction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet;
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener;
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.utils.ColorUtil;
import com.syvonix.lib.applet.utils.ThemeModeUtil;
import com.syvonix.lib.applet.widget.ModalDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the showModal and showActionSheet APIs.
 */

public class DialogModule extends BaseApi {
    private final Host host;
    /**
     * Dialogs and sheets currently shown. It is null until the first invoke and again after
     * onDestroy. showModal and showActionSheet add to it without a null check, so they depend on
     * invoke having created it.
     */
    private List<Dialog> dialogs;

    public DialogModule(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public String[] apis() {
        return new String[]
                {
                        "showModal",
                        "showActionSheet"
                };
    }

    @Override
    public void invoke(String event, JSONObject param, final ICallback callback) {
        FLog.d("DialogModule", "invoke(" + event + ") param=" + param);
        // Creating the list here rather than in the constructor means a call that arrives after
        // onDestroy set it to null gets a fresh list instead of failing on add.
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        // An event name other than these two is ignored, and the callback is not called.
        if ("showModal".equals(event)) {
            showModal(param, callback);
        } else if ("showActionSheet".equals(event)) {
            showActionSheet(param, callback);
        }
    }

    private void showModal(JSONObject params, final ICallback callback) {
        String title = params.optString("title");
        String content = params.optString("content");
        String placeholderText = params.optString("placeholderText");
        boolean editable = params.optBoolean("editable");
        // showCancel defaults to true when the key is absent. The texts default to the localized
        // cancel and confirm strings. The colors default to an empty string, which leaves the
        // dialog's own colors unchanged.
        boolean showCancel = params.optBoolean("showCancel", true);
        String cancelText = params.optString("cancelText", getContext().getString(R.string.fin_applet_cancel));
        String cancelColor = params.optString("cancelColor", "");
        String confirmText = params.optString("confirmText", getContext().getString(R.string.fin_applet_confirm));
        String confirmColor = params.optString("confirmColor", "");
        final ModalDialog dialog = new ModalDialog(getContext());
        // Neither the back key nor a touch outside closes the modal, so the user has to answer
        // through one of its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setContent(content, editable, placeholderText);
        if (showCancel) {
            if (!TextUtils.isEmpty(cancelColor)) {
                dialog.setCancelColor(cancelColor);
            }
            dialog.setCancelButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel reports {"confirm":false,"cancel":true}. The empty catch keeps
                    // whatever was put before an exception.
                    JSONObject result = new JSONObject();
                    try {
                        result.put("confirm", false);
                        result.put("cancel", true);
                    } catch (JSONException e) {
                    }
                    callback.onSuccess(result);
                }
            });
        } else {
            // With the cancel button hidden, confirm is the only answer the user can give.
            dialog.hideCancelButton();
        }
        if (!TextUtils.isEmpty(confirmColor)) {
            dialog.setConfirmColor(confirmColor);
        }
        // The content key is added only when the dialog is editable. For example, typed text "abc"
        // gives {"confirm":true,"content":"abc","cancel":false}.
        dialog.setConfirmButton(confirmText, new ModalDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String text, boolean editable) {
                JSONObject result = new JSONObject();
                try {
                    result.put("confirm", true);
                    if (editable) {
                        result.put("content", text);
                    }
                    result.put("cancel", false);
                } catch (JSONException e) {
                }
                callback.onSuccess(result);
            }
        });
        // Keeps the list matching what is on screen. The null check covers a dismissal that
        // arrives after onDestroy has cleared the list.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogs != null) {
                    dialogs.remove(dialog);
                }
            }
        });
        dialog.show();
        dialogs.add(dialog);
    }

    @Override
    public void onDestroy() {
        // A null list means nothing was shown, or onDestroy already ran, so a repeated call does
        // nothing. Dismiss listeners that fire after the list is set to null find it null and skip
        // their remove.
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
            dialogs.clear();
            dialogs = null;
        }
    }

    private void showActionSheet(JSONObject params, final ICallback callback) {
        final Context context = getContext();
        final List<BottomSheetMenuItem> items = new ArrayList<>();
        String alertText = params.optString("alertText");
        final JSONArray itemList = params.optJSONArray("itemList");
        // optString without a fallback gives an empty string for a missing key, so the check below
        // skips coloring in that case.
        String itemColor = params.optString("itemColor");
        if (itemList != null) {
            int len = itemList.length();
            SpannableString spanText;
            for (int i = 0; i < len; i++) {
                // Empty entries are skipped, but each kept item retains its original index i as
                // its id, so tapIndex refers to the caller's itemList. For example, with
                // ["a","","b"] the ids are 0 and 2, and cancel gets id 3.
                String str = itemList.optString(i);
                if (!TextUtils.isEmpty(str)) {
                    spanText = new SpannableString(str);
                    if (!itemColor.isEmpty()) {
                        // The span colors the whole item text. Color.BLACK is passed to parseRGBA
                        // as its fallback.
                        spanText.setSpan(new ForegroundColorSpan(ColorUtil.parseRGBA(itemColor, Color.BLACK)), 0, str.length(), 0);
                    }
                    items.add(new BottomSheetMenuItem(context, i, spanText, null));
                }
            }
            // Cancel is appended last, with id equal to the length of itemList. A
            // missing itemList therefore shows no sheet at all, while an empty itemList shows a
            // sheet with only cancel.
            items.add(new BottomSheetMenuItem(context, len, context.getString(R.string.fin_applet_cancel), null));
        }
        // The list is empty only when itemList was absent, because cancel is always appended when
        // itemList exists.
        if (!items.isEmpty()) {
            // The sheet style is taken from the host's UI config together with the context.
            int themeMode = ThemeModeUtil.getBottomSheetStyle(host.getFinAppConfig().getUiConfig(), context);
            BottomSheet.Builder builder = new BottomSheet.Builder(context, themeMode)
                    .setMenuItems(items)
                    .setListener(new BottomSheetListener() {

                        // Set once a real item is chosen, so that the dismissal that follows does
                        // not also report a cancel failure.
                        private boolean handled;

                        @Override
                        public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object object) {
                        }

                        @Override
                        public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem, @Nullable Object object) {
                            JSONObject data = new JSONObject();
                            // Only the cancel item has an id equal to itemList.length(). Choosing
                            // it reports nothing here and leaves handled false, so the dismissal
                            // then fails the call. For example, with three entries, ids 0 to 2
                            // report tapIndex and id 3 is cancel.
                            if (menuItem.getItemId() != itemList.length()) {
                                try {
                                    data.put("tapIndex", menuItem.getItemId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                handled = true;
                                callback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object object, int i) {
                            // Any dismissal that is not preceded by a real item selection ends the
                            // call through cancelAsFail.
                            if (!handled) {
                                CallbackHandlerKt.cancelAsFail(callback);
                            }
                        }
                    });

            if (!TextUtils.isEmpty(alertText)) {
                builder.setTitle(alertText);
            }
            final BottomSheet sheet = builder.create();
            // Uses the same list bookkeeping as the modal, so onDestroy can also close a sheet
            // that is still showing.
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (dialogs != null) {
                        dialogs.remove(sheet);
                    }
                }
            });
            sheet.show();
            dialogs.add(sheet);
        }
    }
}
