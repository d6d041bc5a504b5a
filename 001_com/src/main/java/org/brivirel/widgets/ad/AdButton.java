/*
 * Renders the ad button, registered as the "button" type of the ad clickable area: a single-line
 * text button whose size, font and colors are kept within fixed bounds. applyDefaultStyle sets the
 * starting look. setAttribute sends width, height, font size, colors, borders and radii through
 * helpers that fall back to defaults when a value is missing, a percentage or out of range. Text
 * and background colors are compared in Lab space, and the savedColor field carries a rejected
 * color from one color call to the next. Once the host view is attached, the button passes itself
 * to the nearest Ad ancestor.
 */
package org.brivirel.widgets.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;

import org.brivirel.bridge.annotation.TypeAnnotation;
import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.component.Component;
import org.brivirel.component.ComponentBackgroundComposer;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.R;
import org.brivirel.widgets.input.Button;

@WidgetAnnotation(
        name = "ad-clickable-area",
        types = {@TypeAnnotation(name = AdButton.TYPE_BUTTON)})
public class AdButton extends Button {
    public static final String TAG = "AdButton";
    public static final String TYPE_BUTTON = "button";
    // Unbounded size limit.
    public static final float MAX_SIZE = Float.MAX_VALUE;
    // Width bounds and default in dp; applyWidth converts them to pixels before comparing.
    public static final float MAX_WIDTH = 180;
    public static final float MIN_WIDTH = 44;
    public static final float DEFAULT_WIDTH = 74;
    public static final float MAX_HEIGHT = 100;
    // Works out to 28dp, used as the floor by applyHeight and applyDefaultStyle.
    public static final float MIN_HEIGHT = 32 - 4;
    public static final float DEFAULT_HEIGHT = 32;
    // Font size bounds in dp for applyFontSize; DEFAULT_FONT_SIZE also seeds the fontSize field.
    public static final float SMALL_FONT_SIZE = 10;
    public static final float MAX_FONT_SIZE = 36;
    public static final float DEFAULT_FONT_SIZE = 12;
    // This and MAX_LENGTH both cap the host text at 8 characters through an
    // InputFilter.LengthFilter.
    public static final int MAX_TEXT_LENGTH = 8;
    public static final String DEFAULT_BACKGROUND_COLOR = "#000000";
    public static final String DEFAULT_TEXT_COLOR = "#FFFFFF";
    public static final String DEFAULT_BORDER_COLOR = "#000000";
    public static final float DEFAULT_RADIUS = 50;
    public static final float BORDER_WIDTH = 1;
    public static final float PADDING_LARGE = 16;
    public static final float PADDING_MEDIUM = 16;
    public static final int MAX_LENGTH = 8;
    // Colors whose alpha fraction is below this are swapped for the defaults; an alpha byte of
    // 0x33 gives 51/255 = 0.2 and is rejected.
    public static final float MIN_ALPHA = 0.3f;
    // Pixel text size last applied by applyDefaultStyle or applyFontSize.
    public int fontSize;
    // Zero means no color is saved. Any color that reaches the saving code has alpha of at least
    // 0.3, so it is never 0 and cannot clash with this marker.
    public int savedColor = 0;

    public AdButton(
            HapEngine hapEngine,
            Context context,
            Container parent,
            int position,
            RenderEventCallback callback,
            Map<String, Object> attrs) {
        super(hapEngine, context, parent, position, callback, attrs);
    }

    // Handles the keys that need clamping or color checks, returns true for them and passes every
    // other key to Button. Defaults are built by joining a float and a string, so the width
    // fallback reads "74.0dp".
    @Override
    public boolean setAttribute(String key, Object attribute) {

        switch (key) {
            case "fontSize":
                applyFontSize(attribute);
                break;
            case "width":
                applyWidth(Attributes.getString(attribute, DEFAULT_WIDTH + "dp"));
                break;
            case "height":
                applyHeight(Attributes.getString(attribute, DEFAULT_HEIGHT + "dp"));
                break;
            case "color":
                // The resolved text color can differ from the requested one, and resolving it may
                // also change the background.
                int color = resolveTextColor(Attributes.getString(attribute, DEFAULT_TEXT_COLOR));
                mHost.setTextColor(color);
                break;
            case "backgroundColor":
                // The returned string is either the input unchanged or the default background;
                // resolving may also recolor the text.
                String string = resolveBackgroundColor(Attributes.getString(attribute, DEFAULT_BACKGROUND_COLOR));
                setBackgroundColor(string);
                break;
            case "borderColor":
            case "borderTopColor":
            case "borderRightColor":
            case "borderBottomColor":
            case "borderLeftColor":
                // All five border color keys share the black default and are handled by the
                // inherited setter.
                setBorderColor(key, Attributes.getString(attribute, DEFAULT_BORDER_COLOR));
                break;
            case "borderRadius":
            case "borderTopLeftRadius":
            case "borderTopRightRadius":
            case "borderBottomLeftRadius":
            case "borderBottomRightRadius":
                setBorderRadius(key, Attributes.getString(attribute, DEFAULT_RADIUS + "dp"));
                break;
            default:
                return super.setAttribute(key, attribute);
        }
        return true;
    }

