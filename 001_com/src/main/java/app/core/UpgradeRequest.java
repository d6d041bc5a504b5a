/*
 * Holds the inputs for an upgrade request: a package name, a device identity, a bundle-support
 * flag and a callback. The constructor is private, so instances start from create, which sets
 * supportBundle to false. Each setter returns the same object so that calls can be chained.
 * DeviceIdentity is a chainable holder for an IMEI, an open id and a NameProvider.
 */
package app.core;

public class UpgradeRequest {
	/**
	 * These fields are public as well, so code can read or write them without the accessors.
	 */
	public UpgradeCallback callback;
	public String packageName;
	public boolean supportBundle;
	public DeviceIdentity identity;

	private UpgradeRequest() {
	}

	public static UpgradeRequest create(String packageName, DeviceIdentity identity, UpgradeCallback callback) {
		return new UpgradeRequest()
			.setPackageName(packageName)
			.setIdentity(identity)
			.setSupportBundle(false)
			.setCallback(callback);
	}

	public UpgradeCallback getCallback() {
		return callback;
	}

	public String getPackageName() {
		return packageName;
	}

	public DeviceIdentity getIdentity() {
		return identity;
	}

	public boolean isSupportBundle() {
		return supportBundle;
	}

	public UpgradeRequest setCallback(UpgradeCallback callback) {
		this.callback = callback;
		return this;
	}

	public UpgradeRequest setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public UpgradeRequest setSupportBundle(boolean supportBundle) {
		this.supportBundle = supportBundle;
		return this;
	}

	public UpgradeRequest setIdentity(DeviceIdentity identity) {
		this.identity = identity;
		return this;
	}

	/**
	 * Has only the default constructor, so each field stays null until its setter is called.
	 */
	public static class DeviceIdentity {
		public String imei;
		public String openId;
		public NameProvider openIdProvider;

		public String getImei() {
			return imei;
		}

		public String getOpenId() {
			return openId;
		}

		public NameProvider getOpenIdProvider() {
			return openIdProvider;
		}

		public DeviceIdentity setImei(String imei) {
			this.imei = imei;
			return this;
		}

		public DeviceIdentity setOpenId(String openId) {
			this.openId = openId;
			return this;
		}

		public DeviceIdentity setOpenIdProvider(NameProvider openIdProvider) {
			this.openIdProvider = openIdProvider;
			return this;
		}
	}
}
