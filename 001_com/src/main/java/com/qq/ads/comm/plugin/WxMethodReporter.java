/*
 * Reports which launch method applies to an ad, and tags every event with a fixed wx_sdk_method
 * value of 3.
 */
package com.qq.ads.comm.plugin;

public class WxMethodReporter {

	public static void reportMethod(int what, BusinessInfo businessInfo, AdData ad, Integer packageType) {
		// -999 stays when no check matches; a skipped SDK reports 0 and drops packageType,
		// mini-program ads report 2, and app ads report 1.
		int method = -999;
		if (ad == null) {
			return;
		} else if (ad.isWxSdkSkipped()) {
			packageType = null;
			method = 0;
		} else if (WxLaunchUtil.isMiniProgramAd(ad)) {
			method = 2;
		} else if (WxLaunchUtil.isWxAppAd(ad)) {
			method = 1;
		}
		EventReporter.report(what, new WxMethodParams(businessInfo), method, packageType, null);
	}

	public static class WxMethodParams extends BusinessInfo {
		public WxMethodParams(BusinessInfo info) {
			super(info);
			put("wx_sdk_method", 3);
		}
	}
}
