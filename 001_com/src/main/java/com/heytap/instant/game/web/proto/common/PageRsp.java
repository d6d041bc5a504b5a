/*
 * Wraps one page of results with a flag telling whether it is the last page.
 */
package com.heytap.instant.game.web.proto.common;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Description: Page Response
 *
 */
@ApiModel("PageRsp(\u5206\u9875\ufffd?)")
public class PageRsp<T>
{
    @Tag(1)
    @ApiModelProperty("数据集合")
    private List<T> datas;

    @Tag(2)
    @ApiModelProperty(value = "\u5206\u9875\u662f\u5426\u7ed3\u675f\uff0ctrue\u7ed3\u675f false\u672a\u7ed3\ufffd?", example = "true")
    private Boolean end = true;

    public PageRsp()
    {
        end = true;
    }

    /**
     * The last page index is rowCount / pageSize, less one when rowCount is a positive exact
     * multiple, and end is set only when pageNo equals it. With pageSize 10, 25 rows give index 2,
     * 20 rows give 1 and 0 rows give 0. A pageSize of 0 throws ArithmeticException, and null
     * arguments throw on unboxing.
     */
    public PageRsp(List<T> datas, Integer rowCount, Integer pageNo, Integer pageSize)
    {
        this.datas = datas;
        Integer pageCount = rowCount / pageSize;
        if (rowCount % pageSize == 0 && rowCount > 0)
        {
            pageCount--;
        }
        if (pageCount.equals(pageNo))
        {
            end = true;
        }
        else
        {
            end = false;
        }
    }

    public List<T> getDatas()
    {
        return datas;
    }

    public Boolean getEnd()
    {
        return end;
    }

    public void setDatas(List<T> datas)
    {
        this.datas = datas;
    }

    public void setEnd(Boolean end)
    {
        this.end = end;
    }
}
