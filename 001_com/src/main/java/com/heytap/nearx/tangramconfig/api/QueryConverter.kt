package com.heytap.nearx.tangramconfig.api

/**
 * Description: query converter
 */
interface QueryConverter<In, out Out> {
    /**
     * Out is covariant, so a converter can stand in wherever a supertype is expected.
     */
    fun convertQuery(value: In): Out
}
