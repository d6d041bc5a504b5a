/*
 * Holds display data: two icon strings, a message, an Integer code and a list of
 * SellingPointRecWordDto tags, numbered 1 to 5 for protostuff. Each accessor is a bare read or
 * write, and no value is checked or given a default.
 */
package com.heytap.instant.game.web.proto.display;

import com.heytap.instant.game.web.proto.card.SellingPointRecWordDto;

import io.protostuff.Tag;

import java.util.List;

public class PicDisplayDto {

    @Tag(1)
    private String leftIcon;
    @Tag(2)
    private String rightIcon;
    @Tag(3)
    private String message;
    /**
     * code is a boxed Integer, so callers must allow for null. Unboxing a null value would throw
     * NullPointerException.
     */
    @Tag(4)
    private Integer code;
    @Tag(5)
    private List<SellingPointRecWordDto> sellingPointTagList;

    public Integer getCode() {
        return code;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public String getMessage() {
        return message;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public List<SellingPointRecWordDto> getSellingPointTagList() {
        return sellingPointTagList;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    /**
     * Stores the given list itself rather than a copy, so later edits the caller makes to that
     * list show through here.
     */
    public void setSellingPointTagList(List<SellingPointRecWordDto> sellingPointTagList) {
        this.sellingPointTagList = sellingPointTagList;
    }

    @Override
    public String toString() {
        return "PicDisplayDto{" + "leftIcon='" + leftIcon + '\''
                + ", rightIcon='" + rightIcon + '\''
                + ", message='" + message + '\''
                + ", code=" + code
                + ", sellingPointTagList=" + sellingPointTagList + '}';
    }
}
