/*
 * Holds two strings, expItemId and expName, as a protostuff message under tags 1 and 2, and serves
 * as the list element of SearchExpInfoDto.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

public class SearchExpItemInfo {

    @Tag(1)
    private String expItemId;

    @Tag(2)
    private String expName;

    public String getExpItemId() {
        return expItemId;
    }

    public String getExpName() {
        return expName;
    }

    public void setExpItemId(final String expItemId) {
        this.expItemId = expItemId;
    }

    public void setExpName(final String expName) {
        this.expName = expName;
    }

    @Override
    public String toString() {
        // Both strings are quoted, so an unset value prints as 'null'.
        return "SearchExpItemInfo{" + "expItemId='" + expItemId + '\'' + ", expName='" + expName + '\'' + '}';
    }
}
