package com.nearme.play.sdk.task.step

/**
 * One day's entry of the step app's day_statistic table, as its provider call returns it in json; offset is
 * that day's step count.
 */
data class DayStepData(val offset: Int)
