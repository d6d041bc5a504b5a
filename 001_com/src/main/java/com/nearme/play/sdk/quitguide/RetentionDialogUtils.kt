package com.nearme.play.sdk.quitguide

import android.app.Activity

/**
 * The retention dialog is shown on quit when the recommend resource held a retention picture
 * card (CardDataUtil picks it out of the cards as XGameRecommendManager loads them).
 */
object RetentionDialogUtils {

    fun canShowRetentionDialog(activity: Activity): Boolean {
        return XGameRecommendManager.getInstance(activity).retentionData != null
    }
}
