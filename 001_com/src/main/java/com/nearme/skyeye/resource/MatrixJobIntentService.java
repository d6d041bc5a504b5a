package com.nearme.skyeye.resource;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * A SkyEye work service (StorageService is one): androidx's JobIntentService, with work enqueued under the job the
 * caller builds (its constraints: idle, charging) for the given service component.
 */
public abstract class MatrixJobIntentService extends JobIntentService {

    public static void enqueueWork(Context context, ComponentName component, Intent work, JobInfo jobInfo) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        work.setComponent(component);
        scheduler.enqueue(jobInfo, new JobWorkItem(work));
    }
}
