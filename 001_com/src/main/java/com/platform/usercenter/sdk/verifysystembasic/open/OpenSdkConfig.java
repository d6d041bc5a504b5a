/*
 * Immutable open-SDK settings that can only be built through Builder. Builder starts with isOpen
 * false, isExp false, region "CN" and a brand decoded by UCCommonXor8Provider, and create copies
 * its current values.
 */
package com.platform.usercenter.sdk.verifysystembasic.open;

import android.text.TextUtils;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;

public final class OpenSdkConfig {

	private final boolean isOpen;
	private final boolean isExp;
	//brand immutable, not null
	private final String mCurBrand;
	//region immutable, not null
	private final String mCurRegion;

	private OpenSdkConfig(Builder builder) {
			this.isOpen = builder.isOpen;
			this.isExp = builder.isExp;
			this.mCurBrand = builder.mCurBrand;
			this.mCurRegion = builder.mCurRegion;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public boolean isExp() {
		return isExp;
	}

	public String getCurBrand() {
		return mCurBrand;
	}

	public String getCurRegion() {
		return mCurRegion;
	}

	public static class Builder {

		private  boolean isOpen = false;
		private  boolean isExp = false;
		/**
		 * The default brand is whatever UCCommonXor8Provider decodes from this fixed string.
		 */
		private  String mCurBrand = UCCommonXor8Provider.getNormalStrByDecryptXOR8("@mq|ix");
		private  String mCurRegion = "CN";

		public Builder() {

		}

		public Builder isOpen(boolean isOpen) {
			this.isOpen = isOpen;
			return this;
		}

		public Builder isExp(boolean isExp) {
			this.isExp = isExp;
			return this;
		}

		public Builder curBrand(String brand) {
			// A null or empty brand is ignored, so the default or an earlier brand stays. For
			// example, curBrand("") keeps the decoded default.
			if(!TextUtils.isEmpty(brand)) {
				this.mCurBrand = brand;
			}
			return this;
		}

		public Builder curRegion(String region) {
			// A null or empty region is ignored in the same way, so curRegion(null) leaves "CN".
			if(!TextUtils.isEmpty(region)) {
				this.mCurRegion  = region;
			}
			return this;
		}

		public OpenSdkConfig create() {
			return new OpenSdkConfig(this);
		}
	}
}
