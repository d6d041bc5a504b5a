/*
 * Pairs a last-read BookEntity, given at construction and replaceable later, with an on-screen
 * flag that starts false. The constructor stores whatever is passed, so a null book makes
 * getLastReadBookEntity return null.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;
import com.talnetro.dreader.base.server.model.BookEntity;

public class HeaderViewM extends BaseModel {
    private BookEntity lastReadBookEntity;
    private boolean isInScreen;

    public HeaderViewM(BookEntity bookEntity) {
        lastReadBookEntity = bookEntity;
    }

    public BookEntity getLastReadBookEntity() {
        return lastReadBookEntity;
    }

    public void setLastReadBookEntity(BookEntity lastReadBookEntity) {
        this.lastReadBookEntity = lastReadBookEntity;
    }

    public boolean isInScreen() {
        return isInScreen;
    }

    public void setInScreen(boolean inScreen) {
        isInScreen = inScreen;
    }
}
