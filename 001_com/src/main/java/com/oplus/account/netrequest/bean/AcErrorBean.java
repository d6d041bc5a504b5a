/*
 * Gson model of an error response: a message plus a typed errorData payload.
 */
package com.oplus.account.netrequest.bean;

import com.google.gson.annotations.SerializedName;

public class AcErrorBean<E> {
    @SerializedName("message")
    public String message;

    @SerializedName("errorData")
    public E errorData;
}
