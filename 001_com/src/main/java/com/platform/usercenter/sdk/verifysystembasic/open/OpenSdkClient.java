/*
 * Process-wide holder of one OpenSdkConfig, set by init and read through null-safe getters. Before
 * init, or after init(null), isOpen and isExp are false, the region is "CN" and the brand is
 * empty.
 */
package com.platform.usercenter.sdk.verifysystembasic.open;

public final class OpenSdkClient {

	private OpenSdkConfig mOpenSdkConfig;

	private OpenSdkClient() {
	}

	public static OpenSdkClient get() {
		// The holder class creates the instance when it is first used.
		return SingletonHolder.INSTANCE;
	}

	public synchronized void init(OpenSdkConfig sdkConfig) {
		mOpenSdkConfig = sdkConfig;
	}

	public OpenSdkConfig getOpenSdkConfig() {
		return mOpenSdkConfig;
	}

	public boolean isOpen() {
		return mOpenSdkConfig != null && mOpenSdkConfig.isOpen();
	}

	public boolean isExp() {
		return mOpenSdkConfig != null && mOpenSdkConfig.isExp();
	}

	public String getCurRegion() {
		return mOpenSdkConfig != null ? mOpenSdkConfig.getCurRegion() : "CN";
	}

	public String getCurBrand() {
		return mOpenSdkConfig != null ? mOpenSdkConfig.getCurBrand() : "";
	}

	public static class SingletonHolder {
		private static OpenSdkClient INSTANCE = new OpenSdkClient();

		private SingletonHolder() {
		}
	}
}
