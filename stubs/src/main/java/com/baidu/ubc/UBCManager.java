// Stand-in for com.baidu.ubc.UBCManager of Baidu's UBC statistics library (no registry serves it):
// called members only.
package com.baidu.ubc;

public interface UBCManager {
    void setUBCSample(boolean sample);
}
