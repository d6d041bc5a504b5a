package com.oplus.assistantscreen.subscribe.bean

import androidx.annotation.Keep
import kotlin.jvm.JvmOverloads

/**
 * Subscription card data
 *
 * @param serviceId Service ID
 * @param subscribePackageName Package name
 * @param cardType Card type
 * @param isPassSubscribePanel Whether to go to the subscription panel after subscription
 * @param subscribeScene Subscription scene
 * @param isSubscribeBeforeJump Whether to subscribe before the jump
 * @param isSupportSneakBar Whether subscription continuity is supported
 * @param subscribeType Subscription type, 1 by default
 * @param accessSource The entry through which the user triggers the add-card operation, empty by default
 */
@Keep
data class SubscribeCardData @JvmOverloads constructor(
    val serviceId: String,
    val subscribePackageName: String,
    val cardType: String,
    val isPassSubscribePanel: Boolean = false,
    val subscribeScene: Int = SubscribeScene.ASSISTANT_SCREEN_AND_LAUNCHER.value,
    val isSupportSneakBar: Boolean = false,
    val isSubscribeBeforeJump: Boolean = false,
    val subscribeType: Int = 1,
    val accessSource: String = ""
)
