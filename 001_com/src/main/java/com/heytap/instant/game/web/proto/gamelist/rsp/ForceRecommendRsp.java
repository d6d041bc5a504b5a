/*
 * Pairs a package name with a boxed Boolean result under protostuff tags 1 and 2. The result can
 * be null as well as true or false, so callers need a null check before unboxing it.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class ForceRecommendRsp {
    @Tag(1)
    private String pkgName;

    @Tag(2)
    private Boolean result;


    @Override
    public String toString() {
        return "ForceRecommendRsp{" +
                "pkgName='" + pkgName + '\'' +
                ", result=" + result +
                '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public Boolean getResult() {
        return result;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
