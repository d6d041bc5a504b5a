package com.nearme.play.sdk.task.step

/**
 * Steps walked today; sent to the game as json ({"step": n}).
 */
data class StepRecord(val step: Int)
