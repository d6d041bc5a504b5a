package app.core.v100800;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

/**
 * A text style specification loaded from a text appearance style. Use {@link #updatePaint} to
 * apply it to a TextPaint.
 */
public final class TextAppearance {

  public final float textSize;
  public final ColorStateList textColor;
  public final ColorStateList shadowColor;
  public final int textStyle;
  public final int fontFamilyIndex;
  public final String fontFamilyName;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final int fontResId;

  public Typeface typeface;
  public boolean fontLoadFailed = false; // Prevent repeated loading attempts

  /** Loads the specified text appearance from the given context. */
  public TextAppearance(Context context, int id) {
    // Attribute indices below refer to positions in TextAppearanceAttrs.TEXT_APPEARANCE, so that
    // array's order must not change.
    TypedArray a = context.obtainStyledAttributes(id, TextAppearanceAttrs.TEXT_APPEARANCE);
    textSize = a.getDimension(0, 0F);
    textColor =
        ColorStateListLoader.load(context, a, 3);
    ColorStateListLoader.load(context, a, 4);
    ColorStateListLoader.load(context, a, 5);
    textStyle = a.getInt(2, Typeface.NORMAL);
    fontFamilyIndex = a.getInt(1, 1);
    // Index 10 is used when index 12 has no value
    int fontFamilyIndexRes =
        a.hasValue(12) ? 12 : 10;
        // Zero means no font resource, which later makes loadFont skip loading and report the
        // fallback typeface.
        fontResId = a.getResourceId(fontFamilyIndexRes, 0);
    fontFamilyName = a.getString(fontFamilyIndexRes);
    a.getBoolean(14, false);
    shadowColor = ColorStateListLoader.load(context, a, 6);
    shadowDx = a.getFloat(7, 0F);
    shadowDy = a.getFloat(8, 0F);
    shadowRadius = a.getFloat(9, 0F);
    // The TypedArray must not be read after recycle, so every attribute is read above this line.
    a.recycle();
  }

  /**
   * The result is cached: a non-null typeface is never rebuilt, even if the style would differ.
   */
  public final void createTypeface() {
    if (typeface == null) {
      if (fontFamilyName != null) {
        typeface = Typeface.create(fontFamilyName, textStyle);
      }
      if (typeface == null) {
        // Index 1 maps to sans serif, 2 to serif, 3 to monospace; any other value gives the
        // default typeface.
        switch (fontFamilyIndex) {
          case 1:
            typeface = Typeface.SANS_SERIF;
            break;
          case 2:
            typeface = Typeface.SERIF;
            break;
          case 3:
            typeface = Typeface.MONOSPACE;
            break;
          default:typeface = Typeface.DEFAULT;
        }
        // This applies textStyle to the family fallback; a typeface made from the name already
        // carries it.
        typeface = Typeface.create(typeface, textStyle);
      }
    }
  }

  public final void loadFont(Context context, final FontCallback callback) {
    createTypeface();
    // Without a resource id the font is marked failed, so the callback gets the created typeface
    // at once.
    if (fontResId == 0) {
      fontLoadFailed = true;
    }
    if (fontLoadFailed) {
      // Once loading has failed, every later call reports the cached typeface instead of trying
      // again.
      callback.onFontLoaded(typeface, true);
      return;
    }

    try {
      ResourcesCompat.getFont(context, fontResId,
              new FontLoadSuccessCallback(this, callback), null);
    } catch (Resources.NotFoundException e) {
      fontLoadFailed = true;
      // A missing resource reports code 1; any other exception is logged and reports -3.
      callback.onFontFailed(1);
    } catch (Exception e) {
      Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
      fontLoadFailed = true;
      callback.onFontFailed(-3);
    }
  }

  /**
   * Applies the typeface from this specification to {@code paint}, starts loading the font
   * resource, and applies the text color and shadow to {@code paint}. The {@code callback} is
   * notified when the font is ready or fails to load.
   */
  public final void updatePaint(Context context, TextPaint paint, final FontCallback callback) {
    createTypeface();
    applyTypefaceToPaint(paint, typeface);
    // The paint already holds the created typeface, so text can draw before the font resource
    // arrives.
    loadFont(context, new TypefaceCallbackWrapper(this, paint, callback));
    int color = Color.BLACK;
    if (textColor != null) {
      color = textColor.getColorForState(paint.drawableState, textColor.getDefaultColor());
    }
    paint.setColor(color);
    float shadowDx = this.shadowDx;
    float shadowDy = this.shadowDy;
    // With no shadow color the shadow color is 0 (fully transparent).
    color = (shadowColor == null ? 0 : shadowColor
            .getColorForState(paint.drawableState, shadowColor.getDefaultColor()));

    paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
  }

  /** Applies {@code typeface} to {@code paint}, modifying bold and italic styles as appropriate. */
  public final void applyTypefaceToPaint(TextPaint paint, Typeface typeface) {
    paint.setTypeface(typeface);
    // These are style bits the request wants but the typeface lacks; for example, with textStyle 3
    // on a bold-only face, fakeStyle is 2, so only skew is faked.
    int fakeStyle = ~typeface.getStyle() & textStyle;
    paint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
    // A skew of -0.25 fakes italic when the typeface has no italic style.
    paint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25F : 0F);
    paint.setTextSize(textSize);
  }
}
