package com.talnetro.dreader.readerrecord.server;

/** A book seen on the read records screen, as the exposure report lists it (in JSON). */
public class RecordGatherId {
    private String id;
    private String bookName;

    public void setId(String id) {
        this.id = id;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
