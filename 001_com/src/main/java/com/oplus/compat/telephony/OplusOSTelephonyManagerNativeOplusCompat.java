/*
 * Reaches a telephony manager class through reflection and offers static helpers around it. Each
 * ForQ method first gets an instance from the static getDefault method by passing the Context. It
 * then invokes one reflected instance method on that instance with the integer argument. The
 * remaining getters only return fixed class-name, method-name and result-key strings typed as
 * Object.
 */
package com.oplus.compat.telephony;

import android.content.Context;

import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

public class OplusOSTelephonyManagerNativeOplusCompat {

	public static class ReflectInfo {
		private static RefMethod<Object> getDefault;
		private static RefMethod<Boolean> colorIsVolteEnabledByPlatform;
		private static RefMethod<Boolean> colorIsImsRegistered;
		private static RefMethod<String[]> colorGetQcomLTECDMAImei;
		private static RefMethod<String> getSimSerialNumberGemini;
		private static RefMethod<String> getSubscriberIdGemini;

		static {
			// None of the RefMethod fields are assigned anywhere else, so they depend on this load
			// call, which runs once when ReflectInfo is first touched.
			RefClass.load(ReflectInfo.class, "android.telephony.ColorOSTelephonyManager");
		}

		private ReflectInfo() {
		}
	}

	public static Object getComponentNameForCompat() {
		return "android.telephony.ColorOSTelephonyManager";
	}

	public static Object getOplusIsVolteEnabledByPlatformForCompat() {
		return "colorIsVolteEnabledByPlatform";
	}

	public static Object getOplusIsImsRegisteredResultForCompat() {
		return "color_is_ims_registered_result";
	}

	public static Object getOplusIsImsRegisteredForCompat() {
		return "colorIsImsRegistered";
	}

	public static Object getOplusGetQccomLtecdmaImeiResultForCompat() {
		return "color_get_qcom_ltecdma_imei";
	}

	public static Object getOplusGetQcomLTECDMAImeiForCompat() {
		return "colorGetQcomLTECDMAImei";
	}

	public static Object oplusIsVolteEnabledByPlatformForQ(Context context, int i) {
		// The null receiver makes getDefault a static call; its result becomes the receiver, with
		// context and i passed again as arguments.
		return ReflectInfo.colorIsVolteEnabledByPlatform.call(ReflectInfo.getDefault.call(null, context), context, i);
	}

	public static Object oplusIsImsRegisteredForQ(Context context, int i) {
		return ReflectInfo.colorIsImsRegistered.call(ReflectInfo.getDefault.call(null, context), context, i);
	}

	public static String getSubscriberIdGeminiForQ(Context context, int paramInt) {
		// Unlike the helpers above, the Gemini lookups pass only the integer, not the Context, to
		// the instance method.
		Object telephonyManagerGiven=ReflectInfo.getDefault.call(null,context);
		return ReflectInfo.getSubscriberIdGemini.call(telephonyManagerGiven,paramInt);
	}

	public static Object getSimSerialNumberGeminiForQ(Context context, int paramInt) {
		Object telephonyManagerGiven=ReflectInfo.getDefault.call(null,context);
		return ReflectInfo.getSimSerialNumberGemini.call(telephonyManagerGiven,paramInt);
	}
}