    // Returns the text color to show. A color with alpha below 0.3 becomes white. A color close to
    // the background becomes white the first time and is remembered; if a later request is close
    // to the background but far from the remembered color, the background is set to the remembered
    // color instead.
    private int resolveTextColor(String color) {
        int color_bg = ColorUtil.getColor(color);
        float alpha_bg = Color.alpha(color_bg) / 255f;
        new StringBuilder().append("color ").append(" alpha_bg : ").append(alpha_bg).append(" , color_bg : ").append(color_bg);
        // A background of 0 is treated as unset and compared as the default black.
        int backgroundColor = getBackgroundColor();
        if (backgroundColor == 0) {
            backgroundColor = ColorUtil.getColor(DEFAULT_BACKGROUND_COLOR);
        }
        try {
            if (alpha_bg < MIN_ALPHA) {
                color_bg = ColorUtil.getColor(DEFAULT_TEXT_COLOR);
            } else {
                // Colors less than 20 apart in Lab space are treated as too alike to read against
                // each other.
                double delta = ColorUtil.LabDiff(color_bg, backgroundColor);
                if (delta < 20) {
                    // First clash: remember the requested color and show white text for now.
                    if (savedColor == 0) {
                        savedColor = color_bg; // savedColor是最终要采用的颜色
                        color_bg = ColorUtil.getColor(DEFAULT_TEXT_COLOR);
                    } else {
                        // 连续两个颜色相似，需要修改背景色
                        if (ColorUtil.LabDiff(color_bg, savedColor) < 20) {
                            savedColor = color_bg;
                            color_bg = ColorUtil.getColor(DEFAULT_TEXT_COLOR);
                        } else {
                            // The request differs from the remembered color, so the remembered
                            // color becomes the background and the requested text color is kept.
                            setBackgroundColor(savedColor);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure the method returns color_bg as it stood when the exception was thrown.
            LogUtility.w(TAG, "set Color error" + e.getMessage());
        }
        return color_bg;
    }

    // Mirror of resolveTextColor for the background, compared against the host's current text
    // color; on a second, differing clash the remembered color is applied to the text instead.
    private String resolveBackgroundColor(String color) {
        int color_bg = ColorUtil.getColor(color);
        float alpha_bg = Color.alpha(color_bg) / 255f;
        new StringBuilder().append("backgroundColor ").append(" alpha_bg : ").append(alpha_bg).append(" , color_bg : ").append(color_bg);
        if (alpha_bg < MIN_ALPHA) {
            color = DEFAULT_BACKGROUND_COLOR;
        } else {
            try {
                int textColor = mHost.getCurrentTextColor();
                double delta = ColorUtil.LabDiff(color_bg, textColor);
                if (delta < 20) {
                    if (savedColor == 0) {
                        savedColor = color_bg; // savedColor是最终要采用的颜色
                        color = DEFAULT_BACKGROUND_COLOR;
                    } else {
                        // 连续两个颜色相似，需要修改文本色
                        if (ColorUtil.LabDiff(color_bg, savedColor) < 20) {
                            savedColor = color_bg;
                            color = DEFAULT_BACKGROUND_COLOR;
                        } else {
                            mHost.setTextColor(savedColor);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtility.e("AdButton", "set backgroundColor error" + e.getMessage());
            }
        }
        return color;
    }

    // Starting look before any attribute: 12dp white text on black, a 1-unit black border, 50
    // radius, 74x32dp size with 44x28dp minimums, centered single-line text limited to 8
    // characters.
    @Override
    public void applyDefaultStyle(TextView host) {
        final ComponentBackgroundComposer backgroundComposer = getOrCreateBackgroundComposer();
        host.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Attributes.getFontSize(mHapEngine, getPage(), DEFAULT_FONT_SIZE + "dp"));
        host.setTextColor(ColorUtil.getColor(DEFAULT_TEXT_COLOR));
        backgroundComposer.setBackgroundColor(ColorUtil.getColor(DEFAULT_BACKGROUND_COLOR));
        backgroundComposer.setBorderColor(4, ColorUtil.getColor(DEFAULT_BORDER_COLOR));
        backgroundComposer.setBorderWidth(8, BORDER_WIDTH);
        backgroundComposer.setBorderRadius(DEFAULT_RADIUS);
        host.setWidth(Attributes.getInt(mHapEngine, DEFAULT_WIDTH + "dp"));
        host.setHeight(Attributes.getInt(mHapEngine, DEFAULT_HEIGHT + "dp"));
        int minWidth = Attributes.getInt(mHapEngine, MIN_WIDTH + "dp");
        host.setMinWidth(minWidth);
        host.setMinimumWidth(minWidth);
        int minHeight = Attributes.getInt(mHapEngine, MIN_HEIGHT + "dp");
        host.setMinHeight(minHeight);
        host.setMinimumHeight(minHeight);
        // Seeds the pixel font size field so it holds a value before any fontSize attribute
        // arrives.
        fontSize = Attributes.getFontSize(mHapEngine, getPage(), DEFAULT_FONT_SIZE + "dp");
        host.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
        host.setGravity(Gravity.CENTER);
        host.setText(R.string.ad_button_text);
        host.setMaxLines(1);
        host.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The size comes from setWidth and setHeight above, so the layout itself wraps its
        // content.
        host.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Sizes arrive already converted by Attributes.getFontSize, so they are applied in pixels;
    // zero or negative sizes and a missing host are ignored.
    @Override
    public void setHostTextSize(int size) {
        if (size > 0 && mHost != null) {
            mHost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    // Walks up the parent chain to the first Ad; if no ancestor is an Ad, nothing happens.
    public final void registerWithAd() {
        Component component;
        for (component = getParent(); component != null && !(component instanceof Ad); component = component.getParent()) {
        }
        if (component == null) {
            return;
        }
        ((Ad) component).onComponentReady(this);
    }

    // Clamps the height in pixels to the 28dp to 100dp range; "120dp" exceeds the 100dp pixel
    // limit and is stored as "100.0dp", while a value in range is passed on as given.
    private void applyHeight(String height) {
        float min = DisplayUtil.dip2Pixel(mHapEngine.getContext(), MIN_HEIGHT);
        float value =
                Attributes.getFloat(mHapEngine, height, DisplayUtil.dip2Pixel(mHapEngine.getContext(), DEFAULT_HEIGHT));
        float max = DisplayUtil.dip2Pixel(mHapEngine.getContext(), MAX_HEIGHT);
        // Empty or percentage heights are not clamped and fall back to 32dp.
        if (TextUtils.isEmpty(height) || height.endsWith("%")) {
            setHeight(DEFAULT_HEIGHT + "dp");
            return;
        }

        if (value < min) {
            setHeight(MIN_HEIGHT + "dp");
        } else if (value > max) {
            setHeight(MAX_HEIGHT + "dp");
        } else {
            setHeight(height);
        }
    }

    // Resolves the requested size to pixels, clamps it between the 10dp and 36dp sizes and stores
    // it in fontSize; a request of "40dp" ends at the 36dp size.
    public final void applyFontSize(Object fontSize) {
        int defaultSize = Attributes.getFontSize(mHapEngine, getPage(), DEFAULT_FONT_SIZE + "dp");
        int minSize = Attributes.getFontSize(mHapEngine, getPage(), SMALL_FONT_SIZE + "dp");
        int maxSize = Attributes.getFontSize(mHapEngine, getPage(), MAX_FONT_SIZE + "dp");
        int size = Attributes.getFontSize(mHapEngine, getPage(), fontSize, defaultSize);
        if (size < minSize) {
            size = minSize;
        } else if (size > maxSize) {
            size = maxSize;
        }
        setHostTextSize(size);
        this.fontSize = size;
    }

    // Registration waits until the superclass has attached the host view.
    @Override
    public void onHostViewAttached(ViewGroup host) {
        super.onHostViewAttached(host);
        registerWithAd();
    }

    // Same clamping as applyHeight with 44dp, 180dp and a 74dp default; "20dp" is raised to
    // "44.0dp".
    public final void applyWidth(String width) {
        float min = DisplayUtil.dip2Pixel(mHapEngine.getContext(), MIN_WIDTH);
        float value =
                Attributes.getFloat(
                        mHapEngine, width, DisplayUtil.dip2Pixel(mHapEngine.getContext(), DEFAULT_WIDTH));
        float max = DisplayUtil.dip2Pixel(mHapEngine.getContext(), MAX_WIDTH);

        if (TextUtils.isEmpty(width) || width.endsWith("%")) {
            setWidth(DEFAULT_WIDTH + "dp");
            return;
        }

        if (value < min) {
            setWidth(MIN_WIDTH + "dp");
        } else if (value > max) {
            setWidth(MAX_WIDTH + "dp");
        } else {
            setWidth(width);
        }
    }

    // Empty text leaves the radius as it is; a trailing percent sign sends a fraction to
    // setBorderRadiusPercent, anything else is parsed as a length.
    @Override
    public void setBorderRadius(String key, String radiusText) {
        if (mHost == null) {
            return;
        }
        if (!TextUtils.isEmpty(radiusText)) {
            String trimmed = radiusText.trim();
            // The test uses the untrimmed text, so only a text whose last character is % takes
            // this branch; "25%" gives 0.25.
            if (radiusText.endsWith("%")) {
                int indexOf = trimmed.indexOf("%");
                String num = trimmed.substring(0, indexOf);
                float radiusPercent = 0;
                // A number that fails to parse leaves the fraction at 0.
                try {
                    radiusPercent = Float.parseFloat(num) / 100f;
                } catch (Exception e) {
                }
                setBorderRadiusPercent(key, radiusPercent);
            } else {
                // Unparseable lengths fall back to 50dp converted to pixels.
                setBorderRadius(key,
                        Attributes.getFloat(mHapEngine, radiusText, DisplayUtil.dip2Pixel(mHapEngine.getContext(), DEFAULT_RADIUS)));
            }
        }
    }

    private void fitSizeAndText() {
        if (mHost == null) {
            LogUtility.w(TAG, "checkValue mHost is null.");
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setWidth(DEFAULT_WIDTH + "dp");
            width = getWidth();
        }
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setHeight(DEFAULT_HEIGHT + "dp");
            height = getHeight();
        }
        if (TextUtils.isEmpty(mHost.getText()) ||
                width == Integer.MAX_VALUE || height == Integer.MAX_VALUE) {
            return;
        }
        if (mHost != null) {
            int fontSize = this.fontSize;
            CharSequence src = mHost.getText();
            if (src == null) {
                src = mContext.getResources().getString(R.string.shortcut_add_shortcut_long);
                mHost.setText(src);
            }
            float paintSizeW;
            if (mHost.getPaint() != null) {
                paintSizeW = mHost.getPaint().measureText(src.toString());
            } else {
                paintSizeW = (src.length()) * (fontSize);
            }
            float paddingLeft = getPadding("paddingLeft");
            float paddingRight = getPadding("paddingRight");
            float paddingTop = getPadding("paddingTop");
            float paddingBottom = getPadding("paddingBottom");
            float borderLeftWidth = getBorderWidth("borderLeftWidth");
            float borderRightWidth = getBorderWidth("borderRightWidth");
            float borderTopWidth = getBorderWidth("borderTopWidth");
            float borderBottomWidth = getBorderWidth("borderBottomWidth");
            boolean widthFits = (width - paintSizeW - paddingLeft - paddingRight - borderLeftWidth - borderRightWidth) >= 0;
            boolean heightFits = (height - fontSize - paddingTop - paddingBottom - borderTopWidth - borderBottomWidth) >= 0;
            // 文字放不下时恢复默认字号，并清除边框和内边距
            if (!widthFits || (!heightFits && mHost != null)) {
                int defaultFontSize = Attributes.getFontSize(mHapEngine, getPage(), DEFAULT_FONT_SIZE + "dp");
                setHostTextSize(defaultFontSize);
                this.fontSize = defaultFontSize;

                setBorderWidth("borderLeftWidth", 0);
                setBorderWidth("borderRightWidth", 0);
                setBorderWidth("borderTopWidth", 0);
                setBorderWidth("borderBottomWidth", 0);

                if (!widthFits) {
                    setPadding("paddingLeft", 0);
                    setPadding("paddingRight", 0);
                    if (mHost.getPaint() != null) {
                        paintSizeW = mHost.getPaint().measureText(src.toString());
                    } else {
                        paintSizeW = (src.length()) * (defaultFontSize);
                    }
                    String widthValue = (paintSizeW / mContext.getResources().getDisplayMetrics().density + 1) + "dp";
                    int fontSizeInt = Attributes.getInt(mHapEngine, DEFAULT_WIDTH + "px");
                    if (paintSizeW < fontSizeInt) {
                        widthValue = DEFAULT_WIDTH + "dp";
                    }
                    setWidth(widthValue);
                }
                if (!heightFits) {
                    setPadding("paddingTop", 0);
                    setPadding("paddingBottom", 0);
                    setHeight(DEFAULT_HEIGHT + "dp");
                }
            }
        }
    }
}
