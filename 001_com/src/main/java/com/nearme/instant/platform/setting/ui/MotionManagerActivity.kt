/*
 * Lets the user choose one of three motion policies, 0 to 2, through three rows with radio
 * buttons. The policy stored in MMKVUtil selects the starting button. Each row click checks only
 * its own button and writes the new value through OrientationUtil.setMotionPolicy. On screens that
 * are not normal, GridUtil fits the container width.
 */
package com.nearme.instant.platform.setting.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.res.ResourcesCompat
import app.core.DarkModeUtil
import app.core.OrientationUtil
import com.nearme.instant.platform.setting.R
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.utils.GridUtil

class MotionManagerActivity : BaseSettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_motion_manager)
        initToolbarWithTitleRes(R.string.settings_motion_manager_permission);
        contentView = findViewById(R.id.motion_settings_container)
        if (!GridUtil.getInstance().isNormalScreen) {
            if (isQuickAppManagement()) { //只调整父布局的宽度
                GridUtil.getInstance().setParentContentWidth(this, contentView)
            } else { // 自适应Grid
                GridUtil.getInstance().setContentWidth(this, contentView)
            }
        }

        val divider_1 = findViewById<View>(R.id.divider_1)
        val divider_2 = findViewById<View>(R.id.divider_2)
        // One drawable, chosen from the dark mode state read now, serves both dividers; the ?.
        // skips a divider the layout lacks.
        val drawableId =
            if (DarkModeUtil.isDarkMode()) org.brivirel.runtime.R.drawable.shape_menubar_split_dark else org.brivirel.runtime.R.drawable.shape_menubar_split
        divider_1?.background =
            ResourcesCompat.getDrawable(resources, drawableId, null)
        divider_2?.background =
            ResourcesCompat.getDrawable(resources, drawableId, null)
        val ll0 = findViewById<LinearLayout>(R.id.ll_0)!!
        val ll1 = findViewById<LinearLayout>(R.id.ll_1)!!
        val ll2 = findViewById<LinearLayout>(R.id.ll_2)!!
        val rb0: RadioButton = findViewById(R.id.rb0)!!
        val rb1: RadioButton = findViewById(R.id.rb1)!!
        val rb2: RadioButton = findViewById(R.id.rb2)!!
        val button = listOf(rb0, rb1, rb2)
        // The radio buttons ignore direct taps, so only the row listeners change the selection,
        // keeping the three mutually exclusive without a RadioGroup.
        button.forEach { it.isClickable = false }
        // Clamping keeps a stored value usable as a list index: 5 becomes 2 and -1 becomes 0.
        val motionPolicy = MMKVUtil.getInstance().getAdMotionPolicy().coerceIn(0, 2)
        button[motionPolicy].isChecked = true
        ll0.setOnClickListener {
            // Tapping ll1, for example, leaves rb1 checked and clears rb0 and rb2.
            button.forEach { it.isChecked = it == rb0 }
            OrientationUtil.setMotionPolicy(0)
        }
        ll1.setOnClickListener {
            button.forEach { it.isChecked = it == rb1 }
            OrientationUtil.setMotionPolicy(1)
        }
        ll2.setOnClickListener {
            button.forEach { it.isChecked = it == rb2 }
            OrientationUtil.setMotionPolicy(2)
        }
    }
}
