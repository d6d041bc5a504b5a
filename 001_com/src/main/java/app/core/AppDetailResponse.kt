/*
 * Immutable value holding a success flag, name, description and icon URL.
 */
package app.core

data class AppDetailResponse (
    val isSuccess:Boolean,
    val name:String,
    val description:String,
    val iconUrl:String
)
