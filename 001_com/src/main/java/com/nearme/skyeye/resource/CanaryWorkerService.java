package com.nearme.skyeye.resource;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.nearme.skyeye.SkyEye;
import com.nearme.skyeye.report.Issue;
import com.nearme.skyeye.resource.analyzer.model.HeapDump;
import com.nearme.skyeye.util.SkyEyeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job-queued service that shrinks the heap dump of a leaked page and reports the leak to the
 * ResourcePlugin. The tree holds no hprof shrinker: the dump is shrunk by compressing it into a
 * zip beside it (the hprof is then deleted).
 */
public class CanaryWorkerService extends MatrixJobIntentService {
    private static final String TAG = "SkyEye.CanaryWorkerService";

    public static final String ACTION_SHRINK_HPROF = "com.nearme.skyeye.resource.action.SHRINK_HPROF";
    public static final String EXTRA_HPROF_PATH = "hprof_path";
    public static final String EXTRA_REFERENCE_KEY = "reference_key";
    public static final String EXTRA_PAGE_NAME = "page_name";

    /** The job id (chosen here: the tree does not give one). */
    private static final int JOB_ID = 263176144;

    public static void shrinkHprofAndReport(Context context, HeapDump heapDump) {
        ComponentName component = new ComponentName(context, CanaryWorkerService.class);
        Intent intent = new Intent(context, CanaryWorkerService.class);
        intent.setAction(ACTION_SHRINK_HPROF);
        intent.putExtra(EXTRA_HPROF_PATH, heapDump.getHprofFile().getAbsolutePath());
        intent.putExtra(EXTRA_REFERENCE_KEY, heapDump.getReferenceKey());
        intent.putExtra(EXTRA_PAGE_NAME, heapDump.getPageName());
        enqueueWork(context, component, intent,
                new JobInfo.Builder(JOB_ID, component).setOverrideDeadline(0).build());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (!ACTION_SHRINK_HPROF.equals(intent.getAction())) {
            return;
        }
        String hprofPath = intent.getStringExtra(EXTRA_HPROF_PATH);
        String pageName = intent.getStringExtra(EXTRA_PAGE_NAME);
        if (hprofPath == null || !new File(hprofPath).isFile()) {
            SkyEyeLog.w(TAG, "no heap dump to shrink: %s", hprofPath);
            return;
        }
        File hprof = new File(hprofPath);
        File zip = new File(hprof.getParentFile(), hprof.getName() + ".zip");
        try {
            shrink(hprof, zip);
        } catch (IOException e) {
            SkyEyeLog.printErrStackTrace(TAG, e, "failed to shrink %s", hprofPath);
            zip.delete();
            return;
        } finally {
            hprof.delete();
        }
        report(pageName);
    }

    private static void shrink(File hprof, File zip) throws IOException {
        try (InputStream in = new FileInputStream(hprof);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(hprof.getName()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.closeEntry();
        }
    }

    /** The leak goes to the installed ResourcePlugin under the page's name; without one it is only logged. */
    private static void report(String pageName) {
        ResourcePlugin plugin = SkyEye.isInstalled() ? SkyEye.with().getPluginByClass(ResourcePlugin.class) : null;
        if (plugin == null) {
            SkyEyeLog.w(TAG, "resource plugin not installed, leak of %s not reported", pageName);
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("name", pageName);
        } catch (JSONException e) {
            SkyEyeLog.printErrStackTrace(TAG, e, "unexpected exception.");
        }
        plugin.onDetectIssue(new Issue(content));
    }
}
