/*
 * One picture slot; isImg false marks the add-picture placeholder, which has an empty path.
 */
package com.syvonix.lib.applet.modules.feedback

data class FeedbackQuestionImg(
    val imgPath: String = "",
    val id: String = "",
    val isImg: Boolean = false
)
