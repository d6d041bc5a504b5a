/*
 * Resolves theme colors, bitmaps and render effects for card root views, and forwards mode changes
 * and animations to ColorMaster and ColorMasterAnimator. Per-view state sits in static maps keyed
 * by the view's hashCode. One map caches a force-inspiration flag for each view. The other holds a
 * params HashMap whose "identifier", "previewMode" and "aodMode" entries drive every lookup, and
 * removeKey clears both entries for a view. The identifier read from those params picks a color
 * mode, and a nonzero mode together with force-inspiration selects the themed colors or effects
 * over the plain ones. Components reach an animator only after registerIdentifier has created one
 * for the card's identifier; for an unregistered or destroyed identifier they are dropped.
 */
package com.nearme.instant.colorist;

import app.core.v100800.Logger2;
import app.core.v100800.ColorMaster;
import app.core.v100800.DebugLogger;
import app.core.v100800.RootViewTask;
import app.core.v100800.EffectHelper;
import app.core.v100800.UxBackgroundTask;
import app.core.v100800.Intrinsics;
import app.core.v100800.ColoristCallback;
import app.core.AppManifest;
import app.core.v100800.TextAttributes;
import app.core.v100800.ColorNameSet;
import app.core.v100800.AppContext;
import app.core.v100800.SpanInfo;
import app.core.v100800.ColorModeChangeCallback;
import app.core.v100800.EffectConfig;
import app.core.DeviceUtils;
import app.core.v100800.MainHandler2;
import app.core.v100800.BaseWidget;
import app.core.v100800.ColoristAnimator;
import app.core.v100800.ColorConfig;
import app.core.v100800.ColorConfigData;
import app.core.v100800.ColorMasterAnimator;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.common.utils.ColorUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.model.CardInfo;
import org.brivirel.render.RootView;

/**
 * Static-only facade: every member is static and the constructor is private, so all callers share
 * the maps below.
 */
public final class UxColorist {
   public static final UxColorist instance;
   /**
    * Integer view hashCode to Boolean force-inspiration flag, filled lazily by
    * isGlobalForceInspiration and setGlobalForceInspiration.
    */
   public static final LinkedHashMap globalForceThemeAllowedMap;
   /**
    * Integer view hashCode to a HashMap of inspiration params; this class only reads entries here
    * and removes them, so its lookups fall back to identifier 0 and FALSE flags when a view has
    * none.
    */
   public static final LinkedHashMap globalInspirationParamsMap;
   /**
    * Card identifier (from getmIdentifier) to its ColoristAnimator; reads and writes go through
    * lock.
    */
   public static final LinkedHashMap colorStatesByIdentifier;
   public static final Object lock;
   public static ColorConfig primaryConfig;
   public static ColorConfig secondaryConfig;

   /**
    * Any Throwable, including one from ensureInit or a null app context rejected by
    * checkNotNullExpressionValue, is logged and reported as a low-memory device (true) rather than
    * propagated.
    */
   public static final boolean isLowDevice() {
      try {
         ColorMaster.ensureInit();
         Context context = AppContext.getAppContext();
         Intrinsics.checkNotNullExpressionValue(context, "getAppContext(...)");
         return DeviceUtils.isLowMemoryDevice();
      } catch (Throwable error) {
         DebugLogger.logFailure("isLowDevice error : ", error.getMessage(), "UxColorist");
         return true;
      }
   }

