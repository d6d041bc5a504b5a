package app.core;

import android.app.Activity;

import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;

/**
 * Posted by FloatingManager for a timed task in progress: when it runs (at the remind point, or
 * after the task's end) the task is checked again, with a reminder while finishSec is above zero.
 */
public class FloatingRemindTaskRunnable implements Runnable {

    private final FloatingManager manager;
    private final Activity activity;
    private final IGameEngineHelper.GameInfo gameInfo;
    private final int finishSec;
    private final FloatingFrameTaskItem taskItem;

    public FloatingRemindTaskRunnable(FloatingManager manager, Activity activity, IGameEngineHelper.GameInfo gameInfo,
            int finishSec, FloatingFrameTaskItem taskItem) {
        this.manager = manager;
        this.activity = activity;
        this.gameInfo = gameInfo;
        this.finishSec = finishSec;
        this.taskItem = taskItem;
    }

    @Override
    public void run() {
        FloatingManager.callHandleHasTaskItem(manager, activity, gameInfo, finishSec, taskItem);
    }
}
