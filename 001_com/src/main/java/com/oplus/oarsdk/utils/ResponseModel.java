/*
 * Public fields for a status, a message and a nested Result; no logic.
 */
package com.oplus.oarsdk.utils;

public class ResponseModel {
    public Result result;
    public String status;
    public String message;
}
