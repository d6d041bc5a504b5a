/*
 * Turns adapter items into wheel text and maps values back to positions. getItemText picks an
 * item, and formatItem renders it through the formatter, then the text provider, then toString.
 * getItemPosition asks the index resolver, else the fallback lambda, else searches the visible
 * items. currentItem is a stored position that getRangeDataList2 reads after notifying the
 * data-changed listener.
 */
package com.syvonix.lib.applet.externallib.wheel.adapter

import com.syvonix.lib.applet.externallib.wheel.formatter.ItemFormatter

open class WheelAdapter<T> @JvmOverloads constructor(data: List<T>? = null) :
    AbstractDataAdapter<T>(data) {

    interface OnDataChangedListener {
        fun onDataChanged()
    }

    private var formatter: ItemFormatter? = null

    private var indexResolver: IndexResolver? = null
    private var fallbackIndexResolver: ((WheelAdapter<*>, Any?) -> Int?)? = null
    private var dataChangedListener: OnDataChangedListener? = null
    private var textProvider: ((Any?) -> String)? = null;

    private var currentItem = 0

    fun setDataChangedListener(listener: OnDataChangedListener?) {
        this.dataChangedListener = listener
    }

    fun setTextProvider(textProvider: ((Any?) -> String)?) {
        this.textProvider = textProvider
    }

    fun setFormatter(formatter: ItemFormatter?) {
        this.formatter = formatter
    }

    fun setIndexResolver(resolver: IndexResolver?) {
        indexResolver = resolver
    }

    open fun getItemText(index: Int): String {
        val count = itemCount
        if (count == 0) {
            return ""
        }

        // With ignoreRange set, count is the full list size and the index wraps both ways. With 5
        // items, 7 gives 2, and -1 gives -1 % 5 = -1, plus 5 = 4. Otherwise an out-of-range index
        // yields an empty string.
        if (isIgnoreRange()) {
            val effectiveIndex = index % count
            val validIndex = if (effectiveIndex < 0) effectiveIndex + count else effectiveIndex
            return formatItem(getItem(validIndex))
        }

        return if (index < 0 || count <= index) {
            ""
        } else formatItem(getItem(index))

    }

    /**
     * 通知数据变化并返回当前选中项
     */
    fun <V> getRangeDataList2(): V? {
        // The listener runs before the read, so it may change the data or currentItem first. A
        // position with no item yields null.
        dataChangedListener?.onDataChanged()
        return getItemAt(currentItem)
    }

    fun setFallbackIndexResolver(resolver: ((WheelAdapter<*>, Any?) -> Int?)?) {
        fallbackIndexResolver = resolver
    }

    fun <V> getItemAt(index: Int): V? {
        return getItem(index) as? V
    }

    /**
     * Each source is tried in turn, and a null result moves on to the next. A null value with
     * neither callback set gives an empty string.
     */
    open fun formatItem(value: Any?): String {
        var result: String?
        if (formatter != null) {
            result = formatter!!.format(value)
            if (result != null) {
                return result
            }
        }

        if (textProvider != null) {
            result = textProvider!!.invoke(value);
            if (result != null) {
                return result
            }
        }

        if (value != null) {
            result = value.toString();
            if (result != null) {
                return result
            }
        }
        return ""
    }

    @JvmOverloads
    fun getItemPosition(value: Any?, matchText: Boolean = false): Int {
        var result = -1
        if (indexResolver != null) {
            result = indexResolver!!.resolveIndex(this, value)
        } else if (fallbackIndexResolver != null) {
            // A null from the fallback means it could not decide, so the linear search runs. The
            // main resolver's result is returned as it is.
            result = fallbackIndexResolver!!.invoke(this, value) ?: indexOfItem(value, matchText)
        } else {
            result = indexOfItem(value, matchText)
        }
        return result
    }

    private fun indexOfItem(value: Any?, matchText: Boolean): Int {
        // The search runs over getItems(), so the index is relative to the range when one is
        // active. With matchText, value is compared to each formatted string, so only an equal
        // String can match.
        for (i in getItems().indices) {
            if (matchText) {
                if (getItemText(i) == value) {
                    return i
                }
            } else if (getItems()[i] == value) {
                return i
            }
        }
        return -1
    }

    fun setCurrentItem(i: Int) {
        // The position is stored unchecked. An invalid one makes getRangeDataList2 return null.
        this.currentItem = i
    }
}
