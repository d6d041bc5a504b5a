/*
 * Server model for one chapter's content and charge data, built on BaseModel. Its fields are
 * public, so code can read or write them directly as well as through the few accessors. The
 * accessors add no checks.
 */
package com.talnetro.dreader.reader.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

public class ChapterContentM extends BaseModel {
    private static final long serialVersionUID = 342727183934287489L;
    public int chargeType;
    public String chapterName;
    public String content;
    /**
     * Stored as a long, so it holds the full range the server sends.
     */
    public long updateTime;
    public String chapterId;
    public String price; //书籍价格
    public int pay;//是否购买

    public int getChargeType() {
        return chargeType;
    }

    public String getPrice() {
        return price;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
