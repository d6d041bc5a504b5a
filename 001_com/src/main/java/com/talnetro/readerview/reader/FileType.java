package com.talnetro.readerview.reader;

/** The kind of book file the page view shows. */
public enum FileType {
    TXT, PDF, EPUB
}
