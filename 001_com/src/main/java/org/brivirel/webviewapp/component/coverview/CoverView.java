/*
 * A scrollable native view that shows one styled text above a container of child native views,
 * driven by JSON attribute and style maps. setStyles records the font weight and white-space mode,
 * and setAttributes then uses them when it formats the "value" text, so those styles must come
 * before the value to affect it. Touches are refused unless overflowY is "scroll". Handled touches
 * that are not moves also go to the owning component's web view. When an owning component is set,
 * it rewrites the measure specs.
 */
package org.brivirel.webviewapp.component.coverview;

import app.core.StyleParser;
import app.core.WhiteSpaceHandler;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

import org.brivirel.common.utils.ColorUtil;
import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.component.NativeComponent;
import org.json.JSONObject;

public class CoverView extends ScrollView {

    /**
     * Weight bounds: 700 to 900 map to bold and 100 to 600 to normal; any other weight keeps the
     * previous fontWeight.
     */
    public static final int WEIGHT_THIN = 100;
    public static final int WEIGHT_SEMIBOLD = 600;
    public static final int WEIGHT_BOLD = 700;
    public static final int WEIGHT_BLACK = 900;

    /**
     * Typeface style passed to StyleSpan; the default of 0 equals Typeface.NORMAL.
     */
    public int fontWeight;
    /**
     * Starts false, so the view ignores all touch input until overflowY is set to "scroll".
     */
    public boolean scrollEnabled;
    public TextView textView;
    public LinearLayout container;
    public NativeComponent nativeComponent;
    public String text;
    public int fontSize;
    public int color;
    public WhiteSpaceHandler whiteSpaceHandler;

    public CoverView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this view before the lookups, so textView and container exist
     * before any style or attribute call and depend on the ids in that layout.
     */
    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.whiteSpaceHandler = new WhiteSpaceHandler();
        inflate(context, R.layout.layout_cover_view, this);
        textView = findViewById(R.id.textView);
        container = findViewById(R.id.container);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setNativeComponent(NativeComponent nativeComponent) {
        this.nativeComponent = nativeComponent;
    }

