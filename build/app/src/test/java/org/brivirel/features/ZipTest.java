package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {
    @Test
    public void decompressUnpacksIntoTheAppsFolderAndRefusesOtherUris() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.zip");
        File files = page.hybridManager.getApplicationContext().getFilesDir();
        files.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(files, "a.zip")))) {
            out.putNextEntry(new ZipEntry("doc/readme.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }

        page.invoke(Zip.FEATURE_NAME, Zip.ACTION_DECOMPRESS, "{\"srcUri\":\"internal://files/a.zip\",\"dstUri\":\"internal://files/out\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Zip.FEATURE_NAME, Zip.ACTION_DECOMPRESS, "{\"srcUri\":\"file:///etc/a.zip\",\"dstUri\":\"internal://files/out\"}");
        assertTrue(page.awaitAnswers(2));

        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals("hello", new String(Files.readAllBytes(new File(files, "out/doc/readme.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(1).getCode());
    }
}
