/*
 * Turns requests from web content into native prompts: toasts, loading indicators, modal dialogs
 * and bottom action sheets. Toasts and loading indicators share one ToastDialog field and one
 * fragment tag. Modal dialogs are collected in a set, and action sheets are built as AlertDialogs.
 * invokeInner dispatches each action and returns SUCCESS once dispatch finishes; the real outcome
 * reaches the web side later through the request's callback. Toast and loading work is posted to a
 * main-looper handler. The latest request is stored in a field that the shared lifecycle listener
 * reads to tear down the toast when the page is destroyed or changes. dispose dismisses whatever
 * dialogs are still tracked.
 */
package org.brivirel.webviewfeature.prompt;

import app.core.DensityUtils;
import app.core.ToastDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nearme.instant.common.utils.LogUtility;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.NativeInterface;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.utils.WebColorUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows toasts, loading indicators, modal dialogs and action sheets. */
@WebFeatureExtensionAnnotation(
        name = WebPrompt.NAME,
        actions = {
            @ActionAnnotation(name = WebPrompt.ACTION_SHOW_TOAST, mode = Extension.Mode.ASYNC),
            @ActionAnnotation(name = WebPrompt.ACTION_SHOW_LOADING, mode = Extension.Mode.ASYNC),
            @ActionAnnotation(name = WebPrompt.ACTION_HIDE_TOAST, mode = Extension.Mode.ASYNC),
            @ActionAnnotation(name = WebPrompt.ACTION_HIDE_LOADING, mode = Extension.Mode.ASYNC),
            @ActionAnnotation(name = WebPrompt.ACTION_SHOW_MODAL, mode = Extension.Mode.ASYNC),
            @ActionAnnotation(name = WebPrompt.ACTION_SHOW_ACTION_SHEET, mode = Extension.Mode.ASYNC)
        })
@FeatureSchema(
        actions = {
            @APISchema(
                    api = "showToast",
                    objectParam = {
                        @ParamSchema(param = WebPrompt.TITLE),
                        @ParamSchema(
                                param = WebPrompt.ICON,
                                options = {WebPrompt.SUCCESS, WebPrompt.LOADING, WebPrompt.NONE}),
                        @ParamSchema(param = WebPrompt.IMAGE),
                        @ParamSchema(param = WebPrompt.DURATION),
                        @ParamSchema(param = WebPrompt.MASK)
                    }),
            @APISchema(
                    api = "showModal",
                    objectParam = {
                        @ParamSchema(param = WebPrompt.MODAL_TITLE),
                        @ParamSchema(param = WebPrompt.CONTENT),
                        @ParamSchema(param = WebPrompt.SHOW_CANCEL),
                        @ParamSchema(param = WebPrompt.CANCEL_TEXT),
                        @ParamSchema(param = WebPrompt.CANCEL_COLOR),
                        @ParamSchema(param = WebPrompt.CONFIRM_TEXT),
                        @ParamSchema(param = WebPrompt.CONFIRM_COLOR)
                    },
                    successValue = {WebPrompt.CONFIRM, WebPrompt.CANCEL}),
            @APISchema(
                    api = "showLoading",
                    objectParam = {@ParamSchema(param = WebPrompt.TITLE), @ParamSchema(param = WebPrompt.MASK)}),
            @APISchema(
                    api = "showActionSheet",
                    objectParam = {@ParamSchema(param = WebPrompt.ITEM_LIST), @ParamSchema(param = WebPrompt.ITEM_COLOR)},
                    successValue = WebPrompt.TAP_INDEX),
            @APISchema(api = "hideToast"),
            @APISchema(api = "hideLoading")
        })
