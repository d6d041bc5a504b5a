/*
 * Response listing the block types that apply to a game, as a Protostuff message with a single
 * field.
 */
package com.heytap.instant.game.web.proto.gameblok;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 黑白名单返回信息
 */
public class GameBlockRsp {
    /**
     * Each type code is carried as a String, so a value arrives as text such as "1" rather than an
     * int; the list is null until set.
     */
    @Tag(1)
    @ApiModelProperty(value = "屏蔽类型",example = "1-\ufffd?\u51fa\u5f15\u5bfc\u6e38\u620f\u63a8\u8350\uff0c2-\ufffd?\u51fa\u5f15\u5bfc\u590d\u8bbf\u5f15\u5bfc\uff0c3-\u542f\u52a8\u52a0\u684c\u5f39\u7a97\ufffd?4-\ufffd?\u51fa\u52a0\u684c\u5f39\u7a97\uff0c5.\u5b9e\u65f6\u52a0\u684c\ufffd?6\u81ea\u52a8\u52a0\u684c")
    private List<String> blockTypes;

    @Override
    public String toString() {
        return "GameBlockRsp{" +
                "blockTypes=" + blockTypes +
                '}';
    }

    public List<String> getBlockTypes() {
        return blockTypes;
    }

    public void setBlockTypes(List<String> blockTypes) {
        this.blockTypes = blockTypes;
    }
}
