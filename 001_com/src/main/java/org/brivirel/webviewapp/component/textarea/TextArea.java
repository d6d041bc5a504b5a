/*
 * Embeds a native multi-line text input in a web page and reports its focus, blur, input, confirm
 * and line-change events back through sendEvent. createViewImpl builds and styles a WebEditText
 * and attaches the focus listener. applyProps and applyStyles pass each JSON key to applyProp,
 * which either stores a field or calls a setter that works on hostView; these setters return early
 * while hostView is null. Enabling bindinput installs a TextWatcher that queues an InputRunnable
 * on a main-thread Handler. While that event is pending, canSend is false, and setValue and
 * setCursor ignore page updates that would overwrite the user's typing. Losing focus hides the
 * keyboard and posts destroy, which detaches the view and nulls hostView.
 */
package org.brivirel.webviewapp.component.textarea;

import app.core.ParamUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Iterator;

import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.edit.WebEditText;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.brivirel.webviewapp.utils.WebColorUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the attributes the page may set; applyProp also handles fontSize, lineHeight and color,
 * which reach it through applyStyles using the same switch.
 */
@WidgetSchema(name = "n-textarea",
        attributes = {
                @ParamSchema(param = "value"),
                @ParamSchema(param = "placeholder"),
                @ParamSchema(param = "placeholderStyle"),
                @ParamSchema(param = "placeholderClass"),
                @ParamSchema(param = "disabled"),
                @ParamSchema(param = "maxlength"),
                @ParamSchema(param = "focus"),
                @ParamSchema(param = "autoHeight"),
                @ParamSchema(param = "cursorSpacing"),
                @ParamSchema(param = "cursor"),
                @ParamSchema(param = "showConfirmBar"),
                @ParamSchema(param = "selectionStart"),
                @ParamSchema(param = "selectionEnd"),
                @ParamSchema(param = "adjustPosition"),
                @ParamSchema(param = "bindfocus"),
                @ParamSchema(param = "bindblur"),
                @ParamSchema(param = "bindlinechange"),
                @ParamSchema(param = "bindinput"),
                @ParamSchema(param = "bindconfirm")
        }
)
public class TextArea extends NativeComponent<TextView> {
    public static final String TAG = "TextArea";

    // ARGB black with alpha 0xDE (222 of 255), so typed text is slightly translucent; applied by
    // setupViewStyle and replaced by the color key.
    public static final int TEXT_COLOR = 0xDE000000;
    // ARGB black with alpha 0x61 (97 of 255) for the hint; a placeholderStyle color overrides it.
    public static final int HINT_COLOR = 0x61000000;
    // Sentinel for selectionStart, selectionEnd and cursor meaning "not set"; applySelection does
    // nothing until both selection ends differ from it, and setCursor rejects it as out of range.
    public static final int NO_SELECTION = -1;
    // Used by setupViewStyle and as the fallback when a maxlength value cannot be read as an int.
    public static final int DEFAULT_MAX_LENGTH = 140;

    // Hint text plus the color and size strings taken from the placeholderStyle JSON;
    // applyPlaceholder combines all three whenever any of them changes.
    public String placeholder;
    public String placeholderColor;
    public String placeholderFontSize;

    // When true, getHeight reports WRAP_CONTENT and adjustForKeyboard scrolls the web view and
    // asks it to update the component.
    public boolean autoHeight;
    public boolean heightFixed;

    // Requested selection bounds and caret position from props, kept so setValue can apply them
    // again after it replaces the text.
    public int selectionStart = NO_SELECTION;
    public int selectionEnd = NO_SELECTION;
    public int cursor = NO_SELECTION;

    public boolean dirty = false;
    public boolean showConfirmBar = true;
    // Created lazily and reused; clearListeners detaches both and sets them to null, so they are
    // rebuilt on the next attach.
    public TextWatcher textWatcher;
    public View.OnFocusChangeListener focusListener;
    public boolean adjustPosition = true;
    // Stored in device pixels, scaled from the prop value by display density.
    public int cursorSpacing = 0;
    // Last line count seen by the text watcher, so bindlinechange fires only when the count
    // actually changes.
    public int lineCount = 0;

