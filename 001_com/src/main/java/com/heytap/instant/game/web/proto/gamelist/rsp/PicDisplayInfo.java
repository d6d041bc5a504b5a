/*
 * Holds a left icon, a right icon, a message and an Integer code as a protostuff message, with
 * fields tagged 1 to 4.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class PicDisplayInfo {

    /**
     * leftIcon
     */
    @Tag(1)
    private String leftIcon;

    /**
     * rightIcon
     */
    @Tag(2)
    private String rightIcon;

    /**
     * message
     */
    @Tag(3)
    private String message;

    /**
     * code
     */
    @Tag(4)
    private Integer code;

    /**
     * Returns null when code was never set, since the field is a boxed Integer with no default.
     */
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
     * Prints the icon and message strings in quotes and code without them, so a null code shows as
     * a bare null.
     */
    @Override
    public String toString() {
        return "PicDisplayInfo{" +
                "leftIcon='" + leftIcon + '\'' +
                ", rightIcon='" + rightIcon + '\'' +
                ", message='" + message + '\'' +
                ", code=" + code +
                '}';
    }
}
