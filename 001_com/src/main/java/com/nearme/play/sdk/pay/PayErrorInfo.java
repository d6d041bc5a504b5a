/*
 * Plain holder pairing a combined pay error code with its display message.
 */
package com.nearme.play.sdk.pay;

public class PayErrorInfo {

    public int code;
    public String message;


}