    // Gates for each outbound event; they change only through setBindEnabled, which ignores calls
    // made before hostView exists.
    public boolean bindFocusEnabled;
    public boolean bindBlurEnabled;
    public boolean bindInputEnabled;
    public boolean bindConfirmEnabled;
    public boolean bindLineChangeEnabled;

    // Text as last reported or set. setValue updates it before setText, so the watcher sees no
    // difference and sends no bindinput for programmatic changes. The watcher also compares
    // lengths against it to tell deletions from other edits.
    public String lastValue = "";
    // One runnable is reused for every input event, so removing its callbacks cancels whichever
    // event is still queued.
    public InputRunnable inputRunnable = new InputRunnable();
    // Bound to the main looper so queued input events run on the UI thread next to the view
    // callbacks.
    public Handler handler = new Handler(Looper.getMainLooper());

    public TextArea(QaWebView mhView, Context context, String id) {
        super(mhView, context, id);
    }

    // Style and focus listener are applied to the new view before it is linked back to this
    // component and returned.
    @Override
    public TextView createViewImpl() {
        TextView textView = new WebEditText(context);
        setupViewStyle(textView);
        attachFocusListener(textView);
        ((WebEditText) textView).setmComponent(this);
        return textView;
    }

    // Installs one shared listener for both directions. On gaining focus it sends bindfocus with
    // the current text. On losing focus it sends bindblur with the text and selection start, hides
    // the soft keyboard and tears the component down.
    private void attachFocusListener(final TextView textView) {
        if (textView == null) {
            return;
        }

        if (focusListener == null) {
            focusListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        try {
                            if (hostView != null) {
                                // The payload is built even when the event is disabled; only the
                                // send is gated.
                                final JSONObject jo = new JSONObject();
                                jo.put("value", hostView.getText().toString());
                                if (bindFocusEnabled) {
                                    sendEvent("bindfocus", "eventhandle", jo);
                                }
                            } else {
                                Log.d(TAG, "BINDFOCUS send error host is null.");
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Error:" + e);
                        }

                    } else {
                        try {
                            if (hostView != null) {
                                final JSONObject jo = new JSONObject();
                                jo.put("value", hostView.getText().toString());
                                jo.put("cursor", hostView.getSelectionStart());
                                if (bindBlurEnabled) {
                                    sendEvent("bindblur", "eventhandle", jo);
                                }

                                // Hides the keyboard before teardown, using the window token that
                                // hostView still has at this point.
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null && hostView != null) {
                                    imm.hideSoftInputFromWindow(hostView.getWindowToken(), 0);
                                }
                                // Runs destroy on a later main-thread pass instead of inside the
                                // focus callback that is still running for this view.
                                hostView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        destroy();
                                    }
                                });
                            } else {
                                Log.d(TAG, "BINDBLUR send error host is null.");
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Error:" + e);
                        }
                    }
                }
            };
        }
        textView.setOnFocusChangeListener(focusListener);
    }

    // Records the flag for the event, then installs or removes its watcher. Only bindinput has a
    // separate watcher; the other flags are read by the shared focus listener or the text watcher
    // at send time. Unknown ids still reach addEventWatcher or removeEventListener, which just log
    // or ignore them.
    private void setBindEnabled(String eventId, boolean isEnabled) {
        if (TextUtils.isEmpty(eventId) || hostView == null) {
            return;
        }

        switch (eventId) {
            case "bindlinechange":
                this.bindLineChangeEnabled = isEnabled;
                break;
            case "bindinput":
                this.bindInputEnabled = isEnabled;
                break;
            case "bindconfirm":
                this.bindConfirmEnabled = isEnabled;
                break;
            case "bindblur":
                this.bindBlurEnabled = isEnabled;
                break;
            case "bindfocus":
                this.bindFocusEnabled = isEnabled;
                break;
            default:
                break;
        }

        if (isEnabled) {
            addEventWatcher(eventId);
        } else {
            this.removeEventListener(eventId);
        }
    }

    // Only bindinput has something to detach: its TextWatcher is removed and cleared so a later
    // enable builds a fresh one.
    private void removeEventListener(String eventId) {
        if (TextUtils.isEmpty(eventId) || hostView == null) {
            return;
        }
        if ("bindinput".equals(eventId)) {
            hostView.removeTextChangedListener(textWatcher);
            textWatcher = null;
        } else if ("bindfocus".equals(eventId) || "bindblur".equals(eventId)) {
            // Focus and blur share one listener, which also hides the keyboard and destroys the
            // component on blur, so it stays attached; it checks bindFocusEnabled and
            // bindBlurEnabled before sending each event.
        }
    }

    // With a font size, the hint becomes a SpannableString with an absolute pixel size span (dip
    // false) and, if given, a color span covering the whole text. The hint color of the view is
    // left unchanged in that branch. If building the spans throws, it falls back to a plain hint
    // with the hint text color, which is the same as the branch without a size.
    private void applyPlaceholder() {
        if (placeholder == null || hostView == null) {
            return;
        }
        // Any non-empty fontSize takes the span path; an unparsable size ends in the catch block
        // below.
        if (!TextUtils.isEmpty(placeholderFontSize)) {
            try {
                int fontSize = (int) ParamUtils.toScaledFloat(placeholderFontSize, 37.5F, density);
                SpannableString spannableString = new SpannableString(placeholder);
                final AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, false);
                spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(placeholderColor)) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(WebColorUtil.d(placeholderColor));
                    spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    Log.d(TAG, "mPlaceholderColorStr is null");
                }
                hostView.setHint(spannableString);
            } catch (Exception e) {
                Log.d(TAG, "setPlaceholder err:" + e);
                if (!TextUtils.isEmpty(placeholderColor)) {
                    setPlaceholderColor(placeholderColor);
                }
                hostView.setHint(placeholder);
            }

        } else {
            if (!TextUtils.isEmpty(placeholderColor)) {
                setPlaceholderColor(placeholderColor);
            }
            hostView.setHint(placeholder);
        }
    }

    // Sets the view-wide hint color, used by the plain-hint paths where no color span is attached.
    private void setPlaceholderColor(String str) {
        if (TextUtils.isEmpty(str) || hostView == null) {
            return;
        }
        int color = WebColorUtil.d(str);
        hostView.setHintTextColor(color);
    }


    // Applies the default look: 37.5 px text, transparent background, no padding, multi-line and
    // anchored top-start. The minimum height is computed from the line height of that default
    // size, so a later fontSize change does not update it.
    public final void setupViewStyle(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 37.5F);
        textView.setTextColor(TEXT_COLOR);
        textView.setHintTextColor(HINT_COLOR);
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);

        textView.setSingleLine(false);
        textView.setGravity(Gravity.START | Gravity.TOP);
        textView.setIncludeFontPadding(false);

        // Default minimum height is two lines
        int defaultHeight = textView.getLineHeight() * 2;
        textView.setMinHeight(defaultHeight);
        textView.setMinimumHeight(defaultHeight);

        // Goes through the same filter update as the maxlength prop, so a later maxlength replaces
        // this filter rather than adding a second one.
        setMaxLength(DEFAULT_MAX_LENGTH);
    }


    public boolean isAutoHeight() {
        return autoHeight;
    }

    public boolean isHeightFixed() {
        return heightFixed;
    }

    public boolean isAdjustPosition() {
        return adjustPosition;
    }

    public boolean isShowConfirmBar() {
        return showConfirmBar;
    }

    // Leaves the view with neither the text watcher nor the focus listener, so after destroy no
    // further input, line-change, focus or blur events are sent.
    public void clearListeners() {
        if (hostView == null) {
            return;
        }

        hostView.removeTextChangedListener(textWatcher);
        textWatcher = null;

        hostView.setOnFocusChangeListener(null);
        focusListener = null;
    }

    public int getCursorSpacing() {
        return cursorSpacing;
    }

    // Passing false clears focus, which sends the view through the blur branch of the focus
    // listener. That branch sends bindblur, hides the keyboard and posts destroy.
    public void setFocus(boolean focusState) {
        if (hostView != null) {
            if (focusState) {
                hostView.setFocusable(true);
                hostView.setFocusableInTouchMode(true);
                hostView.requestFocus();
            } else {
                hostView.clearFocus();
            }
        }
    }

    // Returns true for every recognised key, even when its setter ignores the value, and false for
    // unknown keys. Defaults differ by key: showConfirmBar falls back to false although the field
    // starts true, and adjustPosition falls back to true.
    public boolean applyProp(String key, Object val) {
        switch (key) {
            case "value":
                setValue(ParamUtils.toText(val, ""));
                return true;
            case "bindinput":
            case "bindfocus":
            case "bindblur":
            case "bindconfirm":
            case "bindlinechange":
                setBindEnabled(key, ParamUtils.toBoolean(val, false));
                return true;
            // Accepted so the key counts as handled, but the value has no effect.
            case "focus":
                // Not support focus props
                return true;
            case "placeholder":
                placeholder = ParamUtils.toText(val, "");
                applyPlaceholder();
                return true;
            case "disabled":
                setDisabled(ParamUtils.toBoolean(val, false));
                return true;
            case "maxlength":
                setMaxLength(ParamUtils.toInt(val, DEFAULT_MAX_LENGTH));
                return true;
            case "fontSize":
                setFontSize((int) ParamUtils.toScaledFloat(val, 37.5F, density));
                return true;
            case "lineHeight":
                setLineHeight((int) ParamUtils.toScaledFloat(val, 37.5F, density));
                return true;
            case "color":
                setTextColor(ParamUtils.toText(val));
                return true;
            // The value is a JSON string. Only color and fontSize are read and other keys are
            // skipped; invalid JSON is logged and the earlier placeholder values stay in place.
            case "placeholderStyle":
                try {
                    final String mPlaceholderStr = ParamUtils.toText(val, "");
                    JSONObject jo = new JSONObject(mPlaceholderStr);
                    final Iterator<String> keys = jo.keys();
                    while (keys.hasNext()) {
                        String keyStr = keys.next().intern();
                        if (keyStr.equals("color")) {
                            placeholderColor = jo.getString("color");
                        } else if (keyStr.equals("fontSize")) {
                            placeholderFontSize = jo.getString("fontSize");
                        }
                    }
                    applyPlaceholder();
                } catch (JSONException e) {
                    Log.d(TAG, "PLACEHOLDER_STYLE JSONException:" + e);
                }
                return true;
            case "autoHeight":
                autoHeight = ParamUtils.toBoolean(val, false);
                return true;
            case "showConfirmBar":
                showConfirmBar = ParamUtils.toBoolean(val, false);
                return true;
            case "adjustPosition":
                adjustPosition = ParamUtils.toBoolean(val, true);
                return true;
            case "cursorSpacing":
                // Converts to pixels, for example 10 at density 2.75 gives Math.round(27.5) = 28.
                cursorSpacing = Math.round(ParamUtils.toInt(val, 0) * context.getResources().getDisplayMetrics().density);
                return true;

            // Stored before it is applied, so setValue can place the caret again after it replaces
            // the text.
            case "cursor":
                cursor = ParamUtils.toInt(val, NO_SELECTION);
                setCursor(cursor);
                return true;

            // Each end is stored on its own, and applySelection waits until both ends are set
            // before doing anything.
            case "selectionStart":
                selectionStart = ParamUtils.toInt(val, NO_SELECTION);
                applySelection();
                return true;
            case "selectionEnd":
                selectionEnd = ParamUtils.toInt(val, NO_SELECTION);
                applySelection();
                return true;
            default:
                return false;
        }
    }

    // Ignored while a bindinput event is queued (canSend false), so a value sent back by the page
    // does not move the caret under the user. Positions outside 0..length are ignored: for "abc",
    // 3 puts the caret at the end and 4 or -1 does nothing.
    public void setCursor(int pos) {
        if (hostView != null && hostView.getText() != null) {
            if (!inputRunnable.canSend) {
                return;
            }

            int l = hostView.getText().length();
            if (pos >= 0 && pos <= l) {
                ((EditText) hostView).setSelection(pos);
            }
        }
    }

    // Disabling uses setEnabled, so the view stays in place but takes no input.
    public void setDisabled(boolean disabled) {
        if (hostView == null) {
            return;
        }

        hostView.setEnabled(!disabled);
    }

    // Non-positive sizes are ignored; the size is in raw pixels.
    public void setFontSize(int size) {
        if (size > 0 && hostView != null) {
            hostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    // Updates the first LengthFilter in place, leaving other input filters and their order
    // untouched. Passing the current max returns at once. A negative length removes the filter:
    // [A, LengthFilter(140), B] with -1 becomes [A, B], because indexes at or after the removed
    // one read one slot further. A non-negative length replaces the existing filter or appends a
    // new one at the end.
    public void setMaxLength(int length) {
        if (hostView == null) {
            return;
        }

        InputFilter[] filters = hostView.getFilters();
        int lengthFilterIndex = -1;
        // Starts at MIN_VALUE so that, when no filter exists, no normal length matches and the
        // code falls through to add one.
        int currentMaxLength = Integer.MIN_VALUE;

        for (int i = 0, count = filters.length; i < count; i++) {
            InputFilter filter = filters[i];
            if (filter instanceof InputFilter.LengthFilter) {
                lengthFilterIndex = i;
                currentMaxLength = ((InputFilter.LengthFilter) filter).getMax();
                break;
            }
        }

        if (length == currentMaxLength) {
            return;
        }

        if (length < 0) {
            if (lengthFilterIndex >= 0) {
                InputFilter[] result = new InputFilter[filters.length - 1];
                for (int i = 0, count = result.length; i < count; i++) {
                    if (i < lengthFilterIndex) {
                        result[i] = filters[i];
                    } else {
                        result[i] = filters[i + 1];
                    }
                }
                hostView.setFilters(result);
            }
        } else {
            if (lengthFilterIndex >= 0) {
                filters[lengthFilterIndex] = new InputFilter.LengthFilter(length);
                hostView.setFilters(filters);
            } else {
                InputFilter[] result = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, result, 0, filters.length);
                result[filters.length] = new InputFilter.LengthFilter(length);
                hostView.setFilters(result);
            }
        }
    }

    // Clamps both ends to the text length and writes the clamped values back to the fields. For
    // length 5, start 7 and end -2 become (5, 5); start 3 with end 1 becomes (1, 1) because start
    // may not pass end. It then requests focus before applying the selection.
    public void applySelection() {
        if (hostView != null && NO_SELECTION != selectionEnd && NO_SELECTION != selectionStart) {
            if (selectionStart > hostView.length()) {
                selectionStart = hostView.length();
            }
            if (selectionEnd < 0 || selectionEnd > hostView.length()) {
                selectionEnd = hostView.length();
            }
            if (selectionStart < 0 || selectionStart > selectionEnd) {
                selectionStart = selectionEnd;
            }
            setFocus(true);
            ((EditText) hostView).setSelection(selectionStart, selectionEnd);
        }
    }

    public void setTextColor(final String colorStr) {
        if (TextUtils.isEmpty(colorStr) || hostView == null) {
            return;
        }
        int colorInt = WebColorUtil.d(colorStr);
        hostView.setTextColor(colorInt);
    }

    // Converts a target line height into extra spacing. For example, 60 px with 37.5 px text adds
    // 22.5 px between lines, with a multiplier of 1.0.
    public void setLineHeight(int size) {
        if (size > 0 && hostView != null) {
            setLineSpacing(size - hostView.getTextSize());
        }
    }

    public void setLineSpacing(float spacing) {
        if (hostView == null) {
            return;
        }

        hostView.setLineSpacing(spacing, 1.0f);
    }

    // Sends the current text only when bindconfirm is enabled and the view still exists.
    public void sendConfirmEvent() {
        Log.d(TAG, "clickConfirm ");
        if (bindConfirmEnabled && hostView != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("value", hostView.getText().toString());
                sendEvent("bindconfirm", "eventhandle", jo);
            } catch (JSONException e) {
                Log.e(TAG, "Error:" + e);
            }
        }
    }

    // Skips text equal to what is shown, so the caret is not reset. While a bindinput event is
    // queued, it accepts only the exact text being reported, and other incoming values are dropped
    // so they cannot undo the user's typing. Setting lastValue first keeps the watcher from
    // echoing this change back as a bindinput event.
    public void setValue(String value) {
        if (value == null || hostView == null) {
            return;
        }

        if (hostView.getText().toString().equals(value)) {
            return;
        }

        if (!inputRunnable.canSend && !inputRunnable.value.equals(value)) {
            return;
        }

        lastValue = value;
        hostView.setText(value);

        // Moves the caret to the end first; stored cursor and selection props then override it if
        // they are set and in range.
        int l = hostView.getText().length();
        ((EditText) hostView).setSelection(l);

        setCursor(cursor);
        applySelection();
    }

    // Passes each key through applyProp, where unknown keys return false and are ignored. A
    // JSONException stops the remaining keys, and padding is applied after the loop either way.
    @Override
    public void applyProps(JSONObject props) {
        if (props == null) {
            return;
        }

        try {
            Iterator<String> iterator = props.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().intern();
                Object value = props.get(key);
                applyProp(key, value);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
        setPadding(hostView);
    }

    // Uses the same key dispatch as applyProps, which is how style keys such as fontSize,
    // lineHeight and color reach their setters, but without the padding step.
    @Override
    public void applyStyles(JSONObject styles) {
        if (styles == null) {
            return;
        }

        try {
            Iterator<String> iterator = styles.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().intern();
                Object value = styles.get(key);
                applyProp(key, value);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    public void onReady() {
    }

    // A size change updates width and height and then the position. With an unchanged size, only
    // AbsoluteLayout params whose x or y differ from the component go on to reposition. With
    // autoHeight on, getHeight returns WRAP_CONTENT, so the stored height is compared against that
    // constant.
    @Override
    public void refreshLayout() {
        if (hostView == null) {
            return;
        }

        ViewGroup.LayoutParams params = hostView.getLayoutParams();

        if (params.width != getWidth() || params.height != getHeight()) {
            params.width = getWidth();
            params.height = getHeight();
        } else {
            if (!(params instanceof AbsoluteLayout.LayoutParams)) {
                return;
            }
            AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams) params;
            if (absParams.x == getLeft() && absParams.y == getTop()) {
                Log.d(TAG, "updateComponent layout is no need to update. Id " + ref);
                return;
            }
        }

        if (params instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams) params;
            absParams.x = getLeft();
            absParams.y = getTop();
        }
        hostView.requestLayout();
    }

    // Runs teardown once: later calls see a null hostView and return. Listeners are cleared before
    // the view leaves its parent, so removing it sends no blur or input events back into this
    // component.
    @Override
    public void destroy() {
        if (hostView == null) {
            return;
        }
        clearListeners();
        ViewParent parent = hostView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(hostView);
        } else {
            Log.d(TAG, "textarea do not removeView parent is null");
        }
        hostView = null;
        super.destroy();
    }

    // Only used with autoHeight. When a cursor height is given, the web view scrolls by
    // selectionEnd minus cursorHeight, down if positive and scrollable down, up if negative and
    // scrollable up. For example, 900 and 700 scroll down by 200. The page is then asked to update
    // the component.
    public void adjustForKeyboard(int keyboardTop, int selectionEnd, int selectionTop, int cursorHeight) {
        if (hostView == null) {
            return;
        }

        if (isAutoHeight() && webView != null && cursorHeight != 0) {
            int needScroll = selectionEnd - cursorHeight;
            if (needScroll > 0 && webView.canScrollVertically(1)) {
                webView.scrollBy(0, needScroll);
            }
        }

        if (isAutoHeight() && webView != null && cursorHeight != 0) {
            int needScroll = selectionEnd - cursorHeight;
            if (needScroll < 0 && webView.canScrollVertically(-1)) {
                webView.scrollBy(0, needScroll);
            }
        }
        if (isAutoHeight()) {
            sendMessageToWebview("message", "updateComponent");
        }
    }

    // Only bindinput installs anything, and an existing watcher is kept rather than stacked. The
    // watcher also tracks line count, so bindlinechange events fire only while this watcher is
    // attached.
    private void addEventWatcher(String eventType) {
        if (TextUtils.isEmpty(eventType) || hostView == null) {
            return;
        }

        if ("bindinput".equals(eventType)) {
            if (textWatcher == null) {
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // Programmatic text set through setValue matches lastValue and sends no
                        // input event.
                        String tempStr = s.toString();
                        if (bindInputEnabled && !tempStr.equals(lastValue)) {
                            // Deletions are reported with a short delay, other edits right away
                            if (tempStr.length() < lastValue.length()) {
                                if (handler != null && inputRunnable != null) {
                                    // Cancelling the queued event first merges rapid edits:
                                    // deleting from "hello" to "hell" to "hel" within 120 ms sends
                                    // one event with "hel". canSend stays false until the runnable
                                    // runs.
                                    handler.removeCallbacks(inputRunnable);
                                    inputRunnable.canSend = false;
                                    inputRunnable.value = tempStr;
                                    // The caret is captured now, when the event is queued, not
                                    // when it is sent.
                                    inputRunnable.cursor = hostView.getSelectionStart();
                                    handler.postDelayed(inputRunnable, 120);
                                }
                            } else {

                                if (handler != null && inputRunnable != null) {
                                    handler.removeCallbacks(inputRunnable);
                                    inputRunnable.canSend = false;
                                    inputRunnable.value = tempStr;
                                    inputRunnable.cursor = hostView.getSelectionStart();
                                    // Posted rather than run inline, so the event still goes out
                                    // after the current text change finishes, and canSend is false
                                    // until then.
                                    handler.post(inputRunnable);
                                }
                            }
                            lastValue = tempStr;
                        }

                        // Checked on every text change, including setText from setValue, and
                        // independent of whether the input event was sent.
                        int newLine = hostView.getLineCount();
                        if (newLine != lineCount) {
                            lineCount = newLine;
                            if (bindLineChangeEnabled) {
                                try {
                                    JSONObject jo = new JSONObject();
                                    jo.put("lineCount", lineCount);
                                    sendEvent("bindlinechange", "eventhandle", jo);
                                } catch (JSONException e) {
                                    Log.d(TAG, "bindlinechange err: " + e);
                                }
                            }

                        }
                    }
                };
                hostView.addTextChangedListener(textWatcher);
            } else {
                Log.d(TAG, "TextWatcher is not null.");
            }
        } else {
            Log.d(TAG, "bind event do nothing.");
        }
    }

    // Auto height lets the view grow with its content instead of using the size set by the page.
    @Override
    public int getHeight() {
        if (isAutoHeight()) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return super.getHeight();
    }


    // Sends a queued bindinput event; canSend stays false while an event is pending
    public class InputRunnable implements Runnable {
        /**
         * Text and caret captured by the watcher when the event was queued.
         */
        public String value = "";
        public int cursor = 0;
        /**
         * False from queueing until the event is sent; setValue and setCursor read it to ignore
         * page updates while an input event is in flight.
         */
        public boolean canSend = true;

        @Override
        public void run() {
            try {
                final JSONObject jo = new JSONObject();
                jo.put("value", value);
                jo.put("cursor", cursor);
                sendEvent("bindinput", "eventhandle", jo);
                // Set only after sendEvent returns, which lets setValue and setCursor accept page
                // updates again.
                canSend = true;
            } catch (JSONException e) {
                Log.w(TAG, "SendInputRunnable JSONException:" + e);
            }
        }
    }
}
