/*
 * Shared task constants: string type codes, integer status codes, and timer durations, where the
 * five-minute value is in seconds and the one-second value in milliseconds.
 */
package com.nearme.play.sdk.task.floating.bean

const val TASK_TYPE_COUNT = "1024"  // 任务类型：次数
const val TASK_TYPE_TIME = "1025" // 任务类型：时长
const val TASK_TYPE_SINGLE_TIME = "10000" // 任务类型：单次时长
const val TASK_TIME_FIVE_MIN = (5 * 60)      // 5分钟（300秒）
const val TASK_STATUS_UN_GET = 0  // 任务未领取
const val TASK_STATUS_UN_FINISH = 1  // 任务未完成
const val TASK_STATUS_FINISH_UN_GET = 2  // 任务完成，未领取
const val TASK_STATUS_FINISH_AND_GET = 3  // 任务完成，已领取
const val TASK_TIME_SECOND: Long = 1000 // 计时任务（1秒）
