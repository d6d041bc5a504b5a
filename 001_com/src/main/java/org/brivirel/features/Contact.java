package org.brivirel.features;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.contact: the device's contacts (the phone numbers of ContactsContract). pick lets the
 * user choose a number in the contacts app and answers {displayName, number}, cancel when none
 * is chosen; queryNumber {displayName} answers {numbers} of the contacts of that name; list
 * answers {contactList: [{displayName, number}]} (the param and answer keys are chosen here: the
 * JS side is not in the tree). Reading needs READ_CONTACTS.
 */
@FeatureExtensionAnnotation(
        name = Contact.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Contact.ACTION_PICK, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Contact.ACTION_QUERY_NUMBER, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Contact.ACTION_LIST, mode = Extension.Mode.ASYNC)
        })
public class Contact extends FeatureExtension {
    public static final String FEATURE_NAME = "system.contact";
    public static final String ACTION_PICK = "pick";
    public static final String ACTION_QUERY_NUMBER = "queryNumber";
    public static final String ACTION_LIST = "list";
    public static final int REQUEST_CODE_PICK = getRequestBaseCode();
    private static final String[] PROJECTION = {Phone.DISPLAY_NAME, Phone.NUMBER};

    @Override
    public Response invokeInner(Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_PICK:
                pick(request);
                return Response.SUCCESS;
            case ACTION_QUERY_NUMBER:
                JSONObject params = request.getJSONParams();
                String name = params == null ? null : params.optString("displayName");
                if (TextUtils.isEmpty(name)) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "displayName is required"));
                    return Response.SUCCESS;
                }
                JSONArray numbers = new JSONArray();
                JSONArray found = query(request, Phone.CONTENT_URI, Phone.DISPLAY_NAME + " = ?", new String[]{name});
                for (int i = 0; i < found.length(); i++) {
                    numbers.put(found.getJSONObject(i).getString("number"));
                }
                request.getCallback().callback(new Response(new JSONObject().put("numbers", numbers)));
                return Response.SUCCESS;
            case ACTION_LIST:
                request.getCallback().callback(new Response(new JSONObject()
                        .put("contactList", query(request, Phone.CONTENT_URI, null, null))));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private void pick(final Request request) {
        final Activity activity = request.getNativeInterface().getActivity();
        request.getNativeInterface().addLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE_PICK) {
                    return;
                }
                request.getNativeInterface().removeLifecycleListener(this);
                Uri picked = data == null ? null : data.getData();
                if (resultCode != Activity.RESULT_OK || picked == null) {
                    request.getCallback().callback(Response.CANCEL);
                    return;
                }
                try {
                    JSONArray found = query(request, picked, null, null);
                    request.getCallback().callback(found.length() == 0
                            ? new Response(Response.CODE_GENERIC_ERROR, "no such contact")
                            : new Response(found.getJSONObject(0)));
                } catch (Exception e) {
                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
                }
            }
        });
        activity.runOnUiThread(() -> activity.startActivityForResult(
                new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), REQUEST_CODE_PICK));
    }

    private static JSONArray query(Request request, Uri uri, String selection, String[] args) throws Exception {
        ContentResolver resolver = request.getApplicationContext().getContext().getContentResolver();
        JSONArray result = new JSONArray();
        try (Cursor cursor = resolver.query(uri, PROJECTION, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.put(new JSONObject().put("displayName", cursor.getString(0)).put("number", cursor.getString(1)));
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
