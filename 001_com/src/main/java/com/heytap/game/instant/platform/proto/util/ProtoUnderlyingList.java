/*
 * Wraps lists as a protostuff message: tag 1 holds a list of Long values and tag 2 a list of the
 * type parameter T, with accessors and a toString for logs.
 */
package com.heytap.game.instant.platform.proto.util;

import io.protostuff.Tag;

import java.util.List;

/**
 * Description: 返回基础类型的List
 */
public class ProtoUnderlyingList<T> {


    @Tag(1)
    private List<Long> underlyLong;

    @Tag(2)
    private List<T> commonResults;

    public ProtoUnderlyingList() {
    }

    @Override
    public String toString() {
        return "ProtoUnderlyingList{" +
                "underlyLong=" + underlyLong +
                ", commonResults=" + commonResults +
                '}';
    }

    /**
     * Fills only the Long list; commonResults stays null until setCommonResults is called.
     */
    public ProtoUnderlyingList(List<Long> underlyLong) {
        this.underlyLong = underlyLong;
    }

    public List<T> getCommonResults() {
        return commonResults;
    }

    public List<Long> getUnderlyLong() {
        return underlyLong;
    }

    public void setCommonResults(List<T> commonResults) {
        this.commonResults = commonResults;
    }

    public void setUnderlyLong(List<Long> underlyLong) {
        this.underlyLong = underlyLong;
    }
}
