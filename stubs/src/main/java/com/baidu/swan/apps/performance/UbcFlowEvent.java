// Stand-in for com.baidu.swan.apps.performance.UbcFlowEvent of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; a named point of a performance flow, its time and
// how a later event of the same name is recorded.
package com.baidu.swan.apps.performance;

public class UbcFlowEvent {
    public enum RecordType {
        KEEP, UPDATE
    }

    public final String id;
    private long mTime = System.currentTimeMillis();
    private RecordType mRecordType = RecordType.UPDATE;

    public UbcFlowEvent(String id) {
        this.id = id;
    }

    public UbcFlowEvent time(long time) {
        mTime = time;
        return this;
    }

    public UbcFlowEvent recordType(RecordType recordType) {
        mRecordType = recordType;
        return this;
    }
}
