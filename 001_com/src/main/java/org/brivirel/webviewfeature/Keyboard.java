package org.brivirel.webviewfeature;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;

/** system.keyboard for web pages: hides the soft keyboard shown over the page's window. */
@FeatureSchema(actions = @APISchema(api = Keyboard.ACTION_HIDE_KEYBOARD))
@WebFeatureExtensionAnnotation(
        name = Keyboard.FEATURE_NAME,
        actions = @ActionAnnotation(name = Keyboard.ACTION_HIDE_KEYBOARD, mode = Extension.Mode.ASYNC))
public class Keyboard extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.keyboard";
    public static final String ACTION_HIDE_KEYBOARD = "hideKeyboard";

    @Override
    public Response invokeInner(final Request request) throws Exception {
        if (!ACTION_HIDE_KEYBOARD.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        final Activity activity = request.getNativeInterface().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View window = activity.getWindow().getDecorView();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
                request.getCallback().callback(Response.SUCCESS);
            }
        });
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
