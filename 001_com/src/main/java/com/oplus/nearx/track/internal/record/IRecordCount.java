package com.oplus.nearx.track.internal.record;

/**
 * Count of the events of an app that are stored and wait for upload, per data type and upload type.
 */
public interface IRecordCount {
    int addAndGetRecordCount(long appId, int dataType, int uploadType, int appendRecord);

    void resetRecordCountWithType(long appId, int dataType, int uploadType);
}
