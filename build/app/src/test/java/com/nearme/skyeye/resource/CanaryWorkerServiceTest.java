package com.nearme.skyeye.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.nearme.skyeye.resource.analyzer.model.HeapDump;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CanaryWorkerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLeakedPagesHeapDumpIsQueuedThenShrunkIntoAZipThatReplacesIt() throws Exception {
        File hprof = new File(app.getCacheDir(), "dump_1.hprof");
        byte[] bytes = new byte[4096];
        try (FileOutputStream out = new FileOutputStream(hprof)) {
            out.write(bytes);
        }

        CanaryWorkerService.shrinkHprofAndReport(app, new HeapDump(hprof, "key", "index"));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());

        Intent work = new Intent(CanaryWorkerService.ACTION_SHRINK_HPROF)
                .putExtra(CanaryWorkerService.EXTRA_HPROF_PATH, hprof.getPath())
                .putExtra(CanaryWorkerService.EXTRA_PAGE_NAME, "index");
        Robolectric.buildService(CanaryWorkerService.class).create().get().onHandleWork(work);

        assertFalse(hprof.exists());
        try (ZipFile zip = new ZipFile(new File(hprof.getPath() + ".zip"))) {
            assertArrayEquals(bytes, zip.getInputStream(zip.getEntry("dump_1.hprof")).readAllBytes());
        }
    }
}
