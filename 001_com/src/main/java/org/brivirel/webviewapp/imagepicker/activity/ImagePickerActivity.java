package org.brivirel.webviewapp.imagepicker.activity;

import app.core.ImageLoaderManager;
import app.core.ImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The picker screen: lists the device's images and videos, newest first (GIFs only when showGif),
 * lets the user check up to maxCount of them and answers their paths under
 * ImagePicker.SELECT_ITEMS_KEY. ImagePicker starts the variant of its caller's launcher process.
 */
public class ImagePickerActivity extends Activity {
    public final ArrayList<String> paths = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageLoaderManager options = ImageLoaderManager.getInstance();
        String[] types = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[] {MediaStore.MediaColumns.DATA}, MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)",
                types, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (options.isShowGif() || !path.toLowerCase().endsWith(".gif"))) {
                    paths.add(path);
                }
            }
        }
        listView = new ListView(this);
        listView.setChoiceMode(options.getMaxCount() == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        if (options.getSelectedItems() != null) {
            for (String path : options.getSelectedItems()) {
                if (paths.contains(path)) {
                    listView.setItemChecked(paths.indexOf(path), true);
                }
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > options.getMaxCount()) {
                listView.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            // 1 = to be compressed: the picker has no original-size toggle, so compression wins when allowed.
            ArrayList<Integer> status = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                if (listView.isItemChecked(i)) {
                    selected.add(paths.get(i));
                    status.add(ImageLoaderManager.getInstance().compress ? 1 : 0);
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.SELECT_ITEMS_KEY, selected)
                    .putIntegerArrayListExtra(ImagePicker.SELECT_ITEMS_STATUS_KEY, status));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    public static class ImagePickerActivity0 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity1 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity2 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity3 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity4 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity10 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity11 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity20 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity21 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity22 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity23 extends ImagePickerActivity {
    }

    public static class ImagePickerActivity24 extends ImagePickerActivity {
    }
}