   /**
    * A null view yields true. On the first call for a view, the card matching the request's page
    * path supplies the flag, which is then cached. If the router info, request path or card is
    * missing, the method returns true and caches nothing, so a later call tries the lookup again.
    */
   public static final boolean isGlobalForceInspiration(final RootView view) {
      boolean forceTheme = true;
      if (view != null) {
         int key = view.hashCode();
         LinkedHashMap allowedMap = globalForceThemeAllowedMap;
         if (allowedMap.get(key) == null) {
            AppInfo appInfo = view.appInfo;
            Boolean cardForceInspiration = null;
            if (appInfo != null) {
               AppManifest cardInfoHolder = appInfo.getRouterInfo();
               if (cardInfoHolder != null) {
                  HybridRequest.HapRequest request = view.getRequest();
                  CardInfo cardInfo = cardInfoHolder.findCardByPath(request != null ? request.getPagePath() : null);
                  if (cardInfo != null) {
                     cardForceInspiration = cardInfo.isForceInspiration();
                  }
               }
            }

            if (cardForceInspiration != null) {
               forceTheme = cardForceInspiration;
               setGlobalForceInspiration(key, forceTheme);
            }
         } else {
            // Cached path: only a stored Boolean.TRUE gives true, so a stored FALSE returns false
            // without consulting the card again.
            forceTheme = Intrinsics.areEqual(allowedMap.get(key), Boolean.TRUE);
         }

         Logger2.debug("UxColorist", "isGlobalForceInspiration key: " + key + " , forceTheme : " + forceTheme);
      }

      return forceTheme;
   }

   /**
    * Overwrites any earlier flag for the same key; the key is normally a view hashCode, matching
    * the lookups in isGlobalForceInspiration.
    */
   public static void setGlobalForceInspiration(int key, boolean forceTheme) {
      Logger2.debug("UxColorist", "setGlobalForceInspiration key: " + key + " and forceTheme: " + forceTheme);
      Integer mapKey = key;
      Boolean mapValue = forceTheme;
      globalForceThemeAllowedMap.put(mapKey, mapValue);
   }

   /**
    * The argument is a view hashCode used as the params key, not a color. Example: params
    * {"identifier": 3} asks ColorMaster for the mode of identifier 3. A missing map, a missing
    * entry or a non-Integer value such as the String "3" all fall back to identifier 0. Callers
    * treat a returned 0 as no themed mode.
    */
   public static final int getColorMode(int cardview) {
      HashMap params = (HashMap) globalInspirationParamsMap.get(cardview);
      Object identifier;
      if (params != null) {
         identifier = params.get("identifier");
      } else {
         identifier = null;
      }

      int colorIdentifier;
      if (identifier instanceof Integer) {
         colorIdentifier = ((Number) identifier).intValue();
      } else {
         colorIdentifier = 0;
      }

      ColorMaster.ensureInit();
      return ColorMaster.getColorMode2(colorIdentifier);
   }

   /**
    * Thin pass-through; ensureInit must run before ColorMasterAnimator is used, as in every other
    * ColorMaster call here.
    */
   public static boolean executeAnima(int identifier, boolean fromLightToDark, Bundle params) {
      Log.d("UxColorist", "executeAnima fromLightToDark: " + fromLightToDark + " , params : " + params + " , identifier : " + identifier);
      ColorMaster.ensureInit();
      return ColorMasterAnimator.executeAnima(identifier, fromLightToDark, params);
   }

