package com.oplus.assistantscreen.subscribe

import android.content.Context
import android.util.Log
import android.view.View
import com.oplus.assistantscreen.subscribe.bean.ButtonAppearanceInfo
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData
import com.oplus.assistantscreen.subscribe.bean.SubscribeScene
import com.oplus.assistantscreen.subscribe.internal.RequestController
import com.oplus.assistantscreen.subscribe.internal.SecurityTokenManager
import com.oplus.assistantscreen.subscribe.internal.SubscribeConstants
import com.oplus.assistantscreen.subscribe.internal.SubscribeIpcManager
import com.oplus.assistantscreen.subscribe.internal.SubscribeLauncher
import com.oplus.assistantscreen.subscribe.internal.SubscribeUtils
import com.oplus.assistantscreen.subscribe.internal.SubscribeValidator
import com.oplus.assistantscreen.subscribe.widget.SubscribeButton
import kotlin.jvm.JvmStatic

/**
 * Subscribe component bridge.
 */
object SubscribeCardBridge : ISubscribeCardBridge {

    private const val TAG = "SubscribeCardBridge"

    /**
     * The controller and the IPC manager refer to each other, so the manager is built from the
     * controller and then assigned back to it in init.
     */
    private val executor = RequestController()
    private val subscribeManager = SubscribeIpcManager(executor)
    init {
        executor.attachIpcManager(subscribeManager)
    }

    /**
     * Create an AST subscription button and return the button View.
     */
    override fun createAssistantScreenSubscribeButton(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack
    ): View? {
        Log.i(TAG, "createAssistantScreenSubscribeButton")
        // Invalid data returns null and creates no view; the validator is also given the callback.
        if (!SubscribeValidator.INSTANCE.checkSubscribeData(data, callBack)) {
            return null
        }
        
        // The caller's flags are overridden on a copy, so this button always passes the subscribe
        // panel and targets the assistant screen scene only, whatever the caller set.
        val subscribeData = data.copy(
            isPassSubscribePanel = true,
            subscribeScene = SubscribeScene.ASSISTANT_SCREEN.value
        )

        val subscribeButton = SubscribeButton(context)
        subscribeButton.setSubscribeData(subscribeData)
        subscribeButton.setSubscribeCallback(callBack)
        return subscribeButton
    }


    /**
     * Create a Launcher subscription button and return the button View.
     */
    override fun createLauncherSubscribeButton(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack
    ): View? {
        Log.i(TAG, "createLauncherSubscribeButton")
        if (!SubscribeValidator.INSTANCE.checkSubscribeData(data, callBack)) {
            return null
        }

        // Same as the assistant screen path, but the scene is forced to LAUNCHER; the caller's
        // data object is left unchanged.
        val subscribeData = data.copy(
            isPassSubscribePanel = true,
            subscribeScene = SubscribeScene.LAUNCHER.value
        )
        val subscribeButton = SubscribeButton(context)
        subscribeButton.setSubscribeData(subscribeData)
        subscribeButton.setSubscribeCallback(callBack)
        return subscribeButton
    }

    /**
     * Directly subscribe to [SubscribeScene.ASSISTANT_SCREEN] without requiring SubscribeButton.
     *
     * @param context Context
     * @param data Subscription card data
     * @param callBack Callback used to receive subscription results
     * @param securityToken Security token used to validate the call source
     * @param securityType Security type used to validate the call source
     * @param buttonAppearance Button visual configuration, may be null
     *
     * If security validation fails, the callback receives 10008 and the call is dropped.
     */
    internal fun directSubscribeToAssistantScreen(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack,
        securityToken: String? = null,
        securityType: Int = 0,
        buttonAppearance: ButtonAppearanceInfo? = null
    ) {
        Log.i(TAG, "directSubscribeToAssistantScreen, buttonAppearance: $buttonAppearance")
        // The token check runs before any dispatch, so a failed check reaches neither the launcher
        // nor the controller.
        if (!SecurityTokenManager.INSTANCE.validateAndConsumeToken(securityToken, securityType)) {
            Log.w(TAG, "directSubscribeToAssistantScreen: Security validation failed. " +
                    "Please use createAssistantScreenSubscribeButton() to create a subscribe button instead.")
            // This failure is reported only through the callback with code 10008; the method
            // itself returns nothing.
            callBack.callBack(10008)
            return
        }
        // Interface type 3 marks a direct assistant screen subscribe; the other entry points use
        // 1, 2, 4 and 5.
        dispatchSubscribe(
            context,
            data,
            callBack,
            3,
            buttonAppearance
        )
    }

