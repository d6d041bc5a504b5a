/*
 * Declares two-way conversion: to() maps T to R, from() back.
 */
package com.oplus.pantanal.seedling.convertor

interface IConvertor<T, R> {
    /**
     * 转换
     */
    fun from(data: R): T

    fun to(data: T): R
}
