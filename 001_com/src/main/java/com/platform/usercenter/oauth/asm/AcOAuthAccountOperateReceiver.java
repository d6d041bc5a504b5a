/*
 * Broadcast receiver whose onReceive returns without acting on the context or intent it receives.
 */
package com.platform.usercenter.oauth.asm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 占位广播接收器，不处理任何广播
 */
public class AcOAuthAccountOperateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
