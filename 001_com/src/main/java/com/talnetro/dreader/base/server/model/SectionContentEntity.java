package com.talnetro.dreader.base.server.model;

/**
 * One chapter's content as the reader keeps it: its book, chapter and user, its name and text,
 * when it was updated, and for a chapter that could not be had, the kind of error.
 */
public class SectionContentEntity extends BaseModel {
    private String bookId;
    private String chapterId;
    private String userId;
    private String chapterName;
    private String content;
    private long updateTime;
    private String errorType;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
