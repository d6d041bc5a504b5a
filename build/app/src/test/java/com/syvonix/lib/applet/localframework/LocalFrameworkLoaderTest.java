package com.syvonix.lib.applet.localframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalFrameworkLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();

    private boolean installed() {
        return StorageUtil.isFrameworkExists(context, FinStoreConfig.LOCAL_FIN_STORE_NAME_MD5, "0.0.0");
    }

    @Test
    public void offlineFrameworkArchiveBecomesTheLocalStoresFramework() throws Exception {
        File archive = new File(context.getCacheDir(), "framework.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry("page-frame.html"));
            out.write("<html></html>".getBytes());
        }
        LocalFrameworkLoader.INSTANCE.load(context, archive.getPath(), results::add);
        assertEquals(List.of(true), results);
        assertTrue(installed());
        assertTrue(StorageUtil.getFrameworkFile(context, FinStoreConfig.LOCAL_FIN_STORE_NAME_MD5, "0.0.0").exists());
    }

    @Test
    public void aMissingArchiveFailsAndLeavesNoFramework() {
        LocalFrameworkLoader.INSTANCE.load(context, new File(context.getCacheDir(), "none.zip").getPath(), results::add);
        assertEquals(List.of(false), results);
        assertFalse(installed());
    }
}
