package common.support.util;

import com.nearme.play.sdk.task.timetask.TimeTaskState;

/**
 * Holds the state of the game's time-task bubble (TimeTaskRootLayout): half, whole or expanded,
 * on the left or right edge.
 */
public class TimeTaskManager {
    private static final TimeTaskManager INSTANCE = new TimeTaskManager();

    private volatile TimeTaskState state = TimeTaskState.INIT_STATE;

    public static TimeTaskManager getInstance() {
        return INSTANCE;
    }

    public TimeTaskState getState() {
        return state;
    }

    public void setState(TimeTaskState state) {
        this.state = state;
    }

    public void updateState(TimeTaskState state) {
        setState(state);
    }
}
