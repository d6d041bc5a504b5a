package com.oplus.oarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.oplus.oarsdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file of the AR plugin folder is served by the AR SDK's provider (ARProvider, as the manifest declares it). */
@RunWith(RobolectricTestRunner.class)
public class ARProviderTest {

  @Test
  public void pluginFileIsServedByTheProvider() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File dir = new File(Utils.getPluginPath(context), "temp");
    dir.mkdirs();
    File zip = new File(dir, "plugin.zip");
    try (FileOutputStream out = new FileOutputStream(zip)) {
      out.write(new byte[] {7, 8, 9, 10});
    }

    Uri uri = FileProvider.getUriForFile(context, "com.nearme.instant.platform.oarsdk.provider", zip);

    assertEquals("/oarplugin/temp/plugin.zip", uri.getPath());
    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      assertNotNull(cursor);
      cursor.moveToFirst();
      assertEquals("plugin.zip", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
      assertEquals(4, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    }
  }
}
