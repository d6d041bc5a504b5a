/*
 * Converts a query value of type In into a value of type Out.
 */
package com.oplus.nearx.cloudconfig.api

internal interface QueryConverter<In, Out> {
    fun convertQuery(value: In): Out
}
