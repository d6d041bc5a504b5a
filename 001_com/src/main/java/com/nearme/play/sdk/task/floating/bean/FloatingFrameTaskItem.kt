/*
 * A task item whose only constructor property is taskId, with every other field a mutable body
 * property holding a placeholder default. The data-class copy and component functions therefore
 * cover taskId alone. The hand-written equals and hashCode also treat taskId as the item's
 * identity.
 */
package com.nearme.play.sdk.task.floating.bean

data class FloatingFrameTaskItem(
        var taskId: Long? = 0,
) {
    var pageId: String? = "0"
    var cardId: String? = "0"
    var cardPosition: String? = "0"
    var cardCode: String? = "0"
    var resourceId: String? = "0"
    var resourcePosition: String? = "0"
    var title: String? = ""
    var desc: String? = ""
    var jump: String? = ""
    var icon: String? = ""
    /**
     * The default 0 matches TASK_STATUS_UN_GET.
     */
    var status: Int? = 0
    /**
     * Unless it is set, an item counts as a count-type task.
     */
    var type: String? = TASK_TYPE_COUNT
    var progress: String? = ""
    var awardAmount: String? = ""
    var amount: Int? = 0
    var currentProgress: Int? = 0
    var totalProgress: Int? = 0
    var bizType: String? = ""
    var bindId: String? = ""
    var taskAssembleText: String? = ""

    /**
     * Overridden because the generated data-class toString would show only taskId. Note that type
     * is printed under the label taskType.
     */
    override fun toString(): String {
        return "FloatingFrameTaskItem(" +
                "taskId=$taskId, pageId=$pageId, cardId=$cardId, cardPosition=$cardPosition, " +
                "cardCode=$cardCode, resourceId=$resourceId, resourcePosition=$resourcePosition, " +
                "title=$title, desc=$desc, jump=$jump, icon=$icon, status=$status, taskType='$type', " +
                "progress=$progress, awardAmount=$awardAmount, amount=$amount, " +
                "currentProgress=$currentProgress, totalProgress=$totalProgress, " +
                "bizType=$bizType, bindId=$bindId, taskAssembleText=$taskAssembleText)"
    }

    /**
     * Only taskId is compared. An item with the same id but new progress or status equals the old
     * one, and two items with a null taskId are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FloatingFrameTaskItem) {
            return false
        }
        if (taskId != other.taskId) {
            return false
        }
        return true
    }

    /**
     * Kept consistent with equals by hashing taskId alone. A null id hashes to 0, the same as an
     * id of 0L, so those two items collide without being equal.
     */
    override fun hashCode(): Int {
        return taskId?.hashCode() ?: 0
    }
}
