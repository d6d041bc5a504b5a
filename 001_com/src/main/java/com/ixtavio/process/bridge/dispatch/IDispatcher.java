package com.ixtavio.process.bridge.dispatch;

import android.content.Context;
import android.os.Bundle;

import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;

/**
 * Runs the bridge calls of one handler class: the method by its id with the call's parameters,
 * answering with a bundle made by BundleUtil.
 */
public interface IDispatcher {
    Bundle dispatch(Context context, String service, IBridgeTargetIdentify identify, int methodId, Object[] params);
}
