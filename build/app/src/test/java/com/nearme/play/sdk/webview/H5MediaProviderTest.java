package com.nearme.play.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5MediaProviderTest {

  @Test
  public void cameraPhotoOfTheWebPageIsServedByTheProvider() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    File photo = File.createTempFile("JPEG_", ".jpg", dir);
    try (FileOutputStream out = new FileOutputStream(photo)) {
      out.write(new byte[] {1, 2, 3});
    }

    Uri uri = FileProvider.getUriForFile(context, H5MediaProvider.getFileProviderName(context), photo);

    assertEquals("content", uri.getScheme());
    assertEquals("com.nearme.instant.platform.provider", uri.getAuthority());
    assertEquals("/h5_pictures/" + photo.getName(), uri.getPath());
    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      assertNotNull(cursor);
      cursor.moveToFirst();
      assertEquals(photo.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
      assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    }
  }
}
