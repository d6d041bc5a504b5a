package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.nearme.instant.game.InstantGameHandle;
import com.nearme.play.frame.processor.PlatformProcessor;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The engine's image choice (InstantGameHandle.GameChooseImageListener): the system picker for up
 * to count images; GameActivity hands it every result, and the picked ones go back to the engine
 * as their URI ("path") and size in bytes ("size").
 */
public class ChooseImageHandler implements InstantGameHandle.GameChooseImageListener {
    public static final String TAG = "ChooseImageHandler";
    public static final int REQUEST_CODE = PlatformProcessor.REQUEST_CODE_PICK_IMAGE;

    private final Activity activity;
    private InstantGameHandle.GameChooseImageHandle pending;
    private int maxCount;

    public ChooseImageHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseImage(InstantGameHandle.GameChooseImageHandle handle, int count) {
        pending = handle;
        maxCount = count;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** A result for another request, or with no choice pending, is left alone. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        InstantGameHandle.GameChooseImageHandle handle = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            handle.cancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            handle.failure();
            return;
        }
        ArrayList<HashMap<String, String>> infoList = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(uris.size(), Math.max(maxCount, 1)))) {
            HashMap<String, String> info = new HashMap<>();
            info.put("path", uri.toString());
            info.put("size", String.valueOf(sizeOf(uri)));
            infoList.add(info);
        }
        handle.success(infoList);
    }

    private long sizeOf(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            QGLog.w(TAG, "size of " + uri + ": " + e.getMessage());
        }
        return 0;
    }
}
