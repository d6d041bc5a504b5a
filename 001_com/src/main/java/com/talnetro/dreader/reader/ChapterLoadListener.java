package com.talnetro.dreader.reader;

/** Gets a loaded chapter list, or is told it is not there or failed with an error code. */
public interface ChapterLoadListener<T> {
    void onSuccess(T data);

    void onFailure();

    void onError(String error);
}
