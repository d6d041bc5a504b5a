/*
 * Process-wide holder of one VerifySdkConfig. init replaces it under the instance lock, and
 * getVerifySdkConfig returns null until init is called.
 */
package com.platform.usercenter.sdk.verifysystembasic.open;

public final class VerifySdkClient {

	private VerifySdkConfig mVerifySdkConfig;

	private VerifySdkClient() {
	}

	public static VerifySdkClient get() {
		return SingletonHolder.INSTANCE;
	}

	public synchronized void init(VerifySdkConfig sdkConfig) {
		mVerifySdkConfig = sdkConfig;
	}

	public VerifySdkConfig getVerifySdkConfig() {
		return mVerifySdkConfig;
	}

	public static class SingletonHolder {
		private static VerifySdkClient INSTANCE = new VerifySdkClient();

		private SingletonHolder() {
		}
	}
}
