/*
 * Holds the parameters of a paged voucher-list request for one game package. Each field is bound
 * to a fixed protostuff tag number so it can be serialized by field number. Plain getters and
 * setters expose the fields, and toString renders them for logging.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class OpenKebiVoucherListReq {
    /**
     * Tags 1 to 6 identify the fields on the wire. Renaming a field is harmless, but renumbering
     * or reusing a tag breaks any peer that decodes with the old numbers.
     */
    @Tag(1)
    private Integer gameSource;
    @Tag(2)
    private String pkgName;
    @Tag(3)
    private Integer pageNo;
    @Tag(4)
    private Integer pageSize;
    @Tag(5)
    private String oppoToken;
    @Tag(6)
    private String channelUid;

    @Override
    public String toString() {
        // Null fields print as null, and quoted string fields print as 'null', which looks the
        // same as the literal string "null".
        return "OpenKebiVoucherListReq{" +
                "gameSource=" + gameSource +
                ", pkgName='" + pkgName + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", oppoToken='" + oppoToken + '\'' +
                ", channelUid='" + channelUid + '\'' +
                '}';
    }

    public String getChannelUid() {
        return channelUid;
    }

    public Integer getGameSource() {
        return gameSource;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setGameSource(Integer gameSource) {
        this.gameSource = gameSource;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
