package com.ixtavio.process.bridge.annotation;

import android.os.Parcelable;

/**
 * Names which instance of a bridge handler a call is for; it travels with the call to the
 * handler's factory.
 */
public interface IBridgeTargetIdentify extends Parcelable {
}
