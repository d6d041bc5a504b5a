// Stand-in for com.baidu.swan.apps.process.messaging.SwanMsgCooker of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a message of a type, and the processes it
// is for.
package com.baidu.swan.apps.process.messaging;

public class SwanMsgCooker {
    public final int what;
    private boolean mToService;
    private android.os.Bundle mData;

    public SwanMsgCooker(int what) {
        this.what = what;
    }

    public SwanMsgCooker addServiceTarget() {
        mToService = true;
        return this;
    }

    public SwanMsgCooker(int what, android.os.Bundle data) {
        this(what);
        mData = data;
    }
}
