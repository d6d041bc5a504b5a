package com.oplus.recent.model

import android.net.Uri

/**
 * notifies the event of a recent content changing, where:
 *
 * [selfChange] is a boolean value indicating whether it's a self-change;
 *
 * [changedUri] is the Uri of the changed content
 */
data class RecentObserverNotifyResp(
    val selfChange: Boolean,
    val changedUri: Uri?
)
