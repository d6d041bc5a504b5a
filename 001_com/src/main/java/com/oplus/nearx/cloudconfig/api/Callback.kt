/*
 * Receives an outcome: either a result of type Out through onResult, or a Throwable through
 * onFailure.
 */
package com.oplus.nearx.cloudconfig.api

interface Callback<Out> {

    fun onResult(result: Out)

    fun onFailure(throwable: Throwable)

}
