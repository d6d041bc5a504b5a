/*
 * Pairs the dynamicIcon string with an expItemId string, serialized by protostuff under tags 1 and
 * 2, and prints both in toString.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class DynamicIconDto {

    @Tag(1)
    private String dynamicIcon;

    @Tag(2)
    private String expItemId;

    public void setDynamicIcon(String dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public String getDynamicIcon() {
        return dynamicIcon;
    }

    public String getExpItemId() {
        return expItemId;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes, the same as the literal text null.
        return "DynamicIconDto{" +
                "dynamicIcon='" + dynamicIcon + '\'' +
                ", expItemId='" + expItemId + '\'' +
                '}';
    }
}
