package com.nearme.instant.platform.setting.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.nearme.instant.platform.setting.R

import app.core.GameSdkHelper

import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.StorageCleanUtil

/**
 * Storage clean (the general settings' clean row): shows the cache the quick apps and the quick games hold and cleans
 * both with one button (StorageCleanUtil.cleanCache: every app of the history, the games' cache through GameSdkHelper).
 */
class QuickAppStorageCleanActivity : BaseSettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.storage_clean_activity)
        initToolbarWithTitleRes(R.string.general_clean_title)
        contentView = findViewById(R.id.storage_clean_container)
        findViewById<View>(R.id.quick_app_clean_btn)!!.setOnClickListener { v: View -> cleanCache() }
        showCacheSizes()
    }

    private fun showCacheSizes() {
        Executors.io().execute {
            val appCache = StorageCleanUtil.getQuickAppCache()
            val gameCache = StorageCleanUtil.getQuickGameCache()
            Executors.ui().execute {
                findViewById<TextView>(R.id.quickAppCacheText)!!.text = StorageCleanUtil.formatCache(appCache)
                findViewById<TextView>(R.id.quickGameCacheText)!!.text = StorageCleanUtil.formatCache(gameCache)
            }
        }
    }

    private fun cleanCache() {
        Executors.io().execute {
            StorageCleanUtil.cleanCache(this) { context -> GameSdkHelper.cleanGameCache(context) }
            showCacheSizes()
        }
    }
}
