package com.syvonix.lib.applet.modules.feedback.image

import java.io.File

/** A picture chosen for feedback; one over the 10 MB limit is not uploaded. */
class FeedbackFile(val file: File, val isOverLimit: Boolean)
