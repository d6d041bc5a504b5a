/*
 * Bundles a voice session's cluster data, parsed JSON arguments, Android context and native
 * callback into one object with public mutable fields.
 */
package com.nearme.play.sdk.voice.module;

import android.content.Context;

import com.nearme.play.sdk.NativeFuncCallback;

public class VoiceContext {

    public VoiceCluster mVoiceCluster;
    public JsonArgsCluster mJsonCluster;

    public Context mContext;
    public NativeFuncCallback mCallBack;

}
