/*
 * Protostuff-serialized props for the title component: a title, a description and an integer
 * number, tagged from 101 upward. A new field needs an unused tag number, because tags identify
 * fields on the wire.
 */
package com.heytap.instant.game.web.proto.snippet.component.title;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

public class TitleCompProps extends CompProps {

    @Tag(value = 101)
    private String title;

    @Tag(value = 102)
    private String describe;

    /**
     * This is a primitive int, so an unset or absent number reads as 0, the same as a real zero.
     */
    @Tag(value = 103)
    private int number;

    public String getDescribe() {
        return describe;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