   /**
    * Themed branch (forceInspiration and mode != 0) reads textColor/textBackgroundColor and sets a
    * field only when its string is non-empty, leaving the SpanInfo default otherwise. Example:
    * textColor "" and textBackgroundColor "#fff" give only secondaryColor. Normal branch always
    * parses color/backgroundColor with 0 as the fallback.
    */
   public static final SpanInfo matchColorForMode(TextAttributes coloristAttribute, boolean forceInspiration, int cardview) {
      Intrinsics.checkNotNullParameter(coloristAttribute, "coloristAttribute");
      int mode = getColorMode(cardview);
      Log.d("UxColorist", "forceInspiration: " + forceInspiration + ", mode: " + mode + ", coloristAttribute: " + coloristAttribute + " , cardview : " + cardview);
      if (forceInspiration && mode != 0) {
         SpanInfo themedResult = new SpanInfo();
         String specialSecondaryColor = coloristAttribute.textBackgroundColor;
         if (!TextUtils.isEmpty(specialSecondaryColor)) {
            themedResult.secondaryColor = ColorUtils.parseColor(-16777216, cardview, specialSecondaryColor);
         }

         String specialPrimaryColor = coloristAttribute.textColor;
         if (!TextUtils.isEmpty(specialPrimaryColor)) {
            themedResult.primaryColor = ColorUtils.parseColor(-16777216, cardview, specialPrimaryColor);
         }

         Log.d("UxColorist", "matchColorForMode result: " + themedResult);
         return themedResult;
      }

      SpanInfo normalResult = new SpanInfo();
      normalResult.secondaryColor = ColorUtils.parseColor(0, cardview, coloristAttribute.backgroundColor);
      normalResult.primaryColor = ColorUtils.parseColor(0, cardview, coloristAttribute.color);
      Log.d("UxColorist", "generateNormalResult result: " + normalResult);
      return normalResult;
   }

   /**
    * defaultColor is the parse fallback in both branches. Example: forceInspiration true with mode
    * 2 parses specialThemeColor; forceInspiration false parses color whatever the mode.
    */
   public static final int findBestColorForSpecial(String color, String specialThemeColor, boolean forceInspiration, int defaultColor, int cardview) {
      int mode = getColorMode(cardview);
      Log.d("UxColorist", "findBestColorForSpecial: " + forceInspiration + ", mode: " + mode + ", color : " + color + " , specialThemeColor : " + specialThemeColor + " ");
      int finalColor;
      if (forceInspiration && mode != 0) {
         finalColor = ColorUtils.parseColor(defaultColor, cardview, specialThemeColor);
      } else {
         finalColor = ColorUtils.parseColor(defaultColor, cardview, color);
      }

      DebugLogger.logValue("finalColor : ", ColorUtils.toHexString(finalColor), "UxColorist");
      return finalColor;
   }

   /**
    * Returns an array the same length as the chosen input, each entry parsed with one fixed
    * fallback color. The branch is chosen first, so a null array in the chosen branch returns null
    * even when the other array is present. Example: forceInspiration true, mode 1, specialColors
    * null gives null.
    */
   public static final int[] resolveColorArray(String[] colors, String[] specialColors, boolean forceInspiration, int cardview) {
      int mode = getColorMode(cardview);
      Log.d("UxColorist", "mode:" + mode + ",forceInspiration:" + forceInspiration + ",defaultColor : " + ColorUtils.toHexString(-13388545));
      // One index serves both loops because at most one of them runs per call.
      int index = 0;
      if (forceInspiration && mode != 0) {
         if (specialColors != null) {
            int[] resolved = new int[specialColors.length];
            int length = specialColors.length;

            for (; index < length; ++index) {
               resolved[index] = ColorUtils.parseColor(-13388545, cardview, specialColors[index]);
            }

            return resolved;
         }
      } else if (colors != null) {
         int[] resolved = new int[colors.length];
         int length = colors.length;

         for (; index < length; ++index) {
            resolved[index] = ColorUtils.parseColor(-13388545, cardview, colors[index]);
         }

         return resolved;
      }

      return null;
   }

