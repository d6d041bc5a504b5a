/*
 * Returns a list of package names with an Integer result code as protostuff tags 1 and 2.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

public class FilterRsp {
    @Tag(1)
    List<String> pkgNames;

    @Tag(2)
    Integer code;

    public FilterRsp() {
    }

    @Override
    public String toString() {
        return "FilterRsp{" + "pkgNames=" + pkgNames + ", code=" + code + '}';
    }

    public FilterRsp(List<String> pkgNames, Integer code) {
        this.pkgNames = pkgNames;
        this.code = code;
    }

    /**
     * Sets only the code and leaves pkgNames null, so readers of a code-only response must handle
     * a missing list rather than an empty one.
     */
    public FilterRsp(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public List<String> getPkgNames() {
        return pkgNames;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setPkgNames(List<String> pkgNames) {
        this.pkgNames = pkgNames;
    }
}
