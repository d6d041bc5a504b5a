/*
 * Implements every AdBase operation as an empty method, so loading, releasing or destroying an
 * instance has no effect.
 */
package app.core;

import android.app.Activity;

// No-op native ad implementation
public class NativeAdAdapter2 extends AdBase {
	public static final String TAG = "NativeAdInstance";

	/**
	 * Both arguments are discarded and only AdBase's no-argument constructor runs.
	 */
	public NativeAdAdapter2(Activity context, String adId) {
	}

	@Override
	public void setPosId(String PosID) {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void setAppId(String AppID) {
	}

	@Override
	public void load() {
	}

	@Override
	public void release() {
	}
}
