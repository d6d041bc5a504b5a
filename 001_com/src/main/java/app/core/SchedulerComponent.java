package app.core;

import android.content.Context;

import com.nearme.IComponent;
import com.nearme.instant.game.common.executors.SchedulersAdapter;

/**
 * The "scheduler" component: the schedulers over the shared executors.
 */
public class SchedulerComponent extends SchedulersAdapter implements IComponent {

    @Override
    public void destroy() {
    }

    @Override
    public String getComponentName() {
        return "scheduler";
    }

    @Override
    public void initial(Context context) {
    }
}
