/*
 * Contract for ad action data: a numeric action type plus a validity check.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

public interface IActionData {
    int getType();
    boolean validData();
}
