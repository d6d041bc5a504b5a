package com.nearme.instant.seedling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.core.DownloadCacheProvider;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A seedling card's net uri is served from the "download_cache" provider's file cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedlingFileProviderTest {

    @Test
    public void netUriServesTheCachedDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadCacheProvider cacheProvider = new DownloadCacheProvider(context);
        ProviderManager.getDefault().addProvider("download_cache", cacheProvider);
        String url = "https://cdn.example.com/card/bg.png";
        byte[] body = {1, 2, 3, 4, 5};
        cacheProvider.getCache().put(url, file -> FileUtils.saveToFile(body, file));
        ProviderInfo info = new ProviderInfo();
        info.authority = context.getPackageName() + ".FileShareProvider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(SeedlingFileProvider.class).create(info);

        Uri uri = SeedlingFileProvider.Companion.buildUri(context, SeedlingFileProvider.NET, "com.example.card", url);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