   /**
    * Maps a fixed set of color names to the matching ColorConfig field, boxed. Both a null config
    * and an unrecognized name return null, so callers must handle null either way. colorId is
    * null-checked first because a String switch on null would throw.
    */
   public static Integer getConfigColor(String colorId, ColorConfig config) {
      Intrinsics.checkNotNullParameter(colorId, "colorId");
      if (config == null) {
         Log.w("UxColorist", "config is null");
         return null;
      }

      int color;
      switch (colorId) {
         case "uxCardColorBackground":
            color = config.cardColorBackground;
            break;
         case "uxIconColorPrimary":
            color = config.iconColorPrimary;
            break;
         case "uxIconColorBackground":
            color = config.iconColorBackground;
            break;
         case "uxIconColorAccent":
            color = config.iconColorAccent;
            break;
         case "uxCardColorPrimary":
            color = config.cardColorPrimary;
            break;
         case "uxCardColorHue":
            color = config.cardColorHue;
            break;
         case "uxCardColorTertiary":
            color = config.cardColorTertiary;
            break;
         case "uxCardColorSecondary":
            color = config.cardColorSecondary;
            break;
         case "uxCardColorHueSecondary":
            color = config.cardColorHueSecondary;
            break;
         case "uxCardColorContainer":
            color = config.cardColorContainer;
            break;
         case "uxCardColorSecondaryVariant":
            color = config.cardColorSecondaryVariant;
            break;
         case "uxIconColorSecondary":
            color = config.iconColorSecondary;
            break;
         case "uxCardColorAccent":
            color = config.cardColorAccent;
            break;
         case "uxCardColorQuaternary":
            color = config.cardColorQuaternary;
            break;
         default:
            return null;
      }

      return color;
   }

   @Keep
   public static final void openDarkAnimator(boolean isDark, View cardView) {
      Intrinsics.checkNotNullParameter(cardView, "cardView");
      Log.d("UxColorist", "openDarkAnimator cardView: " + cardView.getClass().getSimpleName() + "  isDark: " + isDark);
      ColorMaster.ensureInit();
      ColorMasterAnimator.executeAnima(0, isDark, null);
   }

   /**
    * Does nothing unless noThemeColor is true. In preview mode it posts a RootViewTask and returns
    * before touching ColorMaster. Otherwise it posts a UxBackgroundTask to the main handler when
    * the view's mode is nonzero or isColorModeChange forces it, passing dimmerRadius and aodMode
    * through unchanged.
    */
   public static void setUxBackground(final RootView view, final boolean isColorModeChange, final float dimmerRadius, final boolean noThemeColor) {
      Intrinsics.checkNotNullParameter(view, "view");
      HashMap params = (HashMap) globalInspirationParamsMap.get(view.hashCode());
      Object previewMode;
      // A missing params map or key yields FALSE; a stored non-Boolean value is kept and fails the
      // later Boolean.TRUE comparison.
      if (params == null || (previewMode = params.get("previewMode")) == null) {
         previewMode = Boolean.FALSE;
      }

      Object aodMode;
      if (params == null || (aodMode = params.get("aodMode")) == null) {
         aodMode = Boolean.FALSE;
      }

      Object identifier;
      if (params != null) {
         identifier = params.get("identifier");
      } else {
         identifier = null;
      }

      int colorIdentifier;
      if (identifier instanceof Integer) {
         colorIdentifier = ((Number) identifier).intValue();
      } else {
         colorIdentifier = 0;
      }

      if (noThemeColor) {
         // Only an exact Boolean.TRUE counts as preview mode.
         if (Intrinsics.areEqual(previewMode, Boolean.TRUE)) {
            Log.d("UxColorist", "setUxBackground : previewMode");
            MainHandler2.post(new RootViewTask(view, 0));
            return;
         }

         ColorMaster.ensureInit();
         EffectHelper helper = ColorMaster.getEffectHelper2(colorIdentifier);
         String helperName = helper != null ? helper.getClass().getSimpleName() : null;
         String packageName = view.getContext().getPackageName();
         boolean attachedToWindow = view.isAttachedToWindow();
         Logger2.debug("UxColorist",
               DebugLogger.buildMessage("setUxBackground helper: &", helperName, " packageName:  ", packageName, ") isColorModeChange: ")
               .append(isColorModeChange).append(" , cardView : ").append(view).append(" , previewMode : ").append(previewMode)
               .append(" , aod : ").append(aodMode).append(" , identifier : ").append(colorIdentifier)
               .append(" ,isAttachWindow : ").append(attachedToWindow).toString());

         // Only the mode check and the post are inside the try, so a failure there is logged as a
         // warning and never reaches the caller.
         Throwable failure = null;
         try {
            // getColorMode re-reads the same params entry, so the mode here matches
            // colorIdentifier above.
            if (getColorMode(view.hashCode()) != 0 || isColorModeChange) {
               MainHandler2.post(new UxBackgroundTask(view, colorIdentifier, dimmerRadius, aodMode));
            }
         } catch (Throwable error) {
            failure = error;
         }

         if (failure != null) {
            Log.w("UxColorist", "setUxBackground error: ", failure);
         }
      }
   }

