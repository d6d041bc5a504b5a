/*
 * Holds a result code, a message and a map of items, with a readable string form.
 */
package com.heytap.mspsdk.listener;

import app.core.v100800.CallbackResponses;

import java.util.HashMap;

public final class Result2 {
    public int code;
    public HashMap item;
    public String message;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Result{code='");
        builder.append(this.code);
        builder.append("', message='");
        builder.append((Object) this.message);
        builder.append("', item='");
        HashMap hashMap = this.item;
        // A null map is passed as null rather than dereferenced. For example, code 0 renders as
        // "Result{code='0', message='…".
        return CallbackResponses.appendAndBuild(builder, hashMap != null ? hashMap.toString() : null, "'}");
    }
}
