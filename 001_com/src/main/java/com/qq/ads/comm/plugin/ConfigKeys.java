/*
 * Holds pixel sizes converted from dp values once, at class initialization, using the context from
 * SettingsManager.
 */
package com.qq.ads.comm.plugin;

public class ConfigKeys {
   /**
    * The context must be available before this class is first touched, and the values are never
    * recomputed afterwards. configValue16 and configValue44 are public and not final, so other
    * code can reassign them, unlike the package-private final values below.
    */
   public static int configValue16 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 16);
   public static int configValue44 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 44);
   static final int configValue4 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 4);
   static final int configValue6 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 6);
   static final int configValue9 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 9);
   static final int configValue10 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 10);
   static final int configValue12 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 12);
   static final int configValue17 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 17);
   static final int configValue60 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 60);
   static final int configValue64 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 64);
   static final int configValue49 = SdkUtil2.dpToPx(SettingsManager.getInstance().getContext(), 49);
}
