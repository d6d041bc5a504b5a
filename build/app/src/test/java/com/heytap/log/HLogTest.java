package com.heytap.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.heytap.log.consts.LogLevel;
import com.heytap.log.uploader.ResponseWrapper;
import com.heytap.log.uploader.UploadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** HLog writes the lines at or above its file level to the business's file in the app's files dir. */
@RunWith(RobolectricTestRunner.class)
public class HLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void quit() {
        HLog.quit();
    }

    private List<String> lines() throws Exception {
        File[] files = HLog.getAllFiles();
        assertEquals(1, files.length);
        assertEquals(new File(context.getFilesDir(), "hlog/play"), files[0].getParentFile());
        return Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void linesAtOrAboveTheFileLevelGoToTheBusinessFile() throws Exception {
        HLog.initHLog(context, new Settings.Builder(context, "play", "1", "s", null, null).fileLogLevel(LogLevel.INFO).build());
        HLog.d("Game", "dropped");
        HLog.i("Game", "kept");

        List<String> lines = lines();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" I Game: kept"));
    }

    @Test
    public void lineLoggedAfterAFailedInitIsWrittenFirstOnceInitSucceeds() throws Exception {
        try {
            HLog.initHLog(context, null);
            fail();
        } catch (IllegalStateException expected) {
        }
        HLog.w("Game", "early");
        HLog.initHLog(context, new Settings.Builder(context, "play", "1", "s", null, null).build());
        HLog.e("Game", "late");

        List<String> lines = lines();
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith(" W Game: early"));
        assertTrue(lines.get(1).endsWith(" E Game: late"));
    }

    private static class Result implements UploadManager.ReportUploaderListener {
        String failure;

        @Override
        public void onReporterFailed(String errorMsg, UploadManager.ReportBody errorBody) {
            failure = errorMsg;
        }

        @Override
        public void onReporterSuccess(ResponseWrapper successBody) {
            failure = "succeeded";
        }
    }

    /** A report upload zips the last hour's log file; with no upload endpoint it then fails. */
    @Test
    public void reportUploadZipsTheLogFilesOfItsWindow() throws Exception {
        HLog.initHLog(context, new Settings.Builder(context, "play", "1", "s", null, null).build());
        HLog.i("Game", "kept");
        Result result = new Result();
        HLog.reportUpload("user report", result);

        assertEquals(UploadManager.NO_ENDPOINT, result.failure);
        File[] zips = new File(context.getFilesDir(), "hlog/.zip").listFiles();
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName(), zips[0].getName().startsWith("play_"));
        try (ZipFile zip = new ZipFile(zips[0])) {
            ZipEntry entry = zip.entries().nextElement();
            assertEquals(HLog.getAllFiles()[0].getName(), entry.getName());
            assertTrue(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).endsWith(" I Game: kept\n"));
        }
    }

    @Test
    public void reportUploadOfAWindowWithoutLogFilesFailsWithoutAZip() {
        HLog.initHLog(context, new Settings.Builder(context, "play", "1", "s", null, null).build());
        HLog.i("Game", "today");
        Result result = new Result();
        HLog.reportUpload(1000L, 2000L, "user report", result);

        assertEquals("no log file in the time window", result.failure);
        assertNull(new File(context.getFilesDir(), "hlog/.zip").listFiles());
    }
}