   @Keep
   @RequiresApi(27)
   public static final void updateMode(int mode, int clockStyle, final Bitmap bitmap) {
      Logger2.debug("UxColorist", "updateMode mode: " + mode);
      switch (mode) {
         case 0:
            ColorMaster.ensureInit();
            ColorMasterAnimator.updateToNormalMode(0, false);
            break;
         case 1:
            ColorMaster.ensureInit();
            ColorMaster.updateToMaterialMode2(0, false);
            break;
         case 2:
            ColorMaster.ensureInit();
            ColorMaster.updateToSingleClockMode2(0, clockStyle);
            break;
         case 3:
            if (bitmap != null) {
               ColorMaster.ensureInit();
               ColorMaster.updateToSingleWallpaperMode2(0, bitmap, false);
            }
            break;
         case 4:
            ColorMaster.ensureInit();
            ColorMaster.updateToInverseColorMode2(0, false);
            break;
      }
   }

   /**
    * Converts only when the global flag, the caller's flag and a nonzero mode all hold. A null
    * view uses key 0 and passes the global check because isGlobalForceInspiration returns true for
    * null. A null helper or a failed conversion returns the input bitmap.
    */
   public static final Bitmap convertBitmap(Bitmap bitmap, RootView view, boolean forceInspirationTheme) {
      // Starts as the input, so the failure path below leaves the returned bitmap unchanged.
      Object converted = bitmap;
      Intrinsics.checkNotNullParameter(bitmap, "bitmap");
      boolean forceInspirationGlobal = isGlobalForceInspiration(view);
      Log.d("UxColorist", "forceInspirationThemeGlobal :  " + forceInspirationGlobal + ", forceInspirationTheme : " + forceInspirationTheme);
      HashMap params = (HashMap) globalInspirationParamsMap.get(view != null ? view.hashCode() : 0);
      Object identifier;
      if (params != null) {
         identifier = params.get("identifier");
      } else {
         identifier = null;
      }

      int colorIdentifier = identifier instanceof Integer ? ((Number) identifier).intValue() : 0;
      if (forceInspirationGlobal && forceInspirationTheme && getColorMode(view != null ? view.hashCode() : 0) != 0) {
         Object outcome = null;
         Throwable failure = null;
         try {
            ColorMaster.ensureInit();
            EffectHelper helper = ColorMaster.getEffectHelper2(colorIdentifier);
            outcome = helper != null ? helper.convertBitmap(bitmap) : bitmap;
         } catch (Throwable error) {
            failure = error;
         }

         if (failure == null) {
            converted = outcome;
         } else {
            Log.e("UxColorist", "Failed to convert bitmap", failure);
         }

         bitmap = (Bitmap) converted;
      }

      return bitmap;
   }

