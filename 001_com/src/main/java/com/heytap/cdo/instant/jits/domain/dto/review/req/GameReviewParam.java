/*
 * Carries query input for listing game reviews: a jobNumber, an appName filter, and page and limit
 * values for paging. It has no defaults or validation, so any unset field stays null and the
 * caller must handle that; toString labels the object GameReviewReq.
 */
package com.heytap.cdo.instant.jits.domain.dto.review.req;

public class GameReviewParam {

    private String jobNumber;

    private String appName;

    /**
     * This is an Integer rather than an int, so an absent page is null and not zero.
     */
    private Integer page;

    private Integer limit;

    @Override
    public String toString() {
        return "GameReviewReq{" +
                "jobNumber='" + jobNumber + '\'' +
                ", appName='" + appName + '\'' +
                ", page=" + page +
                ", limit=" + limit +
                '}';
    }

    public String getAppName() {
        return appName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPage() {
        return page;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
