/*
 * Measures wall-clock durations with TimingRecord and reports them as StatRecords whose result
 * carries the record's type.
 */
package com.qq.ads.comm.plugin;

public class TimingHelper {

    public static class TimingRecord {
        /**
         * -1 marks a time not yet taken; report skips records with either time unset.
         */
        public long startTime = -1;
        public long endTime = -1;
        public int type;
    }

    public static TimingRecord create() {
        return new TimingRecord();
    }

    public static TimingRecord createStarted() {
        final TimingRecord timingRecord = create();
        timingRecord.startTime = System.currentTimeMillis();
        return timingRecord;
    }

    public static void reportDuration(int id, long duration, int type, AdUtils hostConfig) {
        // Negative durations, which a wall-clock change can produce, are dropped.
        if (duration < 0) {
            return;
        }
        StatRecord record = new StatRecord(id);
        record.setDuration(duration);
        record.setResult(type);
        record.setAdInfo(hostConfig);
        StatReporter.reportRecord(record);
    }

    public static void finish(int id, TimingRecord timingRecord, AdUtils hostConfig) {
        timingRecord.endTime = System.currentTimeMillis();
        report(id, timingRecord, hostConfig);
    }

    public static void report(int id, TimingRecord timingRecord, AdUtils hostConfig) {
        if (timingRecord.startTime < 0 || timingRecord.endTime < 0) {
            return;
        }
        // For start 1000 and end 1250 the reported duration is 250 ms.
        long duration = timingRecord.endTime - timingRecord.startTime;
        reportDuration(id, duration, timingRecord.type, hostConfig);
    }

}
