/*
 * Ad setup interface: a Communicator and SdkCallback that can also jump to a deep link and report
 * the platform version name.
 */
package com.nearme.play.context;

import android.content.Context;

public interface AdInitCommunicator extends Communicator, SdkCallback {
	
    boolean jumpDeepLink(String jumpParams, String sdkEntryType, String sdkEntryId);

    String getPlatformVersionName(Context context);
}
