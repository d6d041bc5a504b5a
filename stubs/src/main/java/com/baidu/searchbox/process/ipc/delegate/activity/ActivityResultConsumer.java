// Stand-in for com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultConsumer of Baidu's
// searchbox process framework (no registry serves it): called members only; takes the result of an
// activity started through an ActivityResultDispatcher (true: consumed, drop it).
package com.baidu.searchbox.process.ipc.delegate.activity;

import android.content.Intent;

public interface ActivityResultConsumer {
    boolean consume(ActivityResultDispatcher resultDispatcher, int resultCode, Intent intent);
}
