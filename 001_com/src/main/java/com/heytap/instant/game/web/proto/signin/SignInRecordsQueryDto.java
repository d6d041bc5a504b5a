/*
 * Query input with a token and a begin date, plus a fixed-order text built from them.
 */
package com.heytap.instant.game.web.proto.signin;

import io.protostuff.Tag;

import java.util.Date;

public class SignInRecordsQueryDto {
    @Tag(1)
    private String token;
    @Tag(2)
    private Date beginDate;

    /**
     * Fields appear as beginDate then token, with null replaced by an empty string and the date
     * rendered by Date.toString; for token abc and no date the result is beginDate=&token=abc.
     */
    public String getSignContent() {
        return "beginDate=" + (beginDate == null ? "" : beginDate) + "&token=" + (token == null ? "" : token);
    }

    @Override
    public String toString() {
        return "SignInRecordsQueryDto{" +
                "token='" + token + '\'' +
                ", beginDate=" + beginDate +
                '}';
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public String getToken() {
        return token;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
