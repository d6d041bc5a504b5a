/*
 * Holds one log tag constant shared by the statistics package.
 */
package com.ixtavio.cmn.st;

public class STTAG {
    public static final String TAG = "st_router";
}
