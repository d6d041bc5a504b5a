/*
 * Process-wide singleton that shows an in-app number, digit or ID-card keyboard for an EditText in
 * place of the system soft keyboard. init builds the three Keyboard layouts and adds a hidden,
 * bottom-aligned container to the activity's content, padded above the navigation bar; attachTo
 * then picks a layout, suppresses the system keyboard, wires the key listener and shows it. Key
 * presses edit the attached EditText's text directly at its selection. init must run before
 * attachTo, and release drops the views and references; the VisibilityListener hears each show and
 * hide.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Method;

import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.component.edit.customkeyboard.CustomKeyboardView;

public class SpecialKeyboardController {
    public static final String TAG = "bn4";

    public static final int MODE_NUMBER = 0;
    public static final int MODE_DIGIT = 1;
    public static final int MODE_IDCARD = 2;

    /**
     * onKey drops this code; any code other than cancel, delete or this one is inserted as a
     * character.
     */
    public static final int KEY_IGNORE = 19527;
    /**
     * Character codes of 'X' (88) and '.' (46).
     */
    public static final int KEY_X = (int)'X';
    public static final int KEY_DOT = (int)'.';

    /**
     * Shared mutable state: set by init/initKeyboards and attachTo, cleared by releaseViews and
     * release.
     */
    public Activity activity;
    public CustomKeyboardView keyboardView;
    public View keyboardContainer;

    public Keyboard numberKeyboard;
    public Keyboard digitKeyboard;
    public Keyboard idCardKeyboard;

    public EditText editText;
    public VisibilityListener visibilityListener;

    private SpecialKeyboardController() {
    }

    /**
     * The JVM initializes this holder on first access, so INSTANCE is created once, on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static final SpecialKeyboardController INSTANCE = new SpecialKeyboardController();
        private SingletonHolder() {}
        public static SpecialKeyboardController getInstance() {
            return INSTANCE;
        }
    }

    public static SpecialKeyboardController getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * attach this keyboard to editText
     * @param et editText
     * @param mode NUMBER, DIGIT, IDCARD
     */
    public void attachTo(EditText et, int mode) {
        // Precondition: init must have run with a live activity so that every view and layout
        // exists.
        if (activity == null || keyboardView == null || numberKeyboard == null || digitKeyboard == null
                || idCardKeyboard == null || keyboardContainer == null || et == null) {
            Log.e(TAG, "attachTo keyboard failed something is null.");
            return;
        }

        if (keyboardContainer.getParent() == null) {
            Log.e(TAG, "attachTo keyboard failed KeyboardContainer parent is null.");
            return;
        }

        // Moves the container above any content views added after it, so the keyboard is drawn on
        // top.
        keyboardContainer.getParent().bringChildToFront(keyboardContainer);
        editText = et;
        // Stops the system keyboard for this field before the custom one appears.
        hideSystemSoftKeyboard(activity, et);
        // An unknown mode leaves whichever layout the view already had.
        switch (mode) {
            case MODE_NUMBER:
                keyboardView.setKeyboard(numberKeyboard);
                break;
            case MODE_DIGIT:
                keyboardView.setKeyboard(digitKeyboard);
                break;
            case MODE_IDCARD:
                keyboardView.setKeyboard(idCardKeyboard);
                break;
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
        RelativeLayout headerLayout =keyboardContainer.findViewById(R.id.keyboardHeader);
        headerLayout.setOnClickListener((v) -> {
            if (isShowing()){
                hide();
            }
        });
        show();
        // Replaces any click listener already on the EditText; tapping it again re-shows the
        // keyboard after a hide.
        editText.setOnClickListener((v) -> {
            hideSystemSoftKeyboard(activity, editText);
            show();
        });
    }

    public void init(Activity act) {
        this.activity = act;
        initKeyboards();
    }

    /**
     * releaseViews needs the activity to find the content parent, so activity is cleared only
     * afterwards.
     */
    public void release() {
        releaseViews();
        activity = null;
        visibilityListener = null;
        editText = null;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public final void initKeyboards() {
        if(activity == null) {
            return;
        }
        // Removes any container from an earlier init so a second call does not stack two
        // keyboards.
        releaseViews();
        Log.d(TAG, "mActivity: " + activity.hashCode());
        numberKeyboard = new Keyboard(activity, R.xml.keyboard_number);
        digitKeyboard = new Keyboard(activity, R.xml.keyboard_digit);
        idCardKeyboard = new Keyboard(activity, R.xml.keyboard_idcard);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent; layout params come from addContentView below.
        keyboardContainer = inflater.inflate(R.layout.layout_keyboard, null);
        keyboardContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        activity.addContentView(keyboardContainer, lp);
        ViewCompat.setOnApplyWindowInsetsListener(keyboardContainer,
                (view, insets) -> applyNavigationInset(view, insets));
        // Looked up only after the container joins the activity's view tree, since findViewById
        // searches that tree.
        keyboardView = activity.findViewById(R.id.special_keyboard_view);
    }

    /**
     * Sets the bottom margin to the navigation bar height, for example a 48 px bar gives a 48 px
     * margin, so the keys sit above it; the cast relies on the FrameLayout.LayoutParams given in
     * initKeyboards, and the insets are returned unchanged.
     */
    public static WindowInsetsCompat applyNavigationInset(View v, WindowInsetsCompat insets) {
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.bottomMargin = navigationBars.bottom;
        v.setLayoutParams(lp);
        return insets;
    }

    public final void releaseViews(){
        if(keyboardView != null) {
            keyboardView.release();
            keyboardView = null;
        }
        // Without an activity the container cannot be detached and its reference is kept; the
        // layouts are cleared either way.
        if(keyboardContainer != null && activity != null) {
            ViewGroup parent = activity.findViewById(android.R.id.content);
            if(parent != null) {
                parent.removeView(keyboardContainer);
            }
            keyboardContainer = null;
        }
        numberKeyboard = null;
        digitKeyboard = null;
        idCardKeyboard = null;
    }

    /**
     * if the touch point is outside of the keyboard, dismiss it.
     */
    public boolean dismissOnTouch(MotionEvent event) {
        if (keyboardView == null || keyboardContainer == null) {
            return false;
        }

        if (isShowing()) {
            if (isTouchOutside(event)) {
                hide();
                return true;
            }
        }
        return false;
    }

    public void show() {
        if (editText == null || keyboardView == null || keyboardContainer == null) {
            Log.d(TAG, "show keyboard failed something is null.");
            return;
        }
        // Acts only when hidden, so repeated calls do not notify the listener twice.
        int vis = keyboardView.getVisibility();
        if (vis == View.GONE || vis == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            if (keyboardContainer != null) {
                keyboardContainer.setVisibility(View.VISIBLE);
                editText.requestFocus();
            }
            if (visibilityListener != null) {
                int height = 0;
                if (keyboardContainer != null) {
                    // Reports a fixed 261 dp converted to pixels, not the measured height of the
                    // container.
                    height = DensityUtils.dpToPx(activity, 261.0F);
                }
                visibilityListener.onShow(editText, height);
            }
        }
    }

    public void hide() {
        if (keyboardView == null || keyboardContainer == null) {
            return;
        }
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // Visibility state is tracked on keyboardView: isShowing reads it, while the container
            // is only shown or gone.
            keyboardView.setVisibility(View.INVISIBLE);
            if (keyboardContainer != null) {
                keyboardContainer.setVisibility(View.GONE);
            }
            if (visibilityListener != null) {
                visibilityListener.onHide();
            }
        }
    }

    public boolean isTouchOutside(MotionEvent event) {
        if (keyboardView == null || keyboardContainer == null) {
            return false;
        }

        // Event coordinates are compared with the container's window position using strict bounds:
        // at (0,1500) sized 1080x700, inside means 0<x<1080 and 1500<y<2200, so x=0 counts as
        // outside.
        int[] loc = {0, 0};
        keyboardContainer.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        int bottom = y + keyboardContainer.getHeight();
        int right = x + keyboardContainer.getWidth();
        return !(event.getX() > x && event.getX() < right && event.getY() > y && event.getY() < bottom);
    }

    public boolean isShowing() {
        boolean result = false;
        if (keyboardView != null) {
            result = keyboardView.getVisibility() == View.VISIBLE;
        }
        return result;
    }

    public KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int what, int[] keyCodes) {
            Editable editable = getEditText(SpecialKeyboardController.this).getText();
            if (editable == null) {
                return;
            }
            // With no selection start equals end and marks the cursor.
            int start = getEditText(SpecialKeyboardController.this).getSelectionStart();
            int end = getEditText(SpecialKeyboardController.this).getSelectionEnd();
            if (what == Keyboard.KEYCODE_CANCEL) {
                hide();
            } else if (what == Keyboard.KEYCODE_DELETE) {
                if (editable.length() > 0) {
                    // Collapsed selection deletes the character before the cursor: "123" with the
                    // cursor at 2 becomes "13".
                    if (start == end) {
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        } else {
                            Log.d(getTag(), "cursor is in first position, nothing need to delete.");
                        }
                    } else {
                        if (start >= 0 && end >= start) {
                            // A range selection is removed whole: "12345" with start 1 and end 3
                            // becomes "145".
                            editable.delete(start, end);
                        } else {
                            Log.d(getTag(), "keyboard delete start < end, do not need to delete");
                        }
                    }
                }
            } else if (what != KEY_IGNORE) {
                if (start >= 0 && end >= start) {
                    // Replaces the selection with the key's character: code 88 at cursor 2 in "12"
                    // gives "12X".
                    editable.replace(start, end, Character.toString((char) what));
                } else {
                    Log.d(getTag(), "keyboard input start < end, nothing need to input");
                }
            }
        }

        // Press, release, text and swipe events are ignored; only onKey edits text.
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeDown() {

        }
    };

    /**
     * onShow receives the focused field and the keyboard height in pixels so the caller can make
     * room for it.
     */
    public interface VisibilityListener {
        public void onShow(EditText editText, int bottomMarginExtra);

        public void onHide();
    }

    /**
     * Static accessors used by the anonymous key listener to reach the controller's fields.
     */
    public static Activity getActivity(SpecialKeyboardController controller) {
        return controller.activity;
    }

    public static EditText getEditText(SpecialKeyboardController controller) {
        return controller.editText;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 隐藏系统键盘
     */
    public static void hideSystemSoftKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            Log.d(TAG, "hideSystemSoftKeyboard editText or context is null, do nothing.");
            return;
        }

        try {
            Method method = EditText.class.getMethod(
                    "setShowSoftInputOnFocus",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (SecurityException e) {
            Log.e(TAG, "Error:" + e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Error:" + e);
        } catch (Exception e) {
            Log.e(TAG, "Error:" + e);
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
        }
    }
}
