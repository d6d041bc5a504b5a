package org.brivirel.card.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nearme.instant.xcard.BlurInterface;
import com.nearme.instant.xcard.statitics.StatFieldConfig;

import java.util.Map;

/**
 * A card as its host sees it: a view that loads a card page (by hap:// uri), is shown, hidden and
 * destroyed with the host, and exchanges messages with the page.
 */
public interface Card {
    View getView();

    String getUri();

    void load();

    void load(String url);

    void load(String url, String params);

    void load(String url, boolean changeVisibilityManually);

    boolean supportLoadData();

    void onLoadData();

    void onShow();

    void onHide();

    void onSubscribe();

    void onUnsubscribe();

    void onDestroy();

    void destroy();

    boolean isDestroyed();

    int getCardState();

    void setVisible(boolean visible);

    void changeVisibilityManually(boolean enabled);

    void setAutoDestroy(boolean autoDestroy);

    void fold(boolean folded);

    void setScrollState(int nextState);

    void updateViewAlpha(float alpha);

    boolean isRefreshable();

    void setRefreshable(boolean refreshable);

    Bitmap getCardViewSnapshot();

    Object getCustomConfig(String key);

    void setExtras(Map map);

    void setErrorPlaceHolder(View errorView);

    void setErrorPlaceHolder(int errorResId);

    void setLoadingPlaceHolder(View loadingView);

    void setLoadingPlaceHolder(int loadingResId);

    void setCardBlurHandler(BlurInterface blurInterface);

    void setStatFieldConfig(StatFieldConfig statFieldConfig);

    void setLifecycleCallback(CardLifecycleCallback cardLifecycleCallback);

    void setPackageListener(PackageListener packageListener);

    void setMessageCallback(CardMessageCallback cardMessageCallback);

    void registerMessageCallback(CardCallback cardCallback);

    void unregisterMessageCallback();

    void sendMessage(int code, String message);

    void replyMessage(int code, String message);

    void notifyEngine(Bundle bundle, NotifyCallbackListener notifyCallbackListener);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
