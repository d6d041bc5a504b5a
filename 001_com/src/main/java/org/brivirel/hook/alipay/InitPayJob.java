/*
 * Registers a new AliPayDispatcher with HookRegistry when run; the @Job annotation marks the job
 * for the onCreate init phase and all processes.
 */
package org.brivirel.hook.alipay;

import app.core.common.HookRegistry;
import app.shared.core.JobSupport;

import android.app.Application;
import android.content.Context;

import com.nearme.instant.jlc.Job;

@Job(initPhase = Job.InitPhase.onCreate, initProcess = Job.InitProcess.All)
public class InitPayJob extends JobSupport.JobBase {
    public InitPayJob(Application app, Context context) {
        super(app, context);
    }

    @Override
    public void run() {
        HookRegistry.register(new AliPayDispatcher());
    }
}
