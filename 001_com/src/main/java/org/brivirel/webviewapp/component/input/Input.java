/*
 * Runs a native single-line text field for the "n-input" widget of a web view and reports user
 * edits back to the page. createViewImpl builds a WebEditText, styles it and attaches focus and
 * editor-action listeners. Prop and style diffs arrive as JSON and pass key by key through
 * applyAttribute to setters that act on hostView. Typing goes back through a TextWatcher that
 * posts the shared InputRunnable on a main-looper Handler, while focus, blur and confirm are sent
 * straight from their listeners. InputRunnable.ready is false while an input event is pending, and
 * setValue and setCursor check it so that values pushed from the page do not overwrite text the
 * user is still typing. A blur hides the keyboard and destroys the component.
 */
package org.brivirel.webviewapp.component.input;

import app.core.ParamUtils;
import app.core.SpecialKeyboardController;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
 * Declares the widget name and its attribute names; the options for type and confirmType are the
 * same constants that applyKeyListener and setImeAction switch on.
 */
@WidgetSchema(name = "n-input",
        attributes = {
                @ParamSchema(param = "value"),
                @ParamSchema(param = "type", options = {Input.TYPE_TEXT, Input.TYPE_NUMBER
                        , Input.TYPE_IDCARD, Input.TYPE_DIGIT}),
                @ParamSchema(param = "password"),
                @ParamSchema(param = "placeholder"),
                @ParamSchema(param = "placeholderStyle"),
                @ParamSchema(param = "placeholderClass"),
                @ParamSchema(param = "disabled"),
                @ParamSchema(param = "maxlength"),
                @ParamSchema(param = "cursorSpacing"),
                @ParamSchema(param = "focus"),
                @ParamSchema(param = "confirmType", options = {Input.ConfirmType
                        .CONFIRM_SEND, Input.ConfirmType.CONFIRM_SEARCH, Input.ConfirmType
                        .CONFIRM_NEXT,
                        Input.ConfirmType.CONFIRM_GO, Input.ConfirmType.CONFIRM_DONE}),
                @ParamSchema(param = "confirmHold"),
                @ParamSchema(param = "cursor"),
                @ParamSchema(param = "selectionStart"),
                @ParamSchema(param = "selectionEnd"),
                @ParamSchema(param = "adjustPosition"),
                @ParamSchema(param = "bindinput"),
                @ParamSchema(param = "bindfocus"),
                @ParamSchema(param = "bindblur"),
                @ParamSchema(param = "bindconfirm")
        })
public class Input extends NativeComponent<TextView> {

    // ARGB ints for the text and hint colours set in applyDefaultStyle; later colour attributes
    // replace them.
    public static final String TAG = "Input";
    public static final int TEXT_COLOR = 0xde000000;

    public static final int PLACEHOLDER_COLOR = 0x61000000;

    // Length limit set when the view is styled, and also the fallback when a "maxlength" value
    // cannot be read as an int.
    public static final int MAX_LENGTH_DEFAULT = 140;

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_IDCARD = "idcard";
    public static final String TYPE_DIGIT = "digit";
    // Marks a cursor or selection end as not given; setCursor ignores negative values, and
    // applySelection does nothing unless both selection ends are set.
    public static final int UNSET = -1;
    // Each flag decides whether its event is sent. The flags are written only through
    // setBindEnabled, and the listeners read them each time an event fires.
    public boolean inputEnabled;
    public boolean focusEnabled;
    public boolean blurEnabled;
    public boolean confirmEnabled;
    public boolean password;
    // Kept even before the view exists, because setInputType stores it first; isTextType compares
    // against it.
    public String type = TYPE_TEXT;
    // Last IME action given to the view; setImeAction overwrites it, and it falls back to
    // IME_ACTION_DONE.
    public int imeOptions = EditorInfo.IME_ACTION_DONE;
    // Raw selection requested by the page; applySelection clamps these fields in place, so the
    // clamped numbers are the ones reused on the next setValue.
    public int selectionStart = -1;
    public int selectionEnd = -1;
    public int cursor = UNSET;
    // Held in pixels, not in the units the page sends: the value is multiplied by the display
    // density in applyAttribute.
    public int cursorSpacing = 0;
    // Last text known to both the watcher and setValue. It is compared with new text to find real
    // changes and to tell deletions (shorter text) from other edits.
    public String lastValue = "";
    // When true, an IME action is consumed and the field keeps focus; when false, the field clears
    // focus, which runs the blur path.
    public boolean confirmHold;
    public boolean adjustPosition = true;

