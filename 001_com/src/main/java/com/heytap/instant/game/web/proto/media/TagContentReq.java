/*
 * Request for the content under one tag: a user token, a data source and the tag content pick what
 * to fetch, and pageNo with size select the page. Fields map to protostuff tags 1 to 5 in
 * declaration order, so a new field takes tag 6 onward instead of renumbering the existing ones.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

/**
 * 标签内容查询请求
 */
public class TagContentReq {
    /**
     * 用户token
     */
    @Tag(1)
    private String token;
    /**
     * 内容源
     */
    @Tag(2)
    private String dataSource;
    /**
     * 标签内容
     */
    @Tag(3)
    private String content;
    /**
     * 起始页号
     */
    @Tag(4)
    private int pageNo;
    /**
     * 期望每页的数据条目
     */
    @Tag(5)
    private int size;

    /**
     * Prints the token in full, so any logged output of this request contains it.
     */
    @Override
    public String toString() {
        return "TagContentReq{" +
                "token='" + token + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", content='" + content + '\'' +
                ", pageNo=" + pageNo +
                ", size=" + size +
                '}';
    }

    public String getContent() {
        return content;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Both paging values are primitive ints and read as 0 when absent.
     */
    public int getPageNo() {
        return pageNo;
    }

    public int getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
