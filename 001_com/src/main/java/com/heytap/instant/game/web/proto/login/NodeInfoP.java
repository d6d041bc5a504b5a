/*
 * Describes one entry with a url, an int rank and an SSL flag under protostuff tags 1 to 3;
 * LoginRsp carries a list of these.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class NodeInfoP {

    @Tag(1)
    private String url;

    @Tag(2)
    private int rank;

    /**
     * The field is named isSsl while its accessors are isSsl and setSsl; unset, it reads as false.
     */
    @Tag(3)
    private boolean isSsl;

    public int getRank() {
        return rank;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSsl() {
        return isSsl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSsl(boolean ssl) {
        isSsl = ssl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NodeInfoP{" +
                "url='" + url + '\'' +
                ", rank=" + rank +
                ", isSsl=" + isSsl +
                '}';
    }
}
