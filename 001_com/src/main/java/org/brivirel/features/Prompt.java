package org.brivirel.features;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.prompt: a toast, a dialog of up to three buttons answering the tapped button's index, a
 * context menu answering the tapped item's index, and a loading indicator over the page. The keys
 * message, duration (1 for long), title, buttons (each with text), itemList and index are chosen here
 * (the JS side is not in the tree); a dialog or menu dismissed without a choice answers CANCEL.
 */
@FeatureExtensionAnnotation(
        name = Prompt.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Prompt.ACTION_SHOW_TOAST, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Prompt.ACTION_SHOW_DIALOG, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Prompt.ACTION_SHOW_CONTEXT_MENU, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Prompt.ACTION_SHOW_LOADING, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Prompt.ACTION_HIDE_LOADING, mode = Extension.Mode.SYNC)
        })
public class Prompt extends FeatureExtension {
    public static final String FEATURE_NAME = "system.prompt";
    public static final String ACTION_SHOW_TOAST = "showToast";
    public static final String ACTION_SHOW_DIALOG = "showDialog";
    public static final String ACTION_SHOW_CONTEXT_MENU = "showContextMenu";
    public static final String ACTION_SHOW_LOADING = "showLoading";
    public static final String ACTION_HIDE_LOADING = "hideLoading";

    private ProgressDialog loading;

    @Override
    public Response invokeInner(final Request request) throws Exception {
        final Activity activity = request.getNativeInterface().getActivity();
        final JSONObject params = request.getJSONParams() == null ? new JSONObject() : request.getJSONParams();
        switch (request.getAction()) {
            case ACTION_SHOW_TOAST:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, params.optString("message"),
                                params.optInt("duration") == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                });
                return Response.SUCCESS;
            case ACTION_SHOW_DIALOG:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray buttons = params.optJSONArray("buttons");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(params.optString("title"))
                                .setMessage(params.optString("message"))
                                .setOnCancelListener(cancelListener(request));
                        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
                        for (int i = 0; buttons != null && i < Math.min(buttons.length(), which.length); i++) {
                            JSONObject button = buttons.optJSONObject(i);
                            DialogInterface.OnClickListener listener = indexListener(request, i);
                            String text = button == null ? "" : button.optString("text");
                            if (which[i] == DialogInterface.BUTTON_POSITIVE) {
                                builder.setPositiveButton(text, listener);
                            } else if (which[i] == DialogInterface.BUTTON_NEGATIVE) {
                                builder.setNegativeButton(text, listener);
                            } else {
                                builder.setNeutralButton(text, listener);
                            }
                        }
                        builder.show();
                    }
                });
                return Response.SUCCESS;
            case ACTION_SHOW_CONTEXT_MENU:
                JSONArray items = params.optJSONArray("itemList");
                final String[] texts = new String[items == null ? 0 : items.length()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = items.optString(i);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setItems(texts, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        answerIndex(request, which);
                                    }
                                })
                                .setOnCancelListener(cancelListener(request))
                                .show();
                    }
                });
                return Response.SUCCESS;
            case ACTION_SHOW_LOADING:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        loading = ProgressDialog.show(activity, null, params.optString("message"), true, false);
                    }
                });
                return Response.SUCCESS;
            case ACTION_HIDE_LOADING:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                            loading = null;
                        }
                    }
                });
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private static DialogInterface.OnClickListener indexListener(final Request request, final int index) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answerIndex(request, index);
            }
        };
    }

    private static DialogInterface.OnCancelListener cancelListener(final Request request) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                request.getCallback().callback(Response.CANCEL);
            }
        };
    }

    private static void answerIndex(Request request, int index) {
        try {
            JSONObject result = new JSONObject();
            result.put("index", index);
            request.getCallback().callback(new Response(result));
        } catch (JSONException e) {
            request.getCallback().callback(Response.ERROR);
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
