// Stand-in for the phone maker's framework UI-first thread priority service (host platform, absent here).
package com.oplus.uifirst;

public interface IOplusUIFirstManager {
    IOplusUIFirstManager DEFAULT = null;

    void setUxThreadValue(int pid, int tid, String value);
}
