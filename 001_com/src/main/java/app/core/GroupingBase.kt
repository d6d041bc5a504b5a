package app.core

/**
 * The base that MapGrouping's grouping operations sit on (kotlin-stdlib's file part holding them is not reachable
 * by name); it holds nothing.
 */
open class GroupingBase
