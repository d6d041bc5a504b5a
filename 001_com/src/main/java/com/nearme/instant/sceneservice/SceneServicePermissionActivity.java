package com.nearme.instant.sceneservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scene service's permission prompt ("com.nearme.instant.sceneservice.permission.PROMPT",
 * SceneServiceManager.showPermissionPrompt): lists the scopes asked for ("scopes") that the app's
 * grants ("permission") do not hold yet, one a line, under the description the app gave ("name"),
 * and tells the manager's handler whether the user allows them.
 */
public class SceneServicePermissionActivity extends Activity {

    /** Hears the user's answer to the prompt. */
    public interface PermissionCallback2 {
        void onCancel();

        void onConfirm(List<SceneServiceDto> list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<SceneServiceDto> asked = new ArrayList<>();
        JSONObject granted;
        try {
            granted = new JSONObject(getIntent().getStringExtra("permission"));
        } catch (JSONException | NullPointerException e) {
            granted = new JSONObject();
        }
        String scopes = getIntent().getStringExtra("scopes");
        List<String> names = new ArrayList<>();
        for (String scope : TextUtils.isEmpty(scopes) ? new String[0] : scopes.split(" ")) {
            if (!granted.optBoolean(scope, false)) {
                asked.add(new SceneServiceDto(scope));
                names.add(scope);
            }
        }
        final PermissionCallback2 callback = SceneServiceManager.getInstance().getPermissionHandler();
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("name"))
                .setMessage(TextUtils.join("\n", names))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm(asked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
