package com.talnetro.dreader.reader.server.model;

/** Told of one chapter content load: its start, its content, its failure, or a cache hit. */
public interface ChapterContentListener<T> {
    void onLoadStart(String title, String chapterId);

    void onLoadSuccess(T content, String chapterId, int index);

    void onLoadFailure(String errorCode, String chapterId, int index);

    void onCacheHit(T content, String chapterId);
}
