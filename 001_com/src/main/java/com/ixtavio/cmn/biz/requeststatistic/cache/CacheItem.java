/*
 * Cache entry that pairs a final key and cache time with a volatile sequence number that can be
 * assigned later; the two-argument constructor leaves the number at -1, meaning not yet assigned.
 */
package com.ixtavio.cmn.biz.requeststatistic.cache;

/**
 * 缓存条目
 */
public class CacheItem {
    public final String cacheKey;
    /**-1表示尚未分配序号**/
    private volatile long sequenceNo = -1;
    public final long cacheTime;
    public CacheItem(String cacheKey, long time) {
        this.cacheKey = cacheKey;
        this.cacheTime = time;
    }
    public long getSequenceNo(){
        return sequenceNo;
    }
    public CacheItem(long sequenceNo, String cacheKey, long time) {
        this.sequenceNo = sequenceNo;
        this.cacheKey = cacheKey;
        this.cacheTime = time;
    }
    public void setSequenceNo(long sequenceNo){
        this.sequenceNo = sequenceNo;
    }
}
