/*
 * Keeps in-memory counts of stored track events, split by data type (tech, or anything else,
 * counted as biz) and upload type (timing or hash). Each counter starts at -1, meaning not yet
 * loaded. The first addAndGetRecordCount for a pair sums two DAO table counts and stores the
 * total; later calls add appendRecord to it. resetRecordCountWithType sets a counter to 0, which
 * counts as loaded, so that pair is not queried again. appId is accepted by both methods but not
 * read.
 */
package com.oplus.nearx.track.internal.record;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 帮助Record计数的类
 */
public class RecordCountHelper implements IRecordCount {

    /**
     * Marks a counter as not yet loaded, so the next addAndGetRecordCount for that pair queries
     * the database instead of adding.
     */
    private static final int COUNT_INIT_VARIABLE = -1;
    private final AtomicInteger timingBizCount = new AtomicInteger(COUNT_INIT_VARIABLE);
    private final AtomicInteger timingTechCount = new AtomicInteger(COUNT_INIT_VARIABLE);
    private final AtomicInteger hashBizCount = new AtomicInteger(COUNT_INIT_VARIABLE);
    private final AtomicInteger hashTechCount = new AtomicInteger(COUNT_INIT_VARIABLE);

    /**
     * Read only when a counter is at its -1 sentinel.
     */
    private final TrackEventDao mTrackEventDao;

    public RecordCountHelper(TrackEventDao mTrackEventDao) {
        this.mTrackEventDao = mTrackEventDao;
    }

    /**
     * 添加数据库缓存的数量到Cache
     */
    @Override
    public int addAndGetRecordCount(long appId, int dataType, int uploadType, int appendRecord) {
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {
                if (timingTechCount.get() == COUNT_INIT_VARIABLE) {
                    // Timing counts add the all-net and wifi tables; hash counts below add their
                    // hash tables instead.
                    int count = mTrackEventDao.queryEventCount(DataType.TECH.value(), TrackEventAllNet.class)
                            + mTrackEventDao.queryEventCount(DataType.TECH.value(), TrackEventWifi.class);
                    timingTechCount.set(count);
                    return count;
                } else {
                    return timingTechCount.addAndGet(appendRecord);
                }
            } else if (uploadType == UploadType.HASH.value()) {
                if (hashTechCount.get() == COUNT_INIT_VARIABLE) {
                    int count = mTrackEventDao.queryEventCount(DataType.TECH.value(), TrackEventHashAllNet.class)
                            + mTrackEventDao.queryEventCount(DataType.TECH.value(), TrackEventHashWifi.class);
                    hashTechCount.set(count);
                    return count;
                } else {
                    return hashTechCount.addAndGet(appendRecord);
                }
            } else {
                // An upload type that is neither timing nor hash has no counter, so appendRecord
                // is returned unchanged and no state moves.
                return appendRecord;
            }
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                if (timingBizCount.get() == COUNT_INIT_VARIABLE) {
                    int count = mTrackEventDao.queryEventCount(DataType.BIZ.value(), TrackEventAllNet.class)
                            + mTrackEventDao.queryEventCount(DataType.BIZ.value(), TrackEventWifi.class);

                    timingBizCount.set(count);
                    return count;
                } else {
                    return timingBizCount.addAndGet(appendRecord);
                }
            } else if (uploadType == UploadType.HASH.value()) {
                if (hashBizCount.get() == COUNT_INIT_VARIABLE) {
                    int count = mTrackEventDao.queryEventCount(DataType.BIZ.value(), TrackEventHashAllNet.class)
                            + mTrackEventDao.queryEventCount(DataType.BIZ.value(), TrackEventHashWifi.class);

                    hashBizCount.set(count);
                    return count;
                } else {
                    return hashBizCount.addAndGet(appendRecord);
                }
            } else {
                return appendRecord;
            }
        }
    }

    /**
     * 把计数设为0
     */
    @Override
    public void resetRecordCountWithType(long appId, int dataType, int uploadType) {
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {
                timingTechCount.set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                hashTechCount.set(0);
            }
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                timingBizCount.set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                hashBizCount.set(0);
            }
        }
    }
}
