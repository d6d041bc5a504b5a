/*
 * Holds ad-experience settings as public fields numbered by FieldIndex 1 to 10, one number per
 * field. The field initializers are the values an instance keeps until something assigns the
 * field. By default, ad buy control and the game blacklist are off, and the four cooldowns are
 * 2000, 3000, 1000 and 5000 ms.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class AdExperienceConfigEntity {
    // 广告控制开关，默认关闭
    @FieldIndex(index = 1)
    public boolean mEnableAdBuyControl = false;

    // 关闭广告后的冷却时间，默认2000ms
    @FieldIndex(index = 2)
    public int mAdCloseCooldownMs = 2000;

    // 游戏恢复后的冷却时间，默认3000ms
    @FieldIndex(index = 3)
    public int mGameResumeCooldownMs = 3000;

    // 退出游戏后的冷却时间，默认1000ms
    @FieldIndex(index = 4)
    public int mExitGameCooldownMs = 1000;

    // 黑名单游戏列表
    @FieldIndex(index = 5)
    public String mAdBlockedGameList = "";

    // 黑名单游戏模式
    @FieldIndex(index = 6)
    public int mAdBlockedGameMode = 0;

    // 是否启用游戏黑名单
    @FieldIndex(index = 7)
    public boolean mEnableGameBlacklist = false;

    // 云控下发的广告控制渠道
    @FieldIndex(index = 8)
    public String mAdControlChannel = "";

    // 无操作冷却时间，默认5000ms
    @FieldIndex(index = 9)
    public int mNoActionCooldownMs = 5000;

    // 体验分组
    @FieldIndex(index = 10)
    public String mExperienceGroup = "";

    /**
     * Builds the string by hand and names all ten fields in declaration order. String fields are
     * appended raw, so an empty list or channel shows nothing after the equals sign, and a null
     * shows as null.
     */
    @Override
    public String toString() {
        return "AdExperienceConfigEntity{" +
                "mEnableAdBuyControl=" + mEnableAdBuyControl +
                ", mAdCloseCooldownMs=" + mAdCloseCooldownMs +
                ", mGameResumeCooldownMs=" + mGameResumeCooldownMs +
                ", mExitGameCooldownMs=" + mExitGameCooldownMs +
                ", mAdBlockedGameList=" + mAdBlockedGameList +
                ", mAdBlockedGameMode=" + mAdBlockedGameMode +
                ", mEnableGameBlacklist=" + mEnableGameBlacklist +
                ", mAdControlChannel=" + mAdControlChannel +
                ", mNoActionCooldownMs=" + mNoActionCooldownMs +
                ", mExperienceGroup=" + mExperienceGroup +
                '}';
    }
}
