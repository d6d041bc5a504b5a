package app.core

import com.heytap.webpro.core.WebProFragment

/**
 * Stack of web fragments; top() returns null when the stack is empty.
 */
interface WebProFragmentStack {
    /**
     * 获取最上层的fragment, 如果没有返回null
     */
    fun top(): WebProFragment?

    /**
     * 将fragment压入堆栈
     */
    fun push(fragment: WebProFragment)

    /**
     * 将最上层的fragment出栈
     *
     * @param fragment 当前希望被pop掉的fragment
     */
    fun pop(fragment: WebProFragment)

    /**
     * 将最上层的fragment出栈
     */
    @Deprecated(message = "don't use", replaceWith = ReplaceWith(expression = "pop(fragment: WebExtFragment)"))
    fun popBack()

    /**
     * pop out all webview fragment at once
     */
    fun popAll()
}
