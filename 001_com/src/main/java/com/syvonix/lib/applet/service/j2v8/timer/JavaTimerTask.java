/*
 * A java.util.TimerTask that passes itself to a stored callback each time its timer fires. The
 * callback can then read the task id, mode, delay and period the task was built with; this class
 * only returns those values from its getters.
 */
package com.syvonix.lib.applet.service.j2v8.timer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public final class JavaTimerTask extends TimerTask {
    private final int taskId;
    private final int mode;
    private final long delay;
    private final long period;
    @NotNull
    private final Function1<JavaTimerTask, Unit> callback;

    public JavaTimerTask(int taskId, int mode, long delay, long period, @NotNull Function1<? super JavaTimerTask, Unit> run) {
        Intrinsics.checkParameterIsNotNull((Object) run, "run");

        this.taskId = taskId;
        this.mode = mode;
        this.delay = delay;
        this.period = period;
        this.callback = (Function1<JavaTimerTask, Unit>) run;
    }

    /**
     * Passing this lets one shared callback tell tasks apart through getTaskId and getMode.
     */
    public void run() {
        this.callback.invoke(this);
    }


    public final int getMode() {
        return this.mode;
    }

    public final long getDelay() {
        return this.delay;
    }

    public final int getTaskId() {
        return this.taskId;
    }

    public final long getPeriod() {
        return this.period;
    }
}
