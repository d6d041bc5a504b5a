package com.syvonix.lib.applet.anim

import com.syvonix.lib.applet.R

/**
 * The applet screens' transition: a screen coming to the front slides in from the right over the
 * one it leaves; going back, it slides out to the right. Keys as AppHost reads them.
 */
object SlideFromRightToLeftAnim {

    fun toMap(): Map<String, Int> = mapOf(
        "toFrontEnterAnim" to R.anim.aiapps_slide_in_from_right,
        "toFrontExitAnim" to R.anim.aiapps_hold,
        "toBackEnterAnim" to R.anim.aiapps_hold,
        "toBackExitAnim" to R.anim.aiapps_slide_out_to_right
    )
}