   /**
    * Requires a component with a hostView. When the forceInspiration argument is false, needChange
    * is true regardless of mode. The final gate reads the component's own isForceInspiration(),
    * not the argument. Example: argument false, component flag true, noThemeColor true applies the
    * effect even at mode 0.
    */
   public static final void changeRenderEffect(final BaseWidget component, final boolean forceInspiration, final boolean noThemeColor) {
      if ((component != null ? component.hostView : null) == null) {
         Logger2.debug("UxColorist", "convertBitmapForView, but component is null");
         return;
      }

      boolean componentForceInspiration = component.isForceInspiration();
      boolean needChange;
      if (forceInspiration) {
         RootView rootView = component.getCardRootView();
         if (getColorMode(rootView != null ? rootView.hashCode() : 0) != 0) {
            needChange = true;
         } else {
            needChange = false;
         }
      } else {
         needChange = true;
      }

      Log.d("UxColorist", "changeRenderEffect ref:" + component.ref + " forceInspiration: " + componentForceInspiration + " needChange:" + needChange + " noThemeColor: " + noThemeColor);
      if (component.isForceInspiration() && needChange && noThemeColor) {
         RootView rootView = component.getCardRootView();
         // A component without a card root view reads params under key 0.
         HashMap params = (HashMap) globalInspirationParamsMap.get(rootView != null ? rootView.hashCode() : 0);
         Object identifier;
         if (params != null) {
            identifier = params.get("identifier");
         } else {
            identifier = null;
         }

         int colorIdentifier = identifier instanceof Integer ? ((Number) identifier).intValue() : 0;
         Throwable failure = null;
         // Init, helper lookup and the effect call are wrapped together; any failure is logged as
         // an error, not thrown.
         try {
            ColorMaster.ensureInit();
            EffectHelper effect = ColorMaster.getEffectHelper2(colorIdentifier);
            // No effect helper for the identifier counts as success and is not logged.
            if (effect != null) {
               View hostView = component.hostView;
               Intrinsics.checkNotNull(hostView);
               effect.applyRenderEffect(hostView);
            }
         } catch (Throwable error) {
            failure = error;
         }

         if (failure != null) {
            Log.e("UxColorist", "Failed to changeRenderEffect", failure);
         }
      }
   }

   /**
    * The animator lookup holds lock, but the work after it does not. Empty names, or names outside
    * ColorNameSet.names, bind immediately through addComponent. Listed names are kept in the
    * animator's per-card deque, keyed by the card view's hashCode. An unregistered or destroyed
    * identifier drops the component silently.
    */
   public static void addColoristComponent(final RootView cardView, final ColoristCallback component, final String colorName) {
      Intrinsics.checkNotNullParameter(cardView, "cardView");
      Intrinsics.checkNotNullParameter(component, "component");
      int identifier = cardView.getmIdentifier();
      ColoristAnimator animator;
      synchronized (lock) {
         animator = (ColoristAnimator) colorStatesByIdentifier.get(identifier);
      }
      if (animator != null && !animator.destroyed) {
         if (!TextUtils.isEmpty(colorName)) {
            Intrinsics.checkNotNull(colorName);
            if (ColorNameSet.names.contains(colorName)) {
               // queue the component per card view instead of binding it now
               int key = cardView.hashCode();
               ConcurrentHashMap componentMap = animator.cardCallbacks;
               ConcurrentLinkedDeque components = (ConcurrentLinkedDeque) componentMap.get(key);
               // Creates the deque on first use; the put below stores it, and re-putting an
               // existing deque changes nothing.
               if (components == null) {
                  components = new ConcurrentLinkedDeque<>();
               }

               // Skips a component already in the deque, so repeated calls keep a single entry for
               // it.
               if (!components.contains(component)) {
                  components.add(component);
               }

               componentMap.put(key, components);
               return;
            }
         }

         animator.addComponent(cardView, component);
      }
   }