    public String placeholder;

    // Raw strings taken from the placeholderStyle JSON; they are kept so that a later
    // "placeholder" attribute is drawn with them.
    public String placeholderColor;
    public String placeholderFontSize;

    // Kept in fields so each listener is created once and can be detached later by
    // removeBindListener or removeListeners.
    public TextWatcher textWatcher;
    public OnFocusChangeListener focusChangeListener;
    public OnEditorActionListener editorActionListener;

    // One reusable instance. Each edit overwrites its value and cursor and reposts it, so at most
    // one input event is pending at a time.
    public InputRunnable inputRunnable = new InputRunnable();
    // Applies a focus change together with showing or hiding the soft keyboard; setFocusing picks
    // the direction before it is posted.
    public FocusRunnable focusRunnable = new FocusRunnable();

    // Bound to the main looper, so posted input events run on the UI thread whatever thread
    // schedules them.
    public Handler handler;

    public Input(QaWebView webView, Context context, String ref) {
        super(webView, context, ref);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public TextView createViewImpl() {
        // applyDefaultStyle and bindListeners work on the new view passed to them, but the
        // setMaxLength call inside applyDefaultStyle acts on hostView and returns at once if that
        // is still null.
        WebEditText editText = new WebEditText(context);

        applyDefaultStyle(editText);
        bindListeners(editText);

        editText.setmComponent(this);

        return editText;
    }

    public final void applyDefaultStyle(TextView father) {
        // 37.5 px is the same default that the "fontSize" and placeholder font size conversions
        // receive.
        father.setTextSize(TypedValue.COMPLEX_UNIT_PX, 37.5f);
        father.setTextColor(TEXT_COLOR);
        father.setHintTextColor(PLACEHOLDER_COLOR);
        father.setBackground(null);
        father.setPadding(0, 0, 0, 0);
        // Single-line mode makes Enter raise an editor action instead of inserting a newline,
        // which the editor-action listeners depend on.
        father.setSingleLine();
        father.setGravity(Gravity.CENTER_VERTICAL);
        setMaxLength(MAX_LENGTH_DEFAULT);

        imeOptions = EditorInfo.IME_ACTION_DONE;
        father.setImeOptions(imeOptions);
    }

    // Styles use the same applyAttribute switch as props. After all keys are applied, setPadding
    // is run on hostView. A JSONException ends the loop, so the keys after the bad one are not
    // applied.
    @Override
    public void applyStyles(JSONObject diff) {
        if (diff == null) {
            return;
        }

        try {
            Iterator<String> it = diff.keys();
            while (it.hasNext()) {
                String key = it.next().intern();
                applyAttribute(key, diff.get(key));
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }

        setPadding(hostView);
    }

    // Same loop as applyStyles, without the padding step; keys that applyAttribute does not know
    // are skipped silently.
    @Override
    public void applyProps(JSONObject diff) {
        if (diff == null) {
            return;
        }
        try {
            Iterator<String> it = diff.keys();
            while (it.hasNext()) {
                String key = it.next().intern();
                applyAttribute(key, diff.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    // Returns false only for keys it does not know. autoFocus, focus and placeholderClass return
    // true but change nothing.
    public boolean applyAttribute(String key, Object value) {
        switch (key) {
            case "value":
                setValue(ParamUtils.toText(value, ""));
                return true;
            case "type":
                setInputType(ParamUtils.toText(value));
                return true;
            case "password":
                password = ParamUtils.toBoolean(value, false);
                setPassword(password);
                return true;
            case "placeholder":
                placeholder = ParamUtils.toText(value, "");
                updatePlaceholder();
                return true;
            case "placeholderStyle":
                // The value is a JSON object string such as {"color":"#999","fontSize":"14px"};
                // only those two keys are read. A malformed string is logged, the earlier colour
                // and size are kept, and the key still counts as handled.
                try {
                    String placeholderStyle = ParamUtils.toText(value, "");
                    JSONObject placeholderJson = new JSONObject(placeholderStyle);
                    Iterator<String> iterator = placeholderJson.keys();
                    while (iterator.hasNext()) {
                        String it = iterator.next().intern();
                        if (it.equals("color")) {
                            placeholderColor = placeholderJson.getString("color");
                        } else if (it.equals("fontSize")) {
                            placeholderFontSize = placeholderJson.getString("fontSize");
                        }
                    }
                    updatePlaceholder();
                } catch (JSONException e) {
                    Log.d(TAG, "PLACEHOLDER_STYLE JSONException:" + e);
                }
                return true;
            case "disabled":
                setDisabled(ParamUtils.toBoolean(value, false));
                return true;
            case "maxlength":
                // A value that cannot be read falls back to 140; a negative value removes the
                // length limit altogether (see setMaxLength).
                setMaxLength(ParamUtils.toInt(value, MAX_LENGTH_DEFAULT));
                return true;
            case "cursorSpacing":
                // For example, 20 at a density of 2.75 gives Math.round(55.0) = 55 pixels.
                cursorSpacing = Math.round(ParamUtils.toInt(value, 0)
                        * context.getResources().getDisplayMetrics().density);
                return true;
            case "autoFocus":
                return true;
            case "focus":
                return true;
            case "confirmType":
                // Unknown or missing confirm types end up as IME_ACTION_DONE, both here and in the
                // default branch of setImeAction.
                setImeAction(ParamUtils.toText(value, ConfirmType.CONFIRM_DONE));
                return true;
            case "confirmHold":
                confirmHold = ParamUtils.toBoolean(value, false);
                return true;
            case "cursor":
                // The field is stored even when setCursor cannot apply it now; setValue applies it
                // again after each text replacement.
                cursor = ParamUtils.toInt(value, UNSET);
                setCursor(cursor);
                return true;
            case "selectionStart":
                // Setting only one end does nothing until the other end is also set, because
                // applySelection returns while either one is UNSET.
                selectionStart = ParamUtils.toInt(value, UNSET);
                applySelection();
                return true;
            case "selectionEnd":
                selectionEnd = ParamUtils.toInt(value, UNSET);
                applySelection();
                return true;
            case "adjustPosition":
                adjustPosition = ParamUtils.toBoolean(value, true);
                return true;
            case "bindinput":
            case "bindfocus":
            case "bindblur":
            case "bindconfirm":
                // All four bind keys share one path that records the flag and then attaches or
                // detaches the matching listener.
                setBindEnabled(key, ParamUtils.toBoolean(value, false));
                return true;
            case "color":
                setTextColor(ParamUtils.toText(value));
                return true;
            case "fontSize":
                // getPixel receives 37.5f as its second argument; a result that is not positive
                // after the int cast leaves the size unchanged.
                setFontSize((int) (ParamUtils.getPixel(value, 37.5f, webView)));
                return true;
            case "placeholderClass":
                return true;
            default:
                return false;
        }
    }

    // Requires hostView: when no view exists yet, the flag is left as it was and no listener is
    // touched.
    private void setBindEnabled(String key, boolean apply) {
        if (TextUtils.isEmpty(key) || hostView == null) {
            return;
        }
        switch (key) {
            case "bindinput":
                inputEnabled = apply;
                break;
            case "bindfocus":
                focusEnabled = apply;
                break;
            case "bindblur":
                blurEnabled = apply;
                break;
            case "bindconfirm":
                confirmEnabled = apply;
                break;
            default:
                break;
        }
        if (apply) {
            addBindListener(key);
        } else {
            removeBindListener(key);
        }
    }

    // bindinput creates its watcher once; bindfocus and bindblur need nothing here because
    // bindListeners attaches the focus listener when the view is created; bindconfirm attaches the
    // editor-action listener, creating it if it was removed.
    public void addBindListener(String key) {
        if (TextUtils.isEmpty(key) || hostView == null) {
            return;
        }
        switch (key) {
            case "bindinput":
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
                            public void afterTextChanged(Editable s) {
                                String text = s.toString();
                                // setValue sets lastValue before it calls setText, so text set by
                                // the page equals lastValue here and is not sent back as a
                                // bindinput event.
                                if (inputEnabled && !text.equals(lastValue)) {
                                    // deletions are reported with a short delay, other edits at once
                                    if (text.length() < lastValue.length()) {
                                        // removeCallbacks drops the pending event, so only the
                                        // newest text is sent: three backspaces within 120 ms give
                                        // one event that carries the final text. Clearing ready
                                        // blocks setValue and setCursor until run() has sent it.
                                        if (handler != null && inputRunnable != null) {
                                            handler.removeCallbacks(inputRunnable);
                                            inputRunnable.ready = false;
                                            inputRunnable.value = text;
                                            inputRunnable.cursor = hostView.getSelectionStart();
                                            handler.postDelayed(inputRunnable, 120);
                                        }
                                    } else {
                                        // Other edits cancel any pending deletion event and are
                                        // sent on the next pass of the main looper, still through
                                        // the same runnable, so the ready gating stays the same.
                                        if (handler != null && inputRunnable != null) {
                                            handler.removeCallbacks(inputRunnable);
                                            inputRunnable.ready = false;
                                            inputRunnable.value = text;
                                            inputRunnable.cursor = hostView.getSelectionStart();
                                            handler.post(inputRunnable);
                                        }
                                    }

                                    // Updated at once, even when the event itself is delayed, so
                                    // the next edit compares against what the user now sees.
                                    lastValue = text;
                                }
                            }
                        };
                        hostView.addTextChangedListener(textWatcher);
                    } else {
                        // Calling bindinput again while a watcher exists keeps the single watcher,
                        // so no event is sent twice.
                        Log.d(TAG, "TextWatcher is not null.");
                    }

                break;
            case "bindfocus":
            case "bindblur":
                break;
            case "bindconfirm":
                // Reuses the listener that bindListeners made, and builds an equal one only after
                // removeBindListener has cleared it.
                if (editorActionListener == null) {
                    editorActionListener = new OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Only these five actions count as a confirm; any other action id
                            // skips the block and returns false, leaving default handling to the
                            // view.
                            if (EditorInfo.IME_ACTION_DONE == actionId
                                    || EditorInfo.IME_ACTION_GO == actionId
                                    || EditorInfo.IME_ACTION_NEXT == actionId
                                    || EditorInfo.IME_ACTION_SEARCH == actionId
                                    || EditorInfo.IME_ACTION_SEND == actionId) {
                                Log.d(TAG, "IME_ACTION_ID " + actionId);
                                if (confirmEnabled) {
                                    try {
                                        JSONObject data = new JSONObject();
                                        String value = hostView.getText().toString();
                                        data.put("value", value);
                                        sendEvent("bindconfirm", "eventhandle",
                                                data);
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Error:"+e);
                                    }
                                }

                                // Returning true consumes the action so focus stays. Otherwise
                                // clearFocus starts the blur path, which hides the keyboard and
                                // destroys the component, and false is returned.
                                if (confirmHold) {
                                    return true;
                                } else {

                                    if (hostView != null) {
                                        hostView.clearFocus();
                                    } else {
                                        Log.d(TAG, "editorListener do not clear focus host " +
                                                "is null!");
                                    }
                                }
                            }
                            return false;
                        }
                    };
                }
                // Set again even when the listener already existed, so it is attached to the
                // current hostView.
                hostView.setOnEditorActionListener(editorActionListener);
                break;
            default:
                break;
        }

    }

    // Like the bind paths, this returns at once when hostView is null, leaving every listener as
    // it is.
    public void removeBindListener(String key) {
        if (TextUtils.isEmpty(key) || hostView == null) {
            return;
        }
        switch (key) {
            case "bindinput":
                // Nulling the field lets a later bindinput build and attach a fresh watcher.
                hostView.removeTextChangedListener(textWatcher);
                textWatcher = null;
                break;
            case "bindfocus":
            case "bindblur":
                // Focus and blur share one listener, which also hides the keyboard and destroys the
                // component on blur, so it stays attached; it checks focusEnabled and blurEnabled
                // before sending each event.
                break;
            // Detaching this listener also removes the confirmHold handling and the
            // blur-on-confirm step, since both live inside it.
            case "bindconfirm":
                hostView.setOnEditorActionListener(null);
                editorActionListener = null;
                break;
            default:
                break;
        }
    }

    // Called from createViewImpl with the new view. The listeners read hostView only when an event
    // arrives, and each null check covers a view that has since been destroyed.
    public final void bindListeners(final TextView father) {
        if (father == null) {
            return;
        }

        if (focusChangeListener == null) {
            focusChangeListener = new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The event data is built on every focus gain, but bindfocus is sent only when
                    // focusEnabled is set.
                    if (hasFocus) {
                        try {
                            if (hostView != null) {
                                JSONObject data = new JSONObject();
                                String value = hostView.getText().toString();
                                data.put("value", value);
                                if (focusEnabled) {
                                    sendEvent("bindfocus", "eventhandle",
                                            data);
                                }
                            } else {
                                Log.d(TAG, "BINDFOCUS send error host is null.");
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Error:"+e);
                        }
                    } else {
                        try {
                            if (hostView != null) {
                                JSONObject data = new JSONObject();
                                String value = hostView.getText().toString();
                                data.put("value", value);
                                if (blurEnabled) {
                                    sendEvent("bindblur", "eventhandle",
                                            data);
                                }

                                // A blur always hides the soft keyboard, whether or not bindblur
                                // is enabled.
                                InputMethodManager inputMethodManager = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null && hostView != null) {
                                    inputMethodManager.hideSoftInputFromWindow(hostView
                                            .getWindowToken(), 0);
                                }

                                // destroy removes this listener and the view from its parent;
                                // posting it lets the focus callback that is running now finish
                                // first.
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
                            Log.e(TAG, "Error:"+e);
                        }
                        // hide() on the shared SpecialKeyboardController instance is called on
                        // every blur, including the path where hostView is null.
                        SpecialKeyboardController.getInstance().hide();
                    }
                }
            };

        }
        father.setOnFocusChangeListener(focusChangeListener);

        // Attached at creation, so confirmHold and the blur that follows a confirm work even when
        // bindconfirm is never set; the event itself still depends on confirmEnabled.
        if (editorActionListener == null) {

            editorActionListener = new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (EditorInfo.IME_ACTION_DONE == actionId
                            || EditorInfo.IME_ACTION_GO == actionId
                            || EditorInfo.IME_ACTION_NEXT == actionId
                            || EditorInfo.IME_ACTION_SEARCH == actionId
                            || EditorInfo.IME_ACTION_SEND == actionId) {
                        Log.d(TAG, "IME_ACTION_ID " + actionId);
                        if (confirmEnabled) {
                            try {
                                if (hostView != null) {
                                    JSONObject data = new JSONObject();
                                    String value = hostView.getText().toString();
                                    data.put("value", value);
                                    sendEvent("bindconfirm", "eventhandle",
                                            data);
                                } else {
                                    Log.d(TAG, "BINDCONFIRM send error host is null.");
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "Error:"+e);
                            }
                        }

                        if (confirmHold) {
                            return true;
                        } else {

                            if (hostView != null) {
                                hostView.clearFocus();
                            } else {
                                Log.d(TAG, "editorListener do not clear focus host is null!");
                            }
                        }
                    }
                    return false;
                }
            };
        }