    /**
     * Any value other than left, center or right keeps the current gravity. The gravity goes on
     * the LinearLayout params, so it places the TextView within its parent.
     */
    private void setTextAlign(String textAlign) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        switch (textAlign) {
            case "left":
                layoutParams.gravity = Gravity.LEFT;
                textView.setLayoutParams(layoutParams);
                break;
            case "center":
                layoutParams.gravity = Gravity.CENTER;
                textView.setLayoutParams(layoutParams);
                break;
            case "right":
                layoutParams.gravity = Gravity.RIGHT;
                textView.setLayoutParams(layoutParams);
                break;
        }
    }

    /**
     * The child's own width, height and margins size its host view, and children are laid out in
     * the orientation set by the display style.
     */
    public void addComponent(NativeComponent nativeComponent) {
        int width = nativeComponent.getWidth();
        int height = nativeComponent.getHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        nativeComponent.setMargins(layoutParams);
        container.addView(nativeComponent.getHostView(), layoutParams);
    }

    /**
     * Keys other than value and scrollTop are ignored.
     */
    public void setAttributes(JSONObject attributes) {
        Iterator<String> iterator = attributes.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            switch (key) {
                case "value":
                    text = attributes.optString(key);
                    // An empty or missing value leaves the earlier text on screen, though the text
                    // field is overwritten with the empty string.
                    if (!TextUtils.isEmpty(text)) {
                        textView.setSingleLine(whiteSpaceHandler.isSingleLine());
                        text = whiteSpaceHandler.processText(text);
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        sb.append(text);
                        // The span covers the whole processed text, so the last fontWeight from
                        // setStyles applies to every character; a weight of 700 makes all of it
                        // bold.
                        sb.setSpan(new StyleSpan(fontWeight),
                                0,
                                text.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(sb);
                    }
                    break;
                case "scrollTop":
                    // The runnable is posted, so the dimension is read and the scroll applied
                    // after this call returns, at a later turn of the view's message queue.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            int scrollY = StyleParser.getDimension(getContext(), attributes, key);
                            scrollTo(0, scrollY);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Unknown keys are ignored. Each key takes effect at once, except fontWeight and whiteSpace,
     * which only shape the next value passed to setAttributes.
     */
    public void setStyles(JSONObject styles) {
        Iterator<String> iterator = styles.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            switch (key) {
                case "textAlign":
                    String textAlign = styles.optString(key);
                    setTextAlign(textAlign);
                    break;
                case "overflowY":
                    String value = styles.optString(key);
                    setScrollEnable(TextUtils.equals(value, "scroll"));
                    break;
                case "fontSize":
                    fontSize = styles.optInt(key);
                    // optInt gives 0 for a missing or non-numeric value, so that, or any size of 0
                    // or less, keeps the current text size. TextView reads the value as sp.
                    if (fontSize > 0) {
                        textView.setTextSize(fontSize);
                    }
                    break;
                case "fontWeight":
                    int weight = styles.optInt(key);
                    // For example, 650 falls in neither range and keeps the previous fontWeight.
                    if (weight >= WEIGHT_BOLD && weight <= WEIGHT_BLACK) {
                        fontWeight = Typeface.BOLD;
                    } else if (weight >= WEIGHT_THIN && weight <= WEIGHT_SEMIBOLD) {
                        fontWeight = Typeface.NORMAL;
                    }
                    break;
                case "color":
                    String colorStr = styles.optString(key);
                    color = ColorUtil.getColor(colorStr);
                    textView.setTextColor(color);
                    break;
                case "display":
                    String display = styles.optString(key);
                    // Only "flex" gives a horizontal row; every other display value stacks
                    // children vertically.
                    container.setOrientation(TextUtils.equals(display, "flex") ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    break;
                case "lineHeight":
                    // The parsed dimension is added as extra space between lines with a multiplier
                    // of 1; it does not set the total line height.
                    int lightHeight = StyleParser.getDimension(getContext(), styles, key);
                    textView.setLineSpacing(lightHeight, 1);
                    break;
                case "opacity":
                    // optDouble gives NaN for a missing or non-numeric value, and that is passed
                    // to setAlpha as is.
                    float alpha = (float) styles.optDouble(key);
                    setAlpha(alpha);
                    break;
                case "whiteSpace":
                    String whiteSpace = styles.optString(key);
                    whiteSpaceHandler.setWhiteSpace(whiteSpace);
                    break;
            }
        }
    }

    /**
     * Returns without change when textView is null or its text is not a SpannableString. The spans
     * are removed in place, and the same object is set again so the TextView redraws without them.
     */
    public void clearClickSpans() {
        if (textView == null || !(textView.getText() instanceof SpannableString)) {
            return;
        }
        SpannableString spannableString = (SpannableString) textView.getText();
        ClickableSpan[] clickableSpans = spannableString.getSpans(0, spannableString.length(), ClickableSpan.class);
        for (ClickableSpan clickableSpan : clickableSpans) {
            spannableString.removeSpan(clickableSpan);
        }
        textView.setText(spannableString);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With scrolling off, returning false refuses the whole gesture, so neither the scroll
        // logic nor the children see it.
        if (!scrollEnabled) {
            return false;
        }
        boolean actionHandled = super.dispatchTouchEvent(ev);
        if (actionHandled) {
            // Move events stay here for scrolling, and other handled events are also sent to the
            // web view; this needs nativeComponent to be set.
            if (ev.getAction() != MotionEvent.ACTION_MOVE) {
                nativeComponent.getWebView().dispatchTouchEvent(ev);
            }
        }
        return actionHandled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        if (nativeComponent != null) {
            width = nativeComponent.makeWidthMeasureSpec(width);
            height = nativeComponent.makeHeightMeasureSpec(height);
        }
        super.onMeasure(width, height);
    }

    /**
     * The flag gates dispatchTouchEvent, and the scrollbar's visibility follows it.
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
        setVerticalScrollBarEnabled(scrollEnable);
    }
}
