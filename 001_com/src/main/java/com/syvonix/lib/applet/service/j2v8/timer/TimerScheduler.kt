/*
 * Keeps a registry of JavaTimerTask objects keyed by taskId and schedules them on one lazily
 * created java.util.Timer, either repeating at a fixed rate or once after a delay. cancelTask
 * stops and forgets one task, while cancelAll shuts down the timer and clears the whole registry.
 */
package com.syvonix.lib.applet.service.j2v8.timer

import android.util.SparseArray
import java.util.Timer

/**
 * 使用[java.util.Timer]来做定时处理
 */
class TimerScheduler {

    private val timer: Timer by lazy { Timer() }
    private val timerTasks: SparseArray<JavaTimerTask> by lazy { SparseArray<JavaTimerTask>() }

    fun scheduleAtFixedRate2(timerTask: JavaTimerTask) {
        // A task with an already used taskId replaces the earlier entry in the registry.
        timerTasks.put(timerTask.taskId, timerTask)
        try {
            timer.scheduleAtFixedRate(timerTask, timerTask.delay,
                    timerTask.period)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scheduleOnce(timerTask: JavaTimerTask) {
        timerTasks.put(timerTask.taskId, timerTask)
        try {
            timer.schedule(timerTask, timerTask.delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelTask(taskId: Int) {
        // An unknown id yields null, so cancelling an absent task only removes nothing.
        val task = timerTasks[taskId]
        task?.cancel()
        timerTasks.remove(taskId)
    }

    fun cancelAll() {
        timer.cancel()
        timerTasks.clear()
    }
}