public class WebPrompt extends WebFeatureExtension {
    public static final String SHOW_CANCEL = "showCancel";
    public static final String CANCEL_TEXT = "cancelText";
    public static final String CANCEL_COLOR = "cancelColor";
    public static final String CONFIRM_TEXT = "confirmText";
    public static final String CONFIRM_COLOR = "confirmColor";
    public static final String ITEM_LIST = "itemList";
    public static final String ITEM_COLOR = "itemColor";
    public static final String SUCCESS = "success";
    public static final String LOADING = "loading";
    public static final String NONE = "none";
    public static final String CONFIRM = "confirm";
    public static final String CANCEL = "cancel";
    public static final String TAP_INDEX = "tapIndex";
    public static final String TAG = "WebPrompt";
    public static final String NAME = "system.webprompt";
    public static final String TOAST_TAG = "webprompt_toast";
    public static final String LOADING_TAG = "webprompt_loading";
    public static final String MODAL_TAG = "webprompt_modal";
    public static final String ACTION_SHOW_TOAST = "showToast";
    public static final String ACTION_SHOW_LOADING = "showLoading";
    public static final String ACTION_HIDE_TOAST = "hideToast";
    public static final String ACTION_HIDE_LOADING = "hideLoading";
    public static final String ACTION_SHOW_MODAL = "showModal";
    public static final String ACTION_SHOW_ACTION_SHEET = "showActionSheet";

    public static final String TITLE = "title";
    public static final String ICON = "icon";
    public static final String IMAGE = "image";
    public static final String DURATION = "duration";
    public static final String MASK = "mask";

    public static final String MODAL_TITLE = "title";
    public static final String CONTENT = "content";

    // Holds the latest request from showToast, showLoading or showModal. ShowToastTask reads it
    // when it runs on the handler, not when it is posted, and the lifecycle listener reads it to
    // find the native interface.
    public Request request;

    // Bound to the main looper so posted tasks create and dismiss dialogs on the UI thread.
    public Handler handler = new Handler(Looper.getMainLooper());
    // Pending task that dismisses the current toast after its duration
    public Runnable hideRunnable;

