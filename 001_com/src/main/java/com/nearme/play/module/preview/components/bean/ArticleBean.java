/*
 * Holds the formatted form of one snippet: the source Snippet, the ordered list of component beans
 * built from its body, and a position index. The formatter updates that index each time it appends
 * a bean.
 */
package com.nearme.play.module.preview.components.bean;

import com.heytap.instant.game.web.proto.snippet.Snippet;

import java.util.List;

public class ArticleBean {
    private List<BaseCompBean> compBeanList;
    /**
     * Stays -1 when no bean was added. After each add the formatter sets it to the list size plus
     * one, so one bean gives 2.
     */
    private int lastCardBeanPosition = -1;
    private Snippet articleDto;


    public List<BaseCompBean> getCompBeanList() {
        return compBeanList;
    }
    public int getLastCardBeanPosition() {
        return lastCardBeanPosition;
    }

    public Snippet getSnippet() {
        return articleDto;
    }

    public void setCompBeanList(List<BaseCompBean> compBeanList) {
        this.compBeanList = compBeanList;
    }

    public void setLastCardBeanPosition(int lastCardBeanPosition) {
        this.lastCardBeanPosition = lastCardBeanPosition;
    }

    public void setSnippet(Snippet articleDto) {
        this.articleDto = articleDto;
    }
}
