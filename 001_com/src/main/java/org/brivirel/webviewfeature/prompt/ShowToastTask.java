/*
 * Runs on the owner's main-looper handler and replaces whatever toast is showing with a new one
 * described by the owner's current request. It clears the old toast, reads the request's JSON
 * parameters over fixed defaults, shows a ToastDialog under the shared toast tag, stores it on the
 * owner and answers the request with success. It then posts a ToastHideTask on the same handler
 * after the requested duration and keeps it in the owner's hideRunnable, so a later dismissToast
 * can cancel it. If a parameter has the wrong type, a getter throws before the dialog is built and
 * the request gets an error response instead.
 */
package org.brivirel.webviewfeature.prompt;

import app.core.ToastDialog;
import app.core.WebResourceDelegate;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.util.Iterator;

import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows the toast described by the owner's current request and schedules its dismissal. */
public class ShowToastTask implements Runnable {
    public final WebPrompt owner;
    public final Activity activity;


    public ShowToastTask(WebPrompt webPrompt, Activity activity) {
        this.owner = webPrompt;
        this.activity = activity;
    }

    public void run() {
        // Dismissing first also removes a pending hide task left by an earlier toast, so that task
        // cannot close this new toast early.
        owner.dismissToast(activity, WebPrompt.TOAST_TAG);
        String title = "";
        String icon = "success";
        String image = "";
        // Defaults apply when a key is absent. The duration is in milliseconds because it goes
        // straight to postDelayed, so 1500 keeps the toast up for 1.5 seconds.
        int duration = 1500;
        boolean mask = false;
        try {
            JSONObject jsonObject = owner.getRequest().getJSONParams();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                key = key.intern();
                // Keys other than the five handled here fall through and are ignored. Each handled
                // key replaces its default.
                switch (key) {
                    case WebPrompt.TITLE:
                        title = jsonObject.getString(WebPrompt.TITLE);
                        break;
                    case WebPrompt.ICON:
                        icon = jsonObject.getString(WebPrompt.ICON);
                        break;
                    case WebPrompt.IMAGE:
                        // Image errors are caught here so that a bad path only logs and leaves the
                        // image empty. The rest of the toast is still shown.
                        try {
                            String imagePath = jsonObject.getString(WebPrompt.IMAGE);
                            Uri imageUri =
                                    WebResourceDelegate.tryParseUri(owner.getRequest(), imagePath);
                            if (imageUri != null) {
                                // Only the path part of the parsed URI is kept. A null URI leaves
                                // the image empty.
                                image = imageUri.getPath();
                            }
                        } catch (Exception e) {
                            Log.e(WebPrompt.TAG, "error:" + e);
                            image = "";
                        }
                        break;
                    case WebPrompt.DURATION:
                        duration = jsonObject.getInt(WebPrompt.DURATION);
                        break;
                    case WebPrompt.MASK:
                        mask = jsonObject.getBoolean(WebPrompt.MASK);
                        break;
                }
            }

            ToastDialog toastDialog = new ToastDialog();
            toastDialog
                    .setTitle(title)
                    .setIcon(icon)
                    .setImage(image)
                    .setMask(mask)
                    .show(activity.getFragmentManager(), WebPrompt.TOAST_TAG);
            owner.setToastDialog(toastDialog);
            owner.getRequest().getCallback().callback(Response.SUCCESS);

            // The hide task keeps this task so it can reach the same owner and activity when it
            // fires.
            owner.hideRunnable = new ToastHideTask(this);
            owner.handler.postDelayed(owner.hideRunnable, duration);
        } catch (JSONException e) {
            Log.e(WebPrompt.TAG, "showToast failed:" + e);
            owner.getRequest().getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "showToast failed"));
        }
    }
}
