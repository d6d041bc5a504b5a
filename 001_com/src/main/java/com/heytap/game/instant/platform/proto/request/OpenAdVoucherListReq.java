/*
 * Requests one page of vouchers for a package, filtered by an integer gameSource, with pageNo,
 * pageSize and a caller token. Protostuff encodes the five fields as tags 1 to 5.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class OpenAdVoucherListReq {

    @Tag(1)
    private Integer gameSource;

    @Tag(2)
    private String pkgName;

    /**
     * pageNo and pageSize are boxed, so they stay null when omitted, and any default is applied by
     * the receiver.
     */
    @Tag(3)
    private Integer pageNo;

    /**
     * Named pageSize here but size in IMFriendListReq and MsgBoxQueryReq, so code that builds
     * several request types must call the matching setter for each.
     */
    @Tag(4)
    private Integer pageSize;

    @Tag(5)
    private String oppoToken;

    @Override
    public String toString() {
        return "OpenAdVoucherListReq{" +
                "gameSource=" + gameSource +
                ", pkgName='" + pkgName + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", oppoToken='" + oppoToken + '\'' +
                '}';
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
