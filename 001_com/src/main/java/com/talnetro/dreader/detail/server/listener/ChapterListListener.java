package com.talnetro.dreader.detail.server.listener;

/** Gets loaded data, or is told the load failed. */
public interface ChapterListListener<T> {
    void onLoadSuccess(T data);

    void onLoadFail();
}
