// Stand-in for the phone maker's framework UI-first thread priority service (host platform, absent here): ignores hints.
package com.oplus.uifirst;

public class OplusUIFirstManager implements IOplusUIFirstManager {
    private static final OplusUIFirstManager sInstance = new OplusUIFirstManager();

    public static OplusUIFirstManager getInstance() {
        return sInstance;
    }

    @Override
    public void setUxThreadValue(int pid, int tid, String value) {
    }

    public void setBinderThreadUxFlag(int tid, int flag) {
    }
}
