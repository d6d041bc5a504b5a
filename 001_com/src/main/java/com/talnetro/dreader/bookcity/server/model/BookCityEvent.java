package com.talnetro.dreader.bookcity.server.model;

/** Tells the book city which page the reader was opened from. */
public class BookCityEvent {
    public final String fromPage;

    public BookCityEvent(String fromPage) {
        this.fromPage = fromPage;
    }
}
