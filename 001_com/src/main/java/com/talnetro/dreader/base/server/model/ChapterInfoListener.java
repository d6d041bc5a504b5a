package com.talnetro.dreader.base.server.model;

/** Gets a book's chapter information, or the error code and message of its failure. */
public interface ChapterInfoListener<T> {
    void onSuccess(T data, String errorCode);

    void onFailure(String errorCode, String message);
}
