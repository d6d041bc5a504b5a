package com.nearme.play.sdk.task.step

/**
 * Query arguments handed to the step app's provider call as one json string (see StepManager.getCallExtras).
 */
data class CallParams(
    val path: String,
    val projection: Array<String>?,
    val selection: String?,
    val selectionArgs: Array<String>?,
    val sortOrder: String?
)
