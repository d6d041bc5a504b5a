/*
 * Encodes the current screen state as bit flags: orientation, multi-window, foldable and
 * fold-open. It then maps such a flag set to one of three layout sizes. getScreenStatus refreshes
 * the shared private fields on each call and logs the decoded flags. The is* helpers and
 * getLayoutType work on a status value passed in by the caller. A separate check reports whether
 * this app currently fills the platform zoom window.
 */
package com.nearme.play.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import com.nearme.play.log.QGLog
import com.oplus.zoomwindow.OplusZoomWindowManager

object GameMultiScreenUtil {

    private const val TAG = "GameMultiScreenUtil"

    const val SMALL: Int = 0

    const val MEDIUM = 1

    const val LARGE = 2

    private const val INIT = 0

    private const val LANDSCAPE = 1
    private const val PORTRAIT = 0
    private const val IN_MULTI_WINDOW = 2
    private const val NOT_INIT = -1
    private const val IS_FOLDABLE = 4
    private const val IS_FOLDABLE_OPEN = 8

    /**
     * One bit per property. Orientation bit 0 means portrait and 1 means landscape; 2 is
     * multi-window, 4 is foldable, 8 is fold open.
     */
    private const val ORIENTATION_MASK = 0x00000001
    private const val IN_MULTI_WINDOW_MASK = 0x00000002
    private const val IS_FOLDABLE_MASK = 0x00000004
    private const val FOLDABLE_STATUS_OPEN_MASK = 0x00000008

    const val FOLDABLE_STATUS_CLOSE = 0

    const val FOLDABLE_STATUS_OPEN = 1

    private var mStatus = 0
    private var mOrientationStatus = 0
    private var mMultiWindowStatus = 0
    private var mIsFoldableStatus = 0
    private var mIsFoldableOpenStatus: Int = FOLDABLE_STATUS_CLOSE

    /**
     * Composite statuses are bit sums. For example, FOLDABLE_OPEN_MULTI_WINDOW_LANDSCAPE is
     * 4+8+2+1 = 15, and FOLDABLE_OPEN (12) has the portrait orientation bit.
     */
    const val PHONE_PORTRAIT = PORTRAIT
    const val PHONE_LANDSCAPE = LANDSCAPE
    const val PHONE_MULTI_WINDOW_PORTRAIT = IN_MULTI_WINDOW + PORTRAIT
    const val PHONE_MULTI_WINDOW_LANDSCAPE = IN_MULTI_WINDOW + LANDSCAPE
    const val FOLDABLE_CLOSE_PORTRAIT = IS_FOLDABLE + PORTRAIT
    const val FOLDABLE_CLOSE_LANDSCAPE = IS_FOLDABLE + LANDSCAPE
    const val FOLDABLE_CLOSE_MULTI_WINDOW_PORTRAIT = IS_FOLDABLE + IN_MULTI_WINDOW + PORTRAIT
    const val FOLDABLE_CLOSE_MULTI_WINDOW_LANDSCAPE = IS_FOLDABLE + IN_MULTI_WINDOW + LANDSCAPE
    const val FOLDABLE_OPEN = IS_FOLDABLE + IS_FOLDABLE_OPEN
    const val FOLDABLE_OPEN_MULTI_WINDOW_PORTRAIT =
        IS_FOLDABLE + IS_FOLDABLE_OPEN + IN_MULTI_WINDOW + PORTRAIT
    const val FOLDABLE_OPEN_MULTI_WINDOW_LANDSCAPE =
        IS_FOLDABLE + IS_FOLDABLE_OPEN + IN_MULTI_WINDOW + LANDSCAPE

    const val NOT_FOLDABLE = -1

    /**
     * Resets every field before recomputing, so no bit from an earlier call survives.
     */
    @Suppress("DEPRECATION")
    fun getScreenStatus(context: Context): Int {
        mStatus = INIT
        mOrientationStatus = INIT
        mMultiWindowStatus = INIT
        mIsFoldableStatus = INIT
        mIsFoldableOpenStatus = INIT
        // Portrait gives 1 xor 1 = 0; any other orientation gives 0 xor 1 = 1.
        mOrientationStatus =
            ((if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) LANDSCAPE else PORTRAIT) xor ORIENTATION_MASK)
        if (context is Activity) {
            mMultiWindowStatus =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    (if (context.isInMultiWindowMode) IN_MULTI_WINDOW else INIT) and IN_MULTI_WINDOW_MASK
                } else {
                    // Below API N there is no multi-window query, so the bit stays 0.
                    INIT and IN_MULTI_WINDOW_MASK
                }
        } else {
            mMultiWindowStatus = INIT
        }
        // -1 means the setting is absent and marks a non-foldable device; 1 sets the open bit as
        // well.
        val flag = Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", -1)
        mIsFoldableStatus = if (flag != -1) IS_FOLDABLE_MASK else INIT
        mIsFoldableOpenStatus = if (flag == 1) FOLDABLE_STATUS_OPEN_MASK else INIT
        // For example, a foldable that is open, in landscape and not in multi-window gives 1|0|4|8
        // = 13.
        mStatus = (mOrientationStatus or mMultiWindowStatus or mIsFoldableStatus).or(mIsFoldableOpenStatus)
        QGLog.d("TestScreen","isPortrait:" + isPortrait(mStatus) + " isInMultiWindow:" + isInMultiWindow(mStatus) + " isFoldable:" + isFoldable(mStatus) + " isFoldableOpen:" + isFoldableOpen(mStatus) + " foldableStatus:"+flag)
        // Returns the raw folding-mode setting value (-1 when absent), not the combined status.
        return flag
    }
    /**
     * Only plain phone portrait (0) is LARGE. Statuses 1, 5 and 15 are SMALL, and everything else,
     * such as 13, is MEDIUM.
     */
    fun getLayoutType(status: Int): Int{
        when(status){
            PHONE_PORTRAIT -> return LARGE
            PHONE_LANDSCAPE, FOLDABLE_CLOSE_LANDSCAPE, FOLDABLE_OPEN_MULTI_WINDOW_LANDSCAPE -> return SMALL
            else -> {
                return MEDIUM
            }
        }
    }

    /**
     * True only when the zoom window shows this app's package. Any Exception or Error thrown by
     * the platform manager is logged and yields false.
     */
    fun getCurrentZoomWindowState(context: Context):Boolean{
        try {
            val oplusZoomWindowManager = OplusZoomWindowManager.getInstance()
            if (oplusZoomWindowManager != null) {
                return oplusZoomWindowManager.currentZoomWindowState?.let {
                    context.applicationInfo.packageName == it.zoomPkg && it.windowShown
                } ?: false
            }
        } catch (e: Exception) {
            QGLog.d(TAG, "getCurrentZoomWindowState Exception: ${e.message}")
        } catch (e: Error) {
            QGLog.d(TAG, "getCurrentZoomWindowState Error: ${e.message}")
        }
        return false
    }

    /**
     * `and` binds tighter than `!=` here, so this tests (status and 1) != 1.
     */
    fun isPortrait(status: Int): Boolean {
        return status and ORIENTATION_MASK != LANDSCAPE
    }

    fun isFoldable(status: Int): Boolean {
        return status and IS_FOLDABLE_MASK == IS_FOLDABLE_MASK
    }
    fun isFoldableOpen(status: Int): Boolean {
        return status and FOLDABLE_STATUS_OPEN_MASK == FOLDABLE_STATUS_OPEN_MASK
    }
    fun isInMultiWindow(status: Int): Boolean {
        return status and IN_MULTI_WINDOW_MASK == IN_MULTI_WINDOW_MASK
    }
}
