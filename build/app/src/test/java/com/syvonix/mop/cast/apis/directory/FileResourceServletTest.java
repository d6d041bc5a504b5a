package com.syvonix.mop.cast.apis.directory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cast server's file servlet, asked for a path as a renderer asks for a media url the content directory gave it. */
@RunWith(RobolectricTestRunner.class)
public class FileResourceServletTest {

    @Test
    public void servesSharedMediaAndNoFileOfTheAppsOwn() throws Exception {
        File media = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        media.getParentFile().mkdirs();
        Files.write(media.toPath(), new byte[] {1});
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret.txt");
        Files.write(own.toPath(), new byte[] {2});

        FileResourceServlet servlet = new FileResourceServlet();
        assertNotNull(servlet.getResource(media.getPath()));
        assertNull(servlet.getResource(own.getPath()));
        File outside = new File(Environment.getExternalStorageDirectory().getParentFile(), "outside.txt");
        Files.write(outside.toPath(), new byte[] {3});
        assertNull(servlet.getResource(Environment.getExternalStorageDirectory() + "/../outside.txt"));
    }
}
