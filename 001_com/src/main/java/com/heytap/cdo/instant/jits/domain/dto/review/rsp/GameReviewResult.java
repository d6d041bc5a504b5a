/*
 * Wraps a review-feed reply made of an errno code plus the list of GameReviewInfo entries. errno
 * is a primitive int, so it reads 0 when never set, while data stays null.
 */
package com.heytap.cdo.instant.jits.domain.dto.review.rsp;

import com.heytap.cdo.instant.jits.domain.dto.review.GameReviewInfo;

import java.util.List;

public class GameReviewResult {

    private int errno;

    private List<GameReviewInfo> data;

    @Override
    public String toString() {
        return "GameReviewResult{" +
                "errno=" + errno +
                ", data=" + data +
                '}';
    }

    public List<GameReviewInfo> getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

    public void setData(List<GameReviewInfo> data) {
        this.data = data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

}
