package com.syvonix.lib.applet.media.camera.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity.Photo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoResultParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCapturedVideoWinsOverThePictureAndIsRenamedAsAVideo() throws Exception {
        File video = folder.newFile("capture.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent()
                .putExtra("extraResultCaptureImagePath", new File(folder.getRoot(), "capture.jpg").getAbsolutePath())
                .putExtra("extraResultCaptureVideoPath", video.getAbsolutePath());

        Photo photo = PhotoResultParser.fromIntent(intent);

        assertTrue(photo.getName(), photo.getName().startsWith("VIDEO_") && photo.getName().endsWith(".mp4"));
        assertEquals(folder.getRoot(), new File(photo.getPath()).getParentFile());
        assertEquals(3L, photo.getSize());
        assertNull(PhotoResultParser.fromIntent(new Intent()));
    }
}
