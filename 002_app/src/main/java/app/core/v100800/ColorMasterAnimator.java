/*
 * Keeps a registry of per-anchor color state, keyed by an int id, and drives color-change
 * callbacks from it. executeAnima looks up an anchor's ColorConfigData, picks a start and an end
 * ColorConfig from its override flag and the immersive-AOD argument, and calls every listener.
 * updateToNormalMode replaces an anchor's configs with fresh ones built from its context and
 * updates its flags. Both methods hold the animators map's monitor for their whole body, so
 * listener callbacks run under that lock and the two methods never interleave.
 */
package app.core.v100800;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;

public final class ColorMasterAnimator {
   /**
    * Keys are Integer ids autoboxed from the int arguments; this class only reads entries and
    * changes the stored objects under the map's monitor.
    */
   public static final HashMap animators;

   static {
      new ColorMaster(0);
      animators = new HashMap();
   }

   /**
    * Returns true only when an entry exists for anchorId and both chosen configs are non-null. A
    * null params bundle means lockScreenMode 0 and no content-layer change.
    */
   public static boolean executeAnima(int anchorId, boolean isInFullImmerseAod, Bundle params) {
      int mode;
      if (params != null) {
         mode = params.getInt("lockScreenMode", 0);
      } else {
         mode = 0;
      }

      HashMap map = ColorMasterAnimator.animators;
      synchronized(map) {
         Logger2.log("ColorMasterImpl", "executeAnima() identifier:" + anchorId + " fromLightToDark:" + isInFullImmerseAod + " lockScreenMode:" + mode);
         ColorConfigData data = (ColorConfigData)map.get(anchorId);
         if (data != null) {
            ColorConfig defaultConfig;
            ColorConfig alternateConfig;
            // An override flag of TRUE makes start and end the same default config. A null or
            // FALSE flag lets the immersive argument decide: true runs alternate to default, false
            // runs default to alternate.
            if (Intrinsics.areEqual(data.overrideFlag, Boolean.TRUE)) {
               Logger2.warn("ColorMasterImpl", "executeAnima() warning: now is Dark mode!");
               defaultConfig = data.defaultConfig;
               alternateConfig = defaultConfig;
            } else if (isInFullImmerseAod) {
               defaultConfig = data.alternateConfig;
               alternateConfig = data.defaultConfig;
            } else {
               defaultConfig = data.defaultConfig;
               alternateConfig = data.alternateConfig;
            }

            if (defaultConfig != null && alternateConfig != null) {
               // Identical start and end configs still reach the listeners; the mismatch is only
               // logged as a warning.
               if (Intrinsics.areEqual(defaultConfig, alternateConfig)) {
                  Logger2.warn("ColorMasterImpl", "executeAnima() warning: this is SameColorConfig");
               }

               Logger2.log("ColorMasterImpl", "executeAnima() Start:" + defaultConfig);
               Logger2.log("ColorMasterImpl", "executeAnima() End:" + alternateConfig);
               // Only when params requests execute_content_layer_changing is the immersive flag
               // stored as pendingChange, and this happens before the listeners run.
               if (params != null && params.getBoolean("execute_content_layer_changing")) {
                  Logger2.log("ColorConfigData", "setIsInFullImmerseAod() isInFullImmerseAod:" + isInFullImmerseAod);
                  data.pendingChange = isInFullImmerseAod;
               }

               // Listeners sit in a HashSet, so their call order is unspecified.
               for (ColorListener listener : (HashSet<ColorListener>) data.listeners) {
                  listener.onColorChanged(anchorId, defaultConfig, alternateConfig, isInFullImmerseAod, params);
               }

               // The logged colorMode is the low four bits of lastUpdateTime; for example, 0x23
               // logs 3.
               Logger2.log("ColorMasterImpl", "executeAnima() callback succeed!  colorMode:" + (int)(data.lastUpdateTime & 15L));
               return true;
            }

            Logger2.log("ColorMasterImpl", "executeAnima() colorConfig is null, callback failed!");
            return false;
         }

         Logger2.log("ColorMasterImpl", "executeAnima() error: identifier=" + anchorId + " value is null");
      }

      return false;
   }

   /**
    * Does nothing except log when the identifier has no entry.
    */
   public static void updateToNormalMode(int identifier, boolean isDarkMode) {
      HashMap map = ColorMasterAnimator.animators;
      synchronized(map) {
         ColorConfigData anchorBlend = (ColorConfigData)map.get(identifier);
         if (anchorBlend != null) {
            // The new flag value is derived from the old lastUpdateTime with mode 0. It is stored
            // back on the entry and passed to each callback.
            long alphaInteger = ConfigFlags.withMode(0, anchorBlend.lastUpdateTime);
            Logger2.log("ColorMasterImpl", "updateToNormalMode() ucmSdkVersion=0.1.14 identifier=" + identifier + " newConfigFlag=" + alphaInteger + " isDark=" + isDarkMode);
            // Both configs are built the same way from the entry's context, even though the logs
            // label them Dark and Light.
            ColorConfig darkConfig = new ColorConfig(anchorBlend.context);
            ColorConfig lightConfig = new ColorConfig(anchorBlend.context);
            Logger2.warn("ColorMasterImpl", "updateToNormalMode() Dark:" + darkConfig);
            Logger2.warn("ColorMasterImpl", "updateToNormalMode() Light:" + lightConfig);
            anchorBlend.setOverride(isDarkMode);
            anchorBlend.lastUpdateTime = alphaInteger;
            anchorBlend.defaultConfig = darkConfig;
            anchorBlend.alternateConfig = lightConfig;
            // isDarkMode() is read only after setOverride and the field updates have run.
            if (anchorBlend.isDarkMode()) {
               for (ColorModeChangeCallback helper : (HashSet<ColorModeChangeCallback>) anchorBlend.pendingListeners) {
                  helper.onColorModeChanged(identifier, 0, alphaInteger);
               }
            }

            // darkModeFlag becomes TRUE whether or not the callbacks ran.
            anchorBlend.darkModeFlag = Boolean.TRUE;
            return;
         }

         Logger2.log("ColorMasterImpl", "updateToNormalMode() error: identifier=" + identifier + " value is null");
      }
   }
}