        father.setOnEditorActionListener(editorActionListener);
    }

    // Detaches all three listeners and nulls their fields, so any later attach builds new ones.
    public void removeListeners() {
        if (hostView == null) {
            return;
        }
        hostView.removeTextChangedListener(textWatcher);
        textWatcher = null;
        hostView.setOnFocusChangeListener(null);
        focusChangeListener = null;
        hostView.setOnEditorActionListener(null);
        editorActionListener = null;
    }

    public void onCreated() {
    }

    // Compares the view's layout params with the component's size and position. For example, a
    // width of 300 that is unchanged with x moved from 10 to 20 passes the size check, fails the
    // position check, and falls through to write x and y and request a layout. Params that are not
    // AbsoluteLayout params return early when the size matches.
    @Override
    public void refreshLayout() {
        if (hostView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = hostView.getLayoutParams();

        if (lp.width == getWidth() && lp.height == getHeight()) {
            if (!(lp instanceof AbsoluteLayout.LayoutParams)) {
                return;
            }

            AbsoluteLayout.LayoutParams glp = (AbsoluteLayout.LayoutParams) lp;
            if (glp.x == getLeft() && glp.y == getTop()) {
                Log.d(TAG, "updateComponent layout is no need to update. Id " + ref);
                return;
            }

        } else {
            // Size is written only when it differs; the position is written below for every
            // AbsoluteLayout params that reach this point.
            lp.width = getWidth();
            lp.height = getHeight();
        }

        if (lp instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams glp = (AbsoluteLayout.LayoutParams) lp;
            glp.x = getLeft();
            glp.y = getTop();
        }
        hostView.requestLayout();
    }

    // Listeners go first so that removing the view, which can move focus, does not run the blur
    // path and post another destroy. Nulling hostView then makes every later setter, and a second
    // destroy, return early.
    @Override
    public void destroy() {
        if (hostView == null) {
            return;
        }
        removeListeners();
        ViewGroup parent = (ViewGroup) hostView.getParent();

        if (parent != null) {
            parent.removeView(hostView);
        } else {
            Log.d(TAG, "do not removeView parent is null");
        }
        hostView = null;
        super.destroy();
    }

    public int getCursorSpacing() {
        return cursorSpacing;
    }

    // Returns the stored type string, such as "text" or "digit", not an Android InputType value.
    public String getInputType2() {
        return type;
    }

    public boolean isAdjustPosition() {
        return adjustPosition;
    }

    // type starts as "text" and setInputType never stores an empty value, so equals here always
    // has a value to compare.
    public boolean isTextType() {
        return this.type.equals(TYPE_TEXT);
    }

    // Skipped while an input event is pending, so a stale cursor echoed by the page does not move
    // the caret during typing. The valid range includes the end: with text of length 5, cursor 5
    // is accepted and 6 is ignored.
    public void setCursor(int cursor) {
        if (hostView == null || hostView.getText() == null) {
            return;
        }

        if (!inputRunnable.ready) {
            return;
        }

        int len = hostView.getText().length();
        if (cursor < 0 || cursor > len) {
            return;
        }
        ((EditText) hostView).setSelection(cursor);
    }

    public void setDisabled(boolean disabled) {
        if (hostView == null) {
            return;
        }
        hostView.setEnabled(!disabled);
    }

    // Makes the view focusable before requestFocus, because requestFocus does not succeed on a
    // view that cannot take focus. Unlike FocusRunnable, this does not show the soft keyboard.
    public void setFocused(final boolean focused) {
        if (hostView == null) {
            return;
        }
        if (focused) {
            hostView.setFocusable(true);
            hostView.setFocusableInTouchMode(true);
            hostView.requestFocus();
        } else {
            hostView.clearFocus();
        }
    }

    // The size is in raw pixels, matching the unit used in applyDefaultStyle.
    public void setFontSize(int fontSize) {
        if (fontSize > 0 && hostView != null) {
            hostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

    }

    // Maps the confirmType strings to IME actions; the chosen action is also kept in imeOptions.
    public void setImeAction(String confirmType) {
        if (hostView == null) {
            return;
        }

        switch (confirmType) {
            case ConfirmType.CONFIRM_SEND:
                imeOptions = EditorInfo.IME_ACTION_SEND;
                break;
            case ConfirmType.CONFIRM_SEARCH:
                imeOptions = EditorInfo.IME_ACTION_SEARCH;
                break;
            case ConfirmType.CONFIRM_NEXT:
                imeOptions = EditorInfo.IME_ACTION_NEXT;
                break;
            case ConfirmType.CONFIRM_GO:
                imeOptions = EditorInfo.IME_ACTION_GO;
                break;
            case ConfirmType.CONFIRM_DONE:
                imeOptions = EditorInfo.IME_ACTION_DONE;
                break;
            default:
                imeOptions = EditorInfo.IME_ACTION_DONE;
                break;
        }
        hostView.setImeOptions(imeOptions);
    }

    // The type is stored before the view check, but key listeners are applied only when a view
    // exists.
    private void setInputType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        this.type = type;

        if (hostView == null) {
            return;
        }
        applyKeyListener(type, hostView);

    }

    // Maps the type string to a case number, then applies it; unknown types fall into the text
    // branch.
    private void applyKeyListener(String type, TextView father) {
        if (hostView == null) {
            return;
        }
        int inputType = -1;

        switch (type) {
            case TYPE_TEXT:
                inputType = 3;
                break;
            case TYPE_NUMBER:
                inputType = 0;
                break;
            case TYPE_IDCARD:
                inputType = 1;
                break;
            case TYPE_DIGIT:
                inputType = 2;
                break;
            default:
                break;
        }
        switch (inputType) {
            case 0:
                // setKeyListener also sets the view's input type from the listener, which is why
                // the text branch below has to reset it.
                hostView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                break;
            case 1:
                // Digits plus the letter X.
                hostView.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
                break;
            case 2:
                hostView.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                break;
            case 3:
            default:

                // Leaving a digits type: the key listener is replaced through setInputType, and
                // the password flag is kept. For example, going from number to text with password
                // true gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD. The other branch only
                // clears a password variation when password is false.
                if (hostView.getKeyListener() instanceof DigitsKeyListener) {
                    hostView.setInputType(password
                            ? (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                            : InputType.TYPE_CLASS_TEXT);
                } else if (!password && isPasswordInputType(hostView.getInputType())) {
                    hostView.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
        }
    }

    // Keeps only the class and variation bits, so flags such as TYPE_TEXT_FLAG_NO_SUGGESTIONS do
    // not affect the result. TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is not counted as a password
    // type.
    public final boolean isPasswordInputType(int inputtype) {
        final int variation = inputtype & (InputType.TYPE_MASK_CLASS | InputType
                .TYPE_MASK_VARIATION);
        return (variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
                || (variation == (InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_WEB_PASSWORD))
                || (variation == (InputType.TYPE_CLASS_NUMBER | InputType
                .TYPE_NUMBER_VARIATION_PASSWORD));
    }

    // Finds the first LengthFilter. An equal max leaves the filters as they are; a negative value
    // removes that filter; any other value replaces it in place or appends a new one. With no
    // LengthFilter present, the MIN_VALUE start value never matches a real length. A maxLength of
    // 0 installs a filter that accepts no text.
    public void setMaxLength(int maxLength) {
        if (hostView == null) {
            return;
        }
        InputFilter[] filters = hostView.getFilters();
        int defaultMaxLength = Integer.MIN_VALUE;
        int insertPoint = -1;

        for (int i = 0; i < filters.length; i++) {
            InputFilter filter = filters[i];
            if (filter instanceof InputFilter.LengthFilter) {
                InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) filter;
                defaultMaxLength = lengthFilter.getMax();
                insertPoint = i;
                break;
            }
        }

        if (maxLength == defaultMaxLength) {
            return;
        }

        // a negative length removes the existing length filter
        if (maxLength < 0) {
            if (insertPoint >= 0) {
                // Copies every filter except the one at insertPoint: [A, Length(140), B] with
                // maxLength -1 becomes [A, B].
                InputFilter[] tempFilters = new InputFilter[filters.length - 1];

                for (int i = 0; i < tempFilters.length; i++) {
                    if (i < insertPoint) {
                        tempFilters[i] = filters[i];
                    } else {
                        tempFilters[i] = filters[i + 1];
                    }
                }
                hostView.setFilters(tempFilters);
            }
            return;
        }

        InputFilter.LengthFilter lengthFilter = null;
        if (insertPoint >= 0) {
            lengthFilter = new InputFilter.LengthFilter(maxLength);
            filters[insertPoint] = lengthFilter;
            // setFilters is called again after the change so the view uses the new filter.
            hostView.setFilters(filters);
        } else {
            InputFilter[] tempFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, tempFilters, 0, filters.length);
            lengthFilter = new InputFilter.LengthFilter(maxLength);
            tempFilters[filters.length] = lengthFilter;
            hostView.setFilters(tempFilters);
        }
    }

    // Changes the input type only when the password state really differs. Turning the password off
    // sets plain TYPE_CLASS_TEXT, which drops any other class or flag bits.
    public void setPassword(boolean passWd) {
        if (hostView == null) {
            return;
        }

        if (passWd) {

            if (!isPasswordInputType(hostView.getInputType())) {
                //password will hide
                hostView.setInputType(
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                Log.d(TAG, "setPassWd is passwd don't need to setInputType");
            }

        } else {
            if (isPasswordInputType(hostView.getInputType())) {
                //password will show
                hostView.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    // Does nothing until a placeholder string exists. A placeholderStyle that arrives first is
    // only stored, and is applied when the placeholder is set. With a font size, colour and size
    // go into spans on the hint text; otherwise the colour becomes the view's hint text colour.
    public void updatePlaceholder() {
        if (placeholder != null && hostView != null) {

            if (!TextUtils.isEmpty(placeholderFontSize)) {
                try {
                    int fontSize;
                    fontSize = (int) ParamUtils.getPixel(placeholderFontSize, 37.5f, webView);
                    SpannableString text = new SpannableString(placeholder);
                    // false means the size is in pixels, not dip.
                    AbsoluteSizeSpan ss = new AbsoluteSizeSpan(fontSize, false);
                    text.setSpan(ss, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!TextUtils.isEmpty(placeholderColor)) {
                        int i = WebColorUtil.d(placeholderColor);
                        ForegroundColorSpan span = new ForegroundColorSpan(i);
                        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    hostView.setHint(text);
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
    }

    public void setPlaceholderColor(String color) {
        if (TextUtils.isEmpty(color) || hostView == null) {
            return;
        }
        int i = WebColorUtil.d(color);
        hostView.setHintTextColor(i);
    }

    // Clamps to the current text length. With length 5, start 2 and end 9 gives end 5 and selects
    // 2 to 5; start 4 and end 1 gives start 1, an empty selection at 1. A negative end means the
    // end of the text.
    public void applySelection() {
        if (hostView == null || UNSET == selectionEnd) {
            return;
        }

        if (UNSET == selectionStart) {
            return;
        }

        if (selectionStart > hostView.length()) {
            selectionStart = hostView.length();
        }

        if (selectionEnd < 0 || selectionEnd > hostView.length()) {
            selectionEnd = hostView.length();
        }

        if (selectionStart < 0 || selectionStart > selectionEnd) {
            selectionStart = selectionEnd;
        }

        // The field is focused before the selection is set.
        setFocused(true);

        ((EditText) hostView).setSelection(selectionStart, selectionEnd);
    }

    public void setTextColor(String color) {
        if (TextUtils.isEmpty(color) || hostView == null) {
            return;
        }
        // The int from WebColorUtil.d is passed straight to setTextColor.
        int i = WebColorUtil.d(color);
        hostView.setTextColor(i);

    }

    // Ignores a value equal to the current text. While an input event is pending, the value is
    // also ignored unless it equals the pending text.
    public void setValue(String value) {
        if (value == null || hostView == null) {
            return;
        }

        String curVal = hostView.getText().toString();
        if (curVal.equals(value)) {
            return;
        }
        if (!inputRunnable.ready && !inputRunnable.value.equals(value)) {
            return;
        }

        // lastValue is written before setText so the watcher sees no change and sends no bindinput
        // event for text set by the page.
        lastValue = value;
        hostView.setText(value);
        // The caret first goes to the end; an explicit cursor then overrides it, and a stored
        // selection overrides both, in that order.
        int len = hostView.getText().length();
        ((EditText) hostView).setSelection(len);
        setCursor(cursor);
        applySelection();
    }

    // confirmType strings accepted by setImeAction and listed in the widget schema.
    public interface ConfirmType {
        String CONFIRM_SEND = "send";
        String CONFIRM_SEARCH = "search";
        String CONFIRM_NEXT = "next";
        String CONFIRM_GO = "go";
        String CONFIRM_DONE = "done";
    }

    // Carries the text and caret position captured at edit time. ready stays false from the moment
    // an event is scheduled until run() has sent it.
    public class InputRunnable implements Runnable {

        public String value = "";
        public int cursor = 0;
        public boolean ready = true;

        public InputRunnable() {
        }

        @Override
        public void run() {
            try {
                JSONObject json = new JSONObject();
                json.put("value", value);
                json.put("cursor", cursor);
                sendEvent("bindinput", "eventhandle", json);
                ready = true;
            } catch (JSONException e) {
                Log.w(TAG, "SendInputRunnable JSONException:" + e);
            }
        }
    }

    // focusing chooses between focus with showSoftInput and clearFocus with hiding the keyboard; a
    // null hostView makes run() do nothing.
    public class FocusRunnable implements Runnable {

        public boolean focusing = false;

        public FocusRunnable() {

        }

        @Override
        public void run() {
            if (hostView == null) {
                return;
            }

            if (focusing) {
                hostView.setFocusable(true);
                hostView.setFocusableInTouchMode(true);
                hostView.requestFocus();
            } else {
                hostView.clearFocus();
            }

            // The keyboard step runs only after focus has changed, and it is skipped when no input
            // method service is returned.
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }

            if (focusing) {
                inputMethodManager.showSoftInput(hostView, InputMethodManager.SHOW_IMPLICIT);
            } else {
                inputMethodManager.hideSoftInputFromWindow(hostView.getWindowToken(), 0);
            }
        }

        public final void setFocusing(boolean focusing) {
            this.focusing = focusing;
        }
    }
}
