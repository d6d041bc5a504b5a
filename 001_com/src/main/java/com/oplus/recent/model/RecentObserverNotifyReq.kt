package com.oplus.recent.model

/**
 *  Request carrying the [platformTypes] whose recent content changes should be notified.
 *
 *  @see PlatformType
 */
class RecentObserverNotifyReq(val platformTypes: List<Int>)
