/*
 * Holds the values describing one ad request as a mutable bean. Every String field starts as the
 * empty string, and every String setter, like the deprecated four-argument constructor, turns null
 * into the empty string, so the String getters never return null. Numeric and boolean fields are
 * stored as given, with no range checks. No call order is needed, and toString renders all
 * thirteen fields.
 */
package com.ixtavio.mobad.cmn.func.utils.event;

public class AdRequestEventData {

    /**
     * Empty-string defaults keep the rule that no String field is null, even on an instance built
     * by the no-arg constructor and never set.
     */
    private String adPosId = "";
    private String respId = "";
    private String reqId = "";
    /**
     * Stored exactly as passed, so negative or zero values are not rejected.
     */
    private long costTime = 0;
    private boolean isCache = false;
    private String process = "";
    private String ageGrading = "";
    /**
     * Kept as a whole number as given; zero and negative values pass through unchanged.
     */
    private int price = 0;
    private String adTraceData = "";
    private String keyWords = "";
    private String stepCostTime = "";
    private String filterIds = "";
    private int autoOpenStatus = 0;

    /**
     * Sets only the three ids and costTime, and each null id becomes the empty string. Every other
     * field keeps its declared default, for example isCache false and price 0.
     */
    @Deprecated
    public AdRequestEventData(String adPosId, String respId, String reqId, long costTime) {
        super();
        this.adPosId = (adPosId == null ? "" : adPosId);
        this.respId = (respId == null ? "" : respId);
        this.reqId = (reqId == null ? "" : reqId);
        this.costTime = costTime;
    }

    /**
     * Leaves every field at its declared default; callers fill the values in through the setters.
     */
    public AdRequestEventData() {
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        // Null maps to the empty string, so calling setAdPosId(null) and then getAdPosId() returns
        // "" rather than null.
        this.adPosId = (adPosId == null ? "" : adPosId);
    }

    public String getRespId() {
        return respId;
    }

    public void setRespId(String respId) {
        this.respId = (respId == null ? "" : respId);
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = (reqId == null ? "" : reqId);
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = (process == null ? "" : process);
    }

    public String getAgeGrading() {
        return ageGrading;
    }

    public void setAgeGrading(String ageGrading) {
        this.ageGrading = (ageGrading == null ? "" : ageGrading);
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getAdTraceData() {
        return adTraceData;
    }

    public void setAdTraceData(String adTraceData) {
        this.adTraceData = (adTraceData == null ? "" : adTraceData);
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = (keyWords == null ? "" : keyWords);

    }

    public String getStepCostTime() {
        return stepCostTime;
    }

    public void setStepCostTime(String stepCostTime) {
        this.stepCostTime = (stepCostTime == null ? "" : stepCostTime);
    }

    public String getFilterIds() {
        return filterIds;
    }

    public void setFilterIds(String filterIds) {
        this.filterIds = (filterIds == null ? "" : filterIds);
    }

    public int getAutoOpenStatus() {
        return autoOpenStatus;
    }

    public void setAutoOpenStatus(int autoOpenStatus) {
        this.autoOpenStatus = autoOpenStatus;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while numbers and the boolean are not. For
        // example, a fresh instance begins AdRequestEventData{adPosId='', respId='' and ends
        // autoOpenStatus=0}. Because the strings are never null, no field prints as null.
        return "AdRequestEventData{"
                + "adPosId='"
                + adPosId
                + '\''
                + ", respId='"
                + respId
                + '\''
                + ", reqId='"
                + reqId
                + '\''
                + ", costTime="
                + costTime
                + ", isCache="
                + isCache
                + ", process='"
                + process
                + '\''
                + ", ageGrading='"
                + ageGrading
                + '\''
                + ", price="
                + price
                + ", adTraceData='"
                + adTraceData
                + '\''
                + ", keyWords='"
                + keyWords
                + '\''
                + ", stepCostTime='"
                + stepCostTime
                + '\''
                + ", filterIds='"
                + filterIds
                + '\''
                + ", autoOpenStatus="
                + autoOpenStatus
                + '}';
    }
}
