/*
 * Holds a list of items and, optionally, a slice of it that reads then use instead. setRange
 * copies the slice into a second list. itemCount, getItem and getItems fall back to the full list
 * whenever the range is off or ignoreRange is set.
 */
package com.syvonix.lib.applet.externallib.wheel.adapter

abstract class AbstractDataAdapter<T> @JvmOverloads constructor(data: List<T>? = null) {

    val itemCount: Int
        get() = if (ignoreRange || !rangeEnabled) dataList.size else rangeDataList.size

    private var rangeEnabled = false

    /**
     * 没有index范围
     */
    val totalCount: Int
        get() = dataList.size

    private var ignoreRange = false
    private val dataList: MutableList<T> = mutableListOf()

    private val rangeDataList by lazy { mutableListOf<T>() }

    /**
     * @param ignoreRange 数据越界
     */
    fun setIgnoreRange(ignoreRange: Boolean) {
        this.ignoreRange = ignoreRange
    }

    /**
     * This block must stay below dataList's declaration, since initializers run in order and
     * setItems needs the list already built.
     */
    init {
        if (data != null) {
            setItems(data)
        }
    }

    /**
     * An index outside the active list yields null rather than throwing. An empty list therefore
     * always gives null.
     */
    fun getItem(index: Int): T? {
        if (ignoreRange || !rangeEnabled) {
            if (isValidIndex(index, dataList)) {
                return dataList[index]
            }
        } else {
            if (isValidIndex(index, rangeDataList)) {
                return rangeDataList[index]
            }
        }
        return null
    }

    fun setItems(data: List<T>) {
        dataList.clear()
        dataList.addAll(data)
    }

    fun setRange(start: Int, end: Int) {
        // Both ends are inclusive and must be valid indexes, and any bad pair turns the range off.
        // With 10 items, setRange(2, 5) gives 4 items mapping to 2..5, while setRange(3, 10)
        // disables the range.
        if (start < 0 || end < 0 || start > end || !isValidIndex(start, dataList) || !isValidIndex(end, dataList)) {
            rangeEnabled = false
            rangeDataList.clear()
            return
        }

        // The slice is a copy, so a later setItems leaves it unchanged until setRange runs again.
        rangeEnabled = true
        rangeDataList.clear()
        for (i in start..end) {
            rangeDataList.add(dataList[i])
        }
    }

    fun getItems(): List<T> {
        return if (ignoreRange || !rangeEnabled) dataList else rangeDataList
    }

    fun isValidIndex(index: Int, dataList: List<T>): Boolean {
        if (dataList.isEmpty() || index < 0 || dataList.size <= index) {
            return false
        }
        return true
    }

    fun isIgnoreRange(): Boolean {
        return ignoreRange
    }
}
