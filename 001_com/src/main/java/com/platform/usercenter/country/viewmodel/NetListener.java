/*
 * Callback receiving either a result value or an integer failure code.
 */
package com.platform.usercenter.country.viewmodel;

public interface NetListener<T> {

    void onSuccess(T result);

    void onFail(int resultCode);

}
