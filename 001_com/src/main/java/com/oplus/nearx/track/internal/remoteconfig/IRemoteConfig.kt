/*
 * Sets out the remote configuration that a track instance exposes: upload hosts and intervals,
 * event rule and blacklist maps, flush and balance switches, bitmap configs and product versions,
 * plus lifecycle calls such as init, checkUpdate, notifyUpdate and release. The default for init's
 * enableLocalTestDeviceMode is worked out on each call that leaves it out. It is true when the
 * track SharedPreferences flag "enableScanTestDeviceMode" is set or GlobalConfigHelper enables
 * local test device mode.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.model.BitMapConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper

/**
 * Description   Sdk远程配置接口
 *
 */
interface IRemoteConfig {
    fun getTechUploadHost(): String

    fun getBziUploadHost(): String

    fun getHashUploadIntervalTime(): Long

    fun getHashUploadIntervalCount(): Int

    fun getUploadIntervalTime(): Long

    fun getUploadIntervalCount(): Int

    fun getEventRuleConfig(): Map<String, EventRuleEntity>

    fun getBlackEventRuleConfig(): Map<String, EventBlackEntity>

    fun getDisableNetConnectedFlush(): Boolean

    fun getEnableFlush(): Boolean

    fun getBalanceFlushIntervalTime(): Long

    fun getBalanceSwitch(): Boolean

    fun getBalanceHeadSwitch(): Long

    fun getBalanceIntervalTime(): Long

    fun getDccConfigInitState(): Boolean

    fun getAppEventRuleConfigInitState(): Boolean

    fun isEnableHLog(): Boolean

    /**
     * Both bitmap lookups take an event group and event id. The FormSp variant's name points to
     * reading from SharedPreferences, but only implementations decide the source.
     */
    fun getBitMapConfig(eventGroup: String, eventId: String): BitMapConfig

    /**
     * Nullable, unlike getProductVersion, which returns a possibly empty list of (product,
     * version) pairs that CloudCtrlUpdateInterceptor sends as a request header.
     */
    fun getAppProductVersion(): Pair<String,Int>?

    fun getProductVersion(): List<Pair<String,Int>>

    fun getBitMapConfigFormSp(eventGroup: String, eventId: String): BitMapConfig

    fun checkUpdate()

    /**
     * CloudCtrlUpdateInterceptor calls this with a product name starting with "compass_" and a
     * version parsed from a response header, which is 0 when not numeric.
     */
    fun notifyUpdate(
        cloudConfigCtrlEntity: String,
        version: Int
    )

    fun reInitGlobalDomainControl()

    fun release()

    /**
     * 初始化
     */
    fun init(enableLocalTestDeviceMode: Boolean = SharePreferenceHelper.trackSp.getBoolean("enableScanTestDeviceMode", false) || GlobalConfigHelper.getEnableLocalTestDeviceMode())

    /**
     * @return 是否允许追踪事件数据上传
     */
    fun enableUploadTrack(): Boolean
    /**
     *
     * 设置事件入库规则回调
     */
    fun setRemoteEventRuleCallback(callback: RemoteEventRuleCallback)
}
