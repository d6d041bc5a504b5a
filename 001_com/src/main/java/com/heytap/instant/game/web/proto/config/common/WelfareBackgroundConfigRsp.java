/*
 * Extends the base config response with a background picture and a sort value, tagged 101 and 102
 * beside the parent's tags 1 to 3.
 */
package com.heytap.instant.game.web.proto.config.common;

import io.protostuff.Tag;

public class WelfareBackgroundConfigRsp extends BaseConfigRsp{

    @Tag(101)
    private String backgroundPic;

    /**
     * Boxed Integer, so null is possible and must be handled before sorting by it.
     */
    @Tag(102)
    private Integer sort;

    /**
     * Prints only the two fields added here; id, sceneType and name are left out since
     * super.toString() is not called.
     */
    @Override
    public String toString() {
        return "WelfareBackgroundConfigRsp{" +
                "backgroundPic='" + backgroundPic + '\'' +
                ", sort=" + sort +
                '}';
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public Integer getSort() {
        return sort;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
