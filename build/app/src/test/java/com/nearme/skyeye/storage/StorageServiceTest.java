package com.nearme.skyeye.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;

import com.nearme.skyeye.SkyEye;
import com.nearme.skyeye.report.Issue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStorageReportIsNotScheduledWhileSkyEyeIsNotInstalled() {
        StorageService.Companion.reportStorageUsage(app);

        assertFalse(SkyEye.isInstalled());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void theWatcherReportsEachDataFolderAndTheTotalsToItsListener() throws Exception {
        File folder = new File(app.getFilesDir().getParentFile(), "app_skyeye");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(folder, "report.bin"))) {
            out.write(new byte[1234]);
        }
        List<Issue> issues = new ArrayList<>();
        StorageWatcher watcher = new StorageWatcher();
        watcher.init(app, issues::add);

        watcher.onDetectIssue(new Issue());

        assertEquals(1, issues.size());
        assertEquals("storage_info", issues.get(0).getTag());
        JSONObject content = issues.get(0).getContent();
        assertEquals(0, content.getInt("mType"));
        assertEquals(1234L, content.getLong("inter_app_skyeye"));
        assertTrue(content.getLong("InnerTotalUsage") >= 1234L);
        assertTrue(content.has("full_disk_total"));
    }
}
