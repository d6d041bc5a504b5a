package com.nearme.instant.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.activity.HelpDispatcher;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * The platform's router screen (action com.nearme.instant.action.TRANSIT_ENTRY): does what the "data" extra's
 * "_routerAction" names for a card. "router_action_camera" (PhotoCardService) takes a photo with the system camera
 * into the card app's tmp area and answers the card's ICardTakePhotoCallback: 0 with {uri, size}, 1 when cancelled,
 * 2 on failure; "router_help_page" opens the card feedback screen.
 */
public class TransitEntryActivity extends Activity {
    private static final String TAG = "TransitEntryActivity";
    static final int REQUEST_CAMERA = 1;

    private ICardTakePhotoCallback callback;
    private ApplicationContext appContext;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        String action = data == null ? null : data.getString("_routerAction");
        if ("router_action_camera".equals(action)) {
            callback = ICardTakePhotoCallback.Stub.asInterface(data.getBinder("_callback"));
            takePhoto(data.getString("_pkg"));
            return;
        }
        if ("router_help_page".equals(action)) {
            HelpDispatcher.ForCard.startFeedback(this);
        }
        finish();
    }

    private void takePhoto(String pkg) {
        try {
            appContext = HapEngine.getInstance(pkg).getApplicationContext();
            photo = appContext.createTempFile("photo", ".jpg");
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".file", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            LogUtility.e(TAG, "takePhoto failed", e);
            answer(2, "take photo failed");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            answer(1, null);
        } else if (resultCode != RESULT_OK || photo.length() == 0) {
            answer(2, "take photo failed");
        } else {
            try {
                answer(0, new JSONObject().put("uri", appContext.getInternalUri(photo))
                        .put("size", photo.length()).toString());
            } catch (JSONException e) {
                answer(2, "take photo failed");
            }
        }
        finish();
    }

    private void answer(int code, String result) {
        if (callback == null) {
            return;
        }
        try {
            callback.onResult(code, result);
        } catch (RemoteException e) {
            LogUtility.e(TAG, "photo result not delivered", e);
        }
    }
}
