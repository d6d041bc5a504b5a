/*
 * Contract for the subscribe features offered to a host app. It can build a subscribe button for
 * the assistant screen or for a launcher, start a subscribe flow by jumping or opening a panel,
 * and ask whether subscribing is possible. Each flow takes a Context, the SubscribeCardData to act
 * on and an ISubscribeCallBack that receives integer result codes.
 */
package com.oplus.assistantscreen.subscribe;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface ISubscribeCardBridge {
    /**
     * Either button factory may return null, so callers must handle getting no view.
     */
    @Nullable
    View createAssistantScreenSubscribeButton(@NotNull Context context, @NotNull SubscribeCardData subscribeCardData, @NotNull ISubscribeCallBack callback);

    @Nullable
    View createLauncherSubscribeButton(@NotNull Context context, @NotNull SubscribeCardData subscribeCardData, @NotNull ISubscribeCallBack callback);

    void jumpToAstAndDirectSubscribe(@NotNull Context context, @NotNull SubscribeCardData subscribeCardData, @NotNull ISubscribeCallBack callback);

    void openPanelAndSubscribe(@NotNull Context context, @NotNull SubscribeCardData subscribeCardData, @NotNull ISubscribeCallBack callback);

    /**
     * Returns nothing, so its answer reaches the caller only through the callback code.
     */
    void isSubscribeEnable(@NotNull Context context, @NotNull SubscribeCardData subscribeCardData, @NotNull ISubscribeCallBack callback);

    /**
     * Whether the assistant screen is installed and takes a jump-and-subscribe of a card.
     */
    boolean isSupportJumpToAst(@NotNull Context context);
}
