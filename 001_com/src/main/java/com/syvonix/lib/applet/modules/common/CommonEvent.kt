@file:JvmMultifileClass
@file:JvmName("CommonKt")

package com.syvonix.lib.applet.modules.common

import com.syvonix.lib.applet.internal.report.EventRecorder

/**
 * The process-wide recorder of the applet report events.
 */
@get:JvmName("eventRecorder")
val eventRecorder: EventRecorder by lazy { EventRecorder() }

fun getEventRecorder(): EventRecorder = eventRecorder