    /**
     * Directly subscribe to [SubscribeScene.LAUNCHER].
     *
     * @param context Context
     * @param data Subscription data
     * @param callBack Subscription callback
     * @param securityToken Security token used to validate the call source
     * @param securityType Security type used to validate the call source
     * @param buttonAppearance Button visual configuration, may be null
     *
     * If security validation fails, the callback receives 10008 and the call is dropped.
     */
    internal fun directSubscribeToLauncher(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack,
        securityToken: String? = null,
        securityType: Int = 0,
        buttonAppearance: ButtonAppearanceInfo? = null
    ) {
        Log.i(TAG, "directSubscribeToLauncher, buttonAppearance: $buttonAppearance")
        if (!SecurityTokenManager.INSTANCE.validateAndConsumeToken(securityToken, securityType)) {
            Log.w(TAG, "directSubscribeToLauncher: Security validation failed. " +
                    "Please use createLauncherSubscribeButton() to create a subscribe button instead.")
            callBack.callBack(10008)
            return
        }
        // Interface type 4 marks a direct launcher subscribe.
        dispatchSubscribe(
            context,
            data,
            callBack,
            4,
            buttonAppearance
        )
    }


    /**
     * Queries whether subscribing is possible.
     */
    override fun isSubscribeEnable(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack
    ) {
        Log.i(TAG, "isSubscribeEnable")
        // Type 1 is a capability query, yet it goes through the same launcher and data checks as a
        // real subscribe.
        dispatchSubscribe(context, data, callBack, 1)
    }
        
    /**
     * Subscribe after jumping to the AST.
     */
    override fun jumpToAstAndDirectSubscribe(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack
    ) {
        Log.i(TAG, "jumpToAstAndDirectSubscribe")
        dispatchSubscribe(context, data, callBack, 5)
    }

    override fun isSupportJumpToAst(context: Context): Boolean {
        return SubscribeUtils.INSTANCE.isAppInstalled(context, SubscribeConstants.ASSISTANT_SCREEN_PACKAGE) &&
            SubscribeUtils.INSTANCE.isAppMetadataSupported(
                context, SubscribeConstants.ASSISTANT_SCREEN_PACKAGE, SubscribeConstants.SUPPORT_ACTION_SUBSCRIBE_CARD
            )
    }

    /**
     * Open the subscription panel and subscribe.
     */
    override fun openPanelAndSubscribe(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack
    ) {
        Log.i(TAG, "openPanelAndSubscribe")
        dispatchSubscribe(context, data, callBack, 2)
    }

    /**
     * Checks run in a fixed order: interface type, then the launcher step, then the data. The
     * first failure stops the request before it reaches the executor.
     */
    private fun dispatchSubscribe(
        context: Context,
        data: SubscribeCardData,
        callBack: ISubscribeCallBack,
        interfaceType: Int,
        buttonAppearance: ButtonAppearanceInfo? = null

    ) {
        // Validate the interface type to ensure it is an accepted value
        if (!SubscribeValidator.INSTANCE.checkInterfaceType(interfaceType, callBack)) {
            return
        }
        // This step sees only the subscribe type from the data, so it runs before the full data
        // check.
        if (!SubscribeLauncher.INSTANCE.subscribe(context, callBack, data.subscribeType)) {
            return
        }
        val isVaildParams =
            SubscribeValidator.INSTANCE.checkSubscribeData(data, callBack)
        if (!isVaildParams) {
            return
        }
        // Hand the request to RequestController together with the interface type
        executor.submitRequest(context, data, callBack, interfaceType, buttonAppearance)
    }

    /**
     * Lets Java callers get the singleton through a static getInstance() call.
     */
    @JvmStatic
    fun getInstance() = this
}
