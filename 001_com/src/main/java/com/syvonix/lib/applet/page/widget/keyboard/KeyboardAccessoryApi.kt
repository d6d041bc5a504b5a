package com.syvonix.lib.applet.page.widget.keyboard

/**
 * The page's keyboard accessories (views shown above the keyboard of an input), as the page and its
 * editors call them.
 */
internal interface KeyboardAccessoryApi {
    fun onDestroy()
    fun insertKeyboardAccessory(inputId: Int, params: String?, callbackId: String?)
    fun updateKeyboardAccessory(params: String?, callbackId: String?)
    fun removeKeyboardAccessory(params: String?, callbackId: String?)
    fun getKeyboardAccessory(inputId: Long): KeyboardAccessoryView?
    fun showKeyboardAccessory(inputId: Long, insertPosition: Int): Boolean
    fun hideKeyboardAccessory(inputId: Long)
    fun getKeyboardAccessoryHeight(): Int
}