   /**
    * isOutWindowBlur takes effect only when the identifier is actually registered; a call for a
    * live animator ignores a different value.
    */
   public static void registerIdentifier(int identifier, boolean isOutWindowBlur) {
      Log.d("UxColorist", "registerIdentifier:" + identifier + " , isOutWindowBlur : " + isOutWindowBlur);
      LinkedHashMap states = colorStatesByIdentifier;
      ColoristAnimator animator;
      synchronized (lock) {
         animator = (ColoristAnimator) states.get(identifier);
      }
      if (animator == null || animator.destroyed) {
         // Double-checked registration: the first read holds the lock only for the lookup, so it
         // is repeated under the lock before ColorMaster registers the identifier, which keeps
         // two threads from both registering it. A destroyed animator counts as absent and is
         // replaced.
         synchronized (lock) {
            ColoristAnimator current = (ColoristAnimator) states.get(identifier);
            if (current == null || current.destroyed) {
               ColorMaster.ensureInit();
               Context context = AppContext.getAppContext();
               Intrinsics.checkNotNullExpressionValue(context, "getAppContext(...)");
               ColorMaster.registerIdentifier2(context, new EffectConfig(isOutWindowBlur), identifier);
               states.put(identifier, new ColoristAnimator(identifier));
            }
         }
      }
   }

   /**
    * Keys match the RootView hashCodes used elsewhere because both come from the same object's
    * hashCode. A null view is ignored, and a key absent from either map is only logged.
    */
   public static void removeKey(final View cardView) {
      if (cardView != null) {
         int key = cardView.hashCode();
         Logger2.debug("UxColorist", "removeKey: " + key);
         Map allowedMap = globalForceThemeAllowedMap;
         if (allowedMap.containsKey(key)) {
            allowedMap.remove(Integer.valueOf(key));
         } else {
            Logger2.debug("UxColorist", "globalForceThemeAllowedMap not contains " + key);
         }

         Map paramsMap = globalInspirationParamsMap;
         if (paramsMap.containsKey(key)) {
            paramsMap.remove(Integer.valueOf(key));
         } else {
            Logger2.debug("UxColorist", "globalInspirationParamsMap not contains " + key);
         }
      }
   }

   /**
    * Synchronizes on ColorMasterAnimator's own animators map, so removal is serialized with other
    * code locking that map. A missing entry for the identifier is logged as an error and nothing
    * is removed.
    */
   public static void removeModeChangeCallback2(int identifier, ColorModeChangeCallback colorModeChangeCallback) {
      Intrinsics.checkNotNullParameter(colorModeChangeCallback, "colorModeChangeCallback");
      ColorMaster.ensureInit();
      HashMap entries = ColorMasterAnimator.animators;
      synchronized (entries) {
         ColorConfigData entry = (ColorConfigData) entries.get(identifier);
         if (entry == null) {
            String message = "removeModeChangeCallback() error: identifier=" + identifier + " value is null";
            Logger2.error("ColorMasterImpl", message);
         } else {
            String message = "removeModeChangeCallback() identifier=" + identifier;
            Logger2.log("ColorMasterImpl", message);
            entry.pendingListeners.remove(colorModeChangeCallback);
         }
      }
   }

   /**
    * Like addColoristComponent but without the color-name check: the component always goes
    * straight to addComponent if a live animator exists, otherwise it is dropped.
    */
   public static void bindComponent(final RootView cardView, final ColoristCallback component) {
      Intrinsics.checkNotNullParameter(cardView, "cardView");
      Intrinsics.checkNotNullParameter(component, "component");
      ColoristAnimator animator;
      synchronized (lock) {
         animator = (ColoristAnimator) colorStatesByIdentifier.get(cardView.getmIdentifier());
      }
      if (animator != null && !animator.destroyed) {
         animator.addComponent(cardView, component);
      }
   }

   /**
    * Private so no instances exist beyond the one created in the static initializer.
    */
   private UxColorist() {}

   static {
      // These plain LinkedHashMaps are not synchronized. Only the animator map is guarded by
      // lock, for identifier registration and lookups.
      instance = new UxColorist();
      globalForceThemeAllowedMap = new LinkedHashMap();
      globalInspirationParamsMap = new LinkedHashMap();
      colorStatesByIdentifier = new LinkedHashMap();
      // Dedicated monitor for colorStatesByIdentifier, used by registerIdentifier,
      // addColoristComponent and bindComponent.
      lock = new Object();
   }
}
