// Stand-in for com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher of Baidu's
// searchbox process framework (no registry serves it): called members only; starts an activity for a
// result from its host activity and hands the result to the consumers added before, until one
// consumes it.
package com.baidu.searchbox.process.ipc.delegate.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultDispatcher {
    private final Activity mActivity;
    private final int mRequestCode;
    private final List<ActivityResultConsumer> mConsumers = new ArrayList<>();

    public ActivityResultDispatcher(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public void addConsumer(ActivityResultConsumer consumer) {
        if (consumer != null) {
            mConsumers.add(consumer);
        }
    }

    public boolean startActivityForResult(Intent intent) {
        if (mActivity == null || intent == null) {
            return false;
        }
        mActivity.startActivityForResult(intent, mRequestCode);
        return true;
    }

    /** The host activity's onActivityResult hands the result in here. */
    public boolean notifyActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return false;
        }
        for (ActivityResultConsumer consumer : new ArrayList<>(mConsumers)) {
            mConsumers.remove(consumer);
            if (consumer.consume(this, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