    // Holds the toast or loading dialog currently shown, or null when none is tracked.
    public ToastDialog toastDialog;
    // Copy-on-write, so the loops in dispose and dismissModals iterate over a snapshot while the
    // set is cleared or extended.
    public Set<ModalDialog> dialogs = new CopyOnWriteArraySet<>();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        // The action name selects a handler. Each handler reports its own result through the
        // request callback.
        String action = request.getAction();
        // A null or empty action is only logged, and the request still gets the SUCCESS return
        // below.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case ACTION_SHOW_TOAST:
                    showToast(request);
                    break;
                case ACTION_SHOW_LOADING:
                    showLoading(request);
                    break;
                case ACTION_HIDE_TOAST:
                    hideToast(request);
                    break;
                case ACTION_HIDE_LOADING:
                    hideLoading(request);
                    break;
                case ACTION_SHOW_MODAL:
                    showModal(request);
                    break;
                case ACTION_SHOW_ACTION_SHEET:
                    showActionSheet(request);
                    break;
                // Unknown actions are ignored and also return SUCCESS.
                default:
                    break;
            }
        } else {
            Log.w(TAG, "action is null.");
        }
        // This is the immediate return value. Any JSONException thrown by a handler leaves the
        // method before this line.
        return Response.SUCCESS;
    }

    public final void showToast(final Request request) throws JSONException {
        this.request = request;
        NativeInterface nativeInterface = request.getNativeInterface();
        final Activity activity = nativeInterface.getActivity();
        // A finishing activity gets ERROR at once, and no task is posted.
        if (activity.isFinishing()) {
            this.request.getCallback().callback(Response.ERROR);
            return;
        }

        // The UI work is deferred to the main thread, and ShowToastTask sends the success or error
        // callback itself.
        handler.post(new ShowToastTask(this, activity));

        nativeInterface = this.request.getNativeInterface();
        if (nativeInterface != null) {
            // Registers the shared listener so that a page destroy or page change dismisses the
            // toast and drops pending handler work.
            nativeInterface.addLifecycleListener(lifecycleListener);
        } else {
            Log.w(TAG, "nativeInterface is null.");
        }
    }

    public final void hideToast(final Request request) throws JSONException {
        NativeInterface nativeInterface = request.getNativeInterface();
        Activity activity = nativeInterface.getActivity();
        // A missing or finishing activity gets ERROR and nothing is dismissed.
        if (activity == null || (activity != null && activity.isFinishing())) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        if (activity != null) {
            // The dismiss runs on the UI thread before SUCCESS is sent, so the callback arrives
            // only after the toast is gone.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            dismissToast(activity, TOAST_TAG);
                            request.getCallback().callback(Response.SUCCESS);
                        }
                    });
        }
    }

    private void showLoading(Request request) throws JSONException {
        // Set before posting so the lifecycle listener can reach the native interface.
        this.request = request;
        // Final copies let the posted runnable capture the request and activity.
        final Request req = request;
        Activity activity = request.getNativeInterface().getActivity();
        if (activity.isFinishing()) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        final Activity ac = activity;
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (ac == null) {
                            Log.e(TAG, "showLoading failed activity : " + ac);
                            return;
                        }
                        // Any toast or earlier loading indicator is removed first, because both
                        // use the same tag and field.
                        dismissToast(ac, TOAST_TAG);
                        String title = "";
                        boolean mask = false;
                        try {
                            JSONObject jsonObject = req.getJSONParams();
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                key = key.intern();
                                // Only title and mask are read. An icon, image or duration passed
                                // here is ignored.
                                switch (key) {
                                    case TITLE:
                                        title = jsonObject.getString(TITLE);
                                        break;
                                    case MASK:
                                        mask = jsonObject.getBoolean(MASK);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "showLoading failed:" + e);
                            // On a type error the request gets an error response and no loading
                            // dialog is shown.
                            req.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "showLoading failed"));
                            return;
                        }

                        // No duration or hide task is set, so the indicator stays until
                        // hideLoading, hideToast, a new toast or a lifecycle event removes it.
                        ToastDialog loading = new ToastDialog();
                        loading.setTitle(title)
                                .setIcon(LOADING)
                                .setMask(mask)
                                .show(ac.getFragmentManager(), TOAST_TAG);
                        // Stored in the shared field so that dismissToast finds and removes it.
                        toastDialog = loading;
                        req.getCallback().callback(Response.SUCCESS);
                    }
                });

        NativeInterface nativeInterface = this.request.getNativeInterface();
        if (nativeInterface != null) {
            nativeInterface.addLifecycleListener(lifecycleListener);
        } else {
            Log.w(TAG, "nativeInterface is null.");
        }
    }

    private void hideLoading(final Request request) throws JSONException {
        NativeInterface nativeInterface = request.getNativeInterface();
        Activity activity = nativeInterface.getActivity();
        if (activity == null || (activity != null && activity.isFinishing())) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        if (activity != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Loading uses TOAST_TAG, so this removes a plain toast as well, just
                            // as hideToast removes a loading indicator.
                            dismissToast(activity, TOAST_TAG);
                            request.getCallback().callback(Response.SUCCESS);
                        }
                    });
        }
    }

    public final void showModal(final Request request) throws JSONException {
        NativeInterface nativeInterface = request.getNativeInterface();
        final Activity activity = nativeInterface.getActivity();
        if (activity.isFinishing()) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        // Stored only after the finishing check, so a rejected call leaves the earlier request in
        // place.
        this.request = request;
        JSONObject jsonParams = request.getJSONParams();
        String title = "";
        String content = "";
        // The cancel button is shown unless the request passes showCancel as false.
        boolean showCancel = true;
        String cancelText = "";
        String cancelColor = "";
        String confirmText = "";
        String confirmColor = "";

        // Parsing runs on the calling thread. A wrong-typed value throws out of showModal before
        // any dialog is built.
        Iterator<String> keys = jsonParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            key = key.intern();
            switch (key) {
                case MODAL_TITLE:
                    title = jsonParams.getString(MODAL_TITLE);
                    break;
                case CONTENT:
                    content = jsonParams.getString(CONTENT);
                    break;
                case SHOW_CANCEL:
                    showCancel = jsonParams.getBoolean(SHOW_CANCEL);
                    break;
                case CANCEL_TEXT:
                    cancelText = jsonParams.getString(CANCEL_TEXT);
                    break;
                case CANCEL_COLOR:
                    cancelColor = jsonParams.getString(CANCEL_COLOR);
                    break;
                case CONFIRM_TEXT:
                    confirmText = jsonParams.getString(CONFIRM_TEXT);
                    break;
                case CONFIRM_COLOR:
                    confirmColor = jsonParams.getString(CONFIRM_COLOR);
                    break;
            }
        }

        ModalDialog modalDialog = new ModalDialog();
        modalDialog
                .setTitle(title)
                .setContent(content)
                .setShowCancel(showCancel)
                .setCancelText(cancelText)
                .setCancelColor(cancelColor)
                .setConfirmText(confirmText)
                .setConfirmColor(confirmColor)
                .setListener(
                        new CustomBaseDialog.OnDialogActionListener() {
                            @Override
                            public void onResult(boolean confirm) {
                                try {
                                    JSONObject result = new JSONObject();
                                    if (confirm) {
                                        result.put(CONFIRM, true);
                                    } else {
                                        result.put(CANCEL, true);
                                    }

                                    request.getCallback().callback(new Response(result));
                                } catch (JSONException e) {
                                    request.getCallback().callback(new Response(Response.ERROR));
                                }
                            }
                        })
                .show(activity.getFragmentManager(), MODAL_TAG);
        // Tracked so that dispose and dismissModals can close it.
        dialogs.add(modalDialog);

        nativeInterface = this.request.getNativeInterface();
        if (nativeInterface != null) {
            // The shared listener only tears down the toast. Modals are closed through dispose or
            // dismissModals.
            nativeInterface.addLifecycleListener(lifecycleListener);
        } else {
            Log.w(TAG, "nativeInterface is null.");
        }
    }

    public final void showActionSheet(Request request) throws JSONException {
        NativeInterface nativeInterface = request.getNativeInterface();
        final Activity activity = nativeInterface.getActivity();
        if (activity.isFinishing()) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        JSONObject jsonParams = request.getJSONParams();
        // optJSONArray yields null when the key is missing or is not an array. The next check
        // treats that like an empty list.
        JSONArray jsonItemList = jsonParams.optJSONArray(ITEM_LIST);
        boolean result = (jsonItemList != null && jsonItemList.length() > 0);
        if (result == false) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "itemList should have at least 1 item."));
            return;
        } else {
            Log.d(TAG, "jsonItemList is not null,keep running.");
        }

        int jsonItemListLength = jsonItemList.length();
        // At most six items are accepted. Seven items are rejected with an error, while six pass.
        if (jsonItemListLength > 6) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "itemList's length is More than 6."));
            return;
        } else {
            Log.d(TAG, "jsonItemList's length is " + jsonItemListLength + ",keep running.");
        }

        String[] itemList = new String[jsonItemListLength];
        for (int i = 0; i < jsonItemListLength; i++) {
            itemList[i] = jsonItemList.getString(i);
        }

        // optString yields an empty string when the key is absent, and the adapter then keeps the
        // layout's own text color.
        String itemColor = jsonParams.optString(ITEM_COLOR);

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        // A tap reports its index through ClickListener. Dismissing the sheet without a choice
        // reports an error through CancelListener.
        builder.setAdapter(
                new ActionSheetAdapter(activity, itemList, itemColor),
                new ClickListener(request.getCallback()));
        builder.setOnCancelListener(new CancelListener(request.getCallback()));
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = builder.create();
                        // Each sheet gets its own listener that closes this dialog if the page is
                        // destroyed.
                        final LifecycleListener lifecycleListener =
                                new LifecycleListener() {
                                    @Override
                                    public void onDestroy() {
                                        dialog.dismiss();
                                    }
                                };
                        request.getNativeInterface().addLifecycleListener(lifecycleListener);
                        // The per-sheet listener is removed when the sheet closes for any reason,
                        // so it does not outlive its dialog.
                        dialog.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        request.getNativeInterface()
                                                .removeLifecycleListener(lifecycleListener);
                                    }
                                });
                        dialog.show();

                        // The window attributes are changed only after show().
                        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        // Sets a fixed 328dp width converted to pixels and a height that wraps the
                        // content. With bottom gravity, y lifts the sheet 16dp above the bottom
                        // edge.
                        layoutParams.width = DensityUtils.dpToPx(activity, 328.0F);
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.y = DensityUtils.dpToPx(activity, 16.0F);
                        dialog.getWindow().setAttributes(layoutParams);
                    }
                });
    }

    @Override
    public void dispose(boolean isAbnormal) {
        super.dispose(isAbnormal);

        // Each modal is dismissed in its own try block, so a NullPointerException from one does
        // not stop the others.
        for (ModalDialog dialog : dialogs) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (NullPointerException e) {
                LogUtility.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        // The set is cleared after the loop so that dismissed dialogs are no longer tracked.
        dialogs.clear();

        if (null != toastDialog) {
            try {
                toastDialog.dismissAllowingStateLoss();
            } catch (NullPointerException e) {
                LogUtility.e(TAG, e.toString());
            }
            toastDialog = null;
        }
        // Only the reference is dropped here. Together with clearing request, this leaves the
        // lifecycle listener nothing to act on.
        hideRunnable = null;
        request = null;
    }

    // Works in two passes: first the dialog held in the field, then any fragment still registered
    // under the tag, which also catches a dialog the field no longer points at.
    public final void dismissToast(Activity activity, String tag) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (null != toastDialog) {
                    toastDialog.dismissAllowingStateLoss();
                    activity
                            .getFragmentManager()
                            .beginTransaction()
                            .remove(toastDialog)
                            .commitAllowingStateLoss();
                    // Runs the removal immediately, so a toast shown with the same tag right
                    // afterwards does not find the old fragment.
                    activity.getFragmentManager().executePendingTransactions();
                    toastDialog = null;
                }

                Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                    activity
                            .getFragmentManager()
                            .beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                    activity.getFragmentManager().executePendingTransactions();
                }
            }
            // The pending hide task is cancelled even when the activity is gone or finishing.
            if (hideRunnable != null && handler != null) {
                handler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
        } catch (Exception e) {
            Log.w(TAG, "catch unexpected FragmentManager error.");
        }
    }

    // Removes every tracked modal and clears the set, but only while the activity is alive.
    // Otherwise the set is kept.
    public final void dismissModals(Activity activity, String tag) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (dialogs != null) {
                    for (ModalDialog dialog : dialogs) {
                        // Dismisses the dialog and then removes it through a transaction that runs
                        // at once.
                        dialog.dismissAllowingStateLoss();
                        activity
                                .getFragmentManager()
                                .beginTransaction()
                                .remove(dialog)
                                .commitAllowingStateLoss();
                        activity.getFragmentManager().executePendingTransactions();
                    }
                    dialogs.clear();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "catch unexpected FragmentManager error.");
        }
    }

    public static class ClickListener implements DialogInterface.OnClickListener {
        public Callback callback;

        public ClickListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Negative values are DialogInterface button identifiers rather than list rows, so
                // they are reported as an error.
                if (which < 0) {
                    Log.d(TAG, "top index error " + which);
                    callback.callback(new Response(Response.CODE_GENERIC_ERROR, "top index error"));
                    return;
                } else {
                    jsonObject.put(TAP_INDEX, which);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callback.callback(new Response(jsonObject));
        }
    }

    public static class CancelListener implements DialogInterface.OnCancelListener {

        public Callback callback;

        public CancelListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Back presses and touches outside the sheet cancel it, and the request gets a generic
            // error.
            callback.callback(new Response(Response.CODE_GENERIC_ERROR, "fail cancel"));
        }
    }

    public static class ActionSheetAdapter extends ArrayAdapter<CharSequence> {
        public String color;

        public ActionSheetAdapter(Context context, CharSequence[] items, String color) {
            // Each row uses the action-sheet item layout, and items are bound to its item_text
            // view.
            super(context, R.layout.action_sheet_array_item, R.id.item_text, items);
            this.color = color;
        }

        @Override
        public @NonNull View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(R.id.item_text);
            View divideLine = view.findViewById(R.id.divide_line);

            // The last item has no divider below it
            if (position == (getCount() - 1)) {
                divideLine.setVisibility(View.GONE);
            } else {
                divideLine.setVisibility(View.VISIBLE);
            }

            // An empty color keeps the layout's default text color. Otherwise the string is parsed
            // with WebColorUtil and applied to each row.
            if (!TextUtils.isEmpty(color)) {
                textView.setTextColor(WebColorUtil.parseColor(color));
            }

            return view;
        }
    }

    // Dismisses the toast and drops pending callbacks when the page goes away
    public LifecycleListener lifecycleListener =
            new LifecycleListener() {
                @Override
                public void onDestroy() {
                    // Without a stored request there is no native interface to use, so only the
                    // handler and field cleanup below still run.
                    if (getRequest() != null) {
                        NativeInterface nativeInterface = getRequest().getNativeInterface();
                        if (nativeInterface != null) {
                            // The activity comes from checkActivity, and dismissToast skips the
                            // fragment work if it is null or finishing.
                            Activity activity = nativeInterface.checkActivity(nativeInterface.getActivity());

                            dismissToast(activity, TOAST_TAG);

                            // The listener removes itself, and it is added again on the next
                            // showToast, showLoading or showModal.
                            nativeInterface.removeLifecycleListener(this);
                        } else {
                            Log.w(TAG, "ondestroy native interface is null, do nothing.");
                        }
                    } else {
                        Log.w(TAG, "ondestroy request is null, do nothing.");
                    }

                    if (handler != null) {
                        // A null token clears every pending runnable on this handler, including
                        // queued ShowToastTask, loading tasks and hide tasks.
                        handler.removeCallbacksAndMessages(null);
                    }
                    // The field is cleared even when the dismiss above was skipped.
                    setToastDialog(null);
                    super.onDestroy();
                }

                @Override
                public void onPageChange() {
                    if (getRequest() != null) {
                        NativeInterface nativeInterface = getRequest().getNativeInterface();
                        if (nativeInterface != null) {
                            Activity activity = nativeInterface.checkActivity(nativeInterface.getActivity());

                            dismissToast(activity, TOAST_TAG);

                            // The listener removes itself after the toast is dismissed, as it does
                            // on destroy.
                            nativeInterface.removeLifecycleListener(this);
                        } else {
                            Log.w(TAG, "onPageChange native interface is null, do nothing.");
                        }
                    } else {
                        Log.w(TAG, "onpagechange request is null, do nothing.");
                    }

                    if (handler != null) {
                        // Drops every queued show and hide task, so nothing from the old page
                        // appears on the new one.
                        handler.removeCallbacksAndMessages(null);
                    }
                    setToastDialog(null);
                    super.onPageChange();
                }
            };

    protected Request getRequest() {
        return request;
    }

    // Returns its argument so the call can be used inline. Passing null clears the tracked toast
    // without dismissing it.
    public ToastDialog setToastDialog(ToastDialog toastDialog) {
        this.toastDialog = toastDialog;
        return toastDialog;
    }
}
