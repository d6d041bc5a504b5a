/*
 * Immutable verify-SDK settings built through Builder. It extends the open-SDK fields with an
 * oversea flag, and the exp flag's default comes from the runtime environment. Blank brand or
 * region arguments keep their defaults.
 */
package com.platform.usercenter.sdk.verifysystembasic.open;

import android.text.TextUtils;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

public final class VerifySdkConfig {

	private final boolean isOpen;
	private final boolean isExp;
	//brand immutable, not null
	private final String mCurBrand;
	//region immutable, not null
	private String mCurRegion = "CN";


	private final boolean mIsOverseaOp;

	private VerifySdkConfig(Builder builder) {
			this.isOpen = builder.isOpen;
			this.isExp = builder.isExp;
			this.mCurBrand = builder.mCurBrand;
			this.mCurRegion = builder.mCurRegion;
			this.mIsOverseaOp = builder.mIsOverseaOp;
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

	public boolean isOverseaOp() {
		return mIsOverseaOp;
	}

	public static class Builder {

		private  boolean isOpen = false;
		/**
		 * Unlike OpenSdkConfig, the default follows UCRuntimeEnvironment.sIsExp, read when the
		 * Builder is constructed. A later change to that flag does not reach an existing Builder.
		 */
		private  boolean isExp = UCRuntimeEnvironment.sIsExp;
		private  String mCurBrand = UCCommonXor8Provider.getNormalStrByDecryptXOR8("@mq|ix");
		private  String mCurRegion = "CN";

		/**
		 * Stays false unless isOverseaOp(true) is called before create.
		 */
		private  boolean mIsOverseaOp = false;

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
			// A null or empty brand keeps the decoded default or an earlier value.
			if(!TextUtils.isEmpty(brand)) {
				this.mCurBrand = brand;
			}
			return this;
		}

		public Builder curRegion(String region) {
			// A null or empty region keeps "CN" or the region set earlier.
			if(!TextUtils.isEmpty(region)) {
				this.mCurRegion  = region;
			}
			return this;
		}

		public Builder isOverseaOp(boolean isOverseaOp) {
			this.mIsOverseaOp = isOverseaOp;
			return this;
		}

		public VerifySdkConfig create() {
			return new VerifySdkConfig(this);
		}
	}
}
