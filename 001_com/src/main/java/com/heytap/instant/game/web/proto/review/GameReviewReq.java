/*
 * Query message carrying a job number, an app name, and page and limit values, serialized by
 * protostuff under tags 1 to 4. Page and limit are boxed and unchecked, so null reaches the
 * consumer as a state distinct from 0.
 */
package com.heytap.instant.game.web.proto.review;

import io.protostuff.Tag;

public class GameReviewReq {
    @Tag(1)
    private String jobNumber;
    @Tag(2)
    private String appName;
    @Tag(3)
    private Integer page;
    @Tag(4)
    private Integer limit;

    /**
     * Strings print quoted and numbers bare, for example GameReviewReq{jobNumber='null',
     * appName='x', page=1, limit=20}.
     */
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
