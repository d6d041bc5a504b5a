/*
 * Lays out a row of one-digit numeric EditText boxes for entering a verification code, with focus
 * moving forward as digits are typed and back on delete. The constructor reads styled attributes,
 * then builds mEtNumber boxes as children in index order; the other methods find boxes by that
 * child index. Every text change goes through afterTextChanged, which moves focus and reports the
 * joined text to the listener, and reports completion once every box holds a character. Box
 * margins are derived in getETLayoutParams and recomputed on each measure from the measured width
 * unless a fixed spacing attribute was given.
 */
package com.baidu.poly.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.util.InputUtil;

import java.lang.reflect.Field;

public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener,
        View.OnFocusChangeListener {

    private Context mContext;

    /**
     * Last measured width in pixels; it is 0 until onMeasure runs, so the params set at
     * construction carry negative margins, e.g. (0 - 4 * 105) / 5 = -84, until the first measure
     * replaces them.
     */
    private int mViewWidth;

    /**
     * The number of edittext
     */
    private int mEtNumber;

    /**
     * EditText width
     */
    private int mEtWidth;

    /**
     * EditText text color
     */
    private int mEtTextColor;

    /**
     * EditText text size
     */
    private float mEtTextSize;

    /**
     * EditText background
     */
    private int mEtTextBg;

    /**
     * Cursor drawable resource
     */
    private int mCursorDrawable;

    /**
     * Whether to show the cursor
     */
    private boolean cursorVisible;

    /**
     * Edittext spacing
     */
    private int mEtSpacing;
    /**
     * Gap derived from the view width when no fixed spacing is set; rewritten by every
     * getETLayoutParams call.
     */
    private int mEtBisectSpacing;

    /**
     * True when a fixed spacing is set; otherwise the spacing is derived
     * from the view width
     */
    private boolean isBisect;

    private OnCodeFinishListener onCodeFinishListener;

    private int mViewMargin;

    public interface OnCodeFinishListener {
        /**
         * Input completion
         *
         * @param view This verification code view
         * @param content Input content
         */
        void onComplete(View view, String content);

        void onTextChange(View view, String content);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Defaults are four boxes, a width of 105 pixels, black text, and 16sp turned into whole
        // pixels for the text size.
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.PolyVerificationCodeView);
        mEtNumber = mTypeArray.getInteger(R.styleable.PolyVerificationCodeView_vcv_et_number, 4);
        mEtWidth = mTypeArray.getDimensionPixelSize(R.styleable.PolyVerificationCodeView_vcv_et_width, 105);
        mEtTextColor = mTypeArray.getColor(R.styleable.PolyVerificationCodeView_vcv_et_text_color, Color.BLACK);
        mEtTextSize = mTypeArray.getDimensionPixelSize(R.styleable.PolyVerificationCodeView_vcv_et_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        context.getResources().getDisplayMetrics()));
        mEtTextBg = mTypeArray.getResourceId(R.styleable.PolyVerificationCodeView_vcv_et_bg,
                R.drawable.poly_sdk_verification_code_et_bg);
        mCursorDrawable = mTypeArray.getResourceId(R.styleable.PolyVerificationCodeView_vcv_et_cursor,
                R.drawable.poly_sdk_verification_code_cursor_bg);
        cursorVisible = mTypeArray.getBoolean(R.styleable.PolyVerificationCodeView_vcv_et_cursor_visible, true);
        // The presence of the spacing attribute, not its value, picks the mode, so an explicit 0
        // still means fixed spacing.
        if (mTypeArray.hasValue(R.styleable.PolyVerificationCodeView_vcv_et_spacing)) {
            isBisect = true;
            mEtSpacing = mTypeArray.getDimensionPixelSize(
                    R.styleable.PolyVerificationCodeView_vcv_et_spacing, 0);
        } else {
            isBisect = false;
        }

        initView();
        // Recycled only after initView, though the boxes read the copied fields rather than the
        // array.
        mTypeArray.recycle();
    }

    /**
     * Clears the last filled box and focuses it
     */
    private void backFocus() {
        // Walks from the last box back and clears only the nearest box that holds text, whichever
        // box got the delete key; clearing fires afterTextChanged with empty text, so focus is not
        // pushed forward but the listener still gets onTextChange.
        int count = mEtNumber;
        EditText editText;
        for (int i = count - 1; i >= 0; i--) {
            editText = (EditText)getChildAt(i);
            if (editText.getText().length() >= 1) {
                editText.setText("");
                if (cursorVisible) {
                    editText.setCursorVisible(true);
                } else {
                    editText.setCursorVisible(false);
                }
                editText.requestFocus();
                break;
            }
        }
    }

    /**
     * Moves the focus to the first empty box
     */
    private void focus() {
        // Boxes before the first empty one lose their cursor; if all are filled the loop reaches
        // the last box and focuses it, so focus never leaves the row.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText)getChildAt(i);
            if (editText.getText().length() < 1) {
                if (cursorVisible) {
                    editText.setCursorVisible(true);
                } else {
                    editText.setCursorVisible(false);
                }
                editText.requestFocus();
                break;
            }
            editText.setCursorVisible(false);
            if (i == childCount - 1) {
                editText.requestFocus();
            }
        }
    }

    /**
     * Get the results of input
     *
     * @return The content of the input
     */
    private String getResult() {
        StringBuilder content = new StringBuilder();
        int count = mEtNumber;
        // Joins the boxes in index order; an empty box adds nothing, so the string can be shorter
        // than mEtNumber.
        for (int i = 0; i < count; i++) {
            EditText e = (EditText)getChildAt(i);
            content.append(e.getText());
        }
        return content.toString();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initEditText(EditText et, int position) {
        et.setLayoutParams(getETLayoutParams(position));
        // The position doubles as the view id, so ids run 0 to mEtNumber - 1.
        et.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        et.setGravity(Gravity.CENTER);
        et.setId(position);
        et.setCursorVisible(false);
        et.setMaxEms(1);
        et.setTextColor(mEtTextColor);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize);
        // Overrides the earlier setCursorVisible(false), so the attribute value is what applies.
        et.setCursorVisible(cursorVisible);
        et.setMaxLines(1);
        // The one-character filter plus number input keeps each box to at most one digit;
        // afterTextChanged relies on this to move on after each entry.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setPadding(0, 0, 0, 0);
        et.setOnKeyListener(this);
        et.setBackgroundResource(mEtTextBg);
        setEditTextCursorDrawable(et);
        et.addTextChangedListener(this);
        et.setOnKeyListener(this);
        et.setOnFocusChangeListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {

        EditText et;
        for (int i = 0; i < mEtNumber; i++) {
            et = new EditText(mContext);

            initEditText(et, i);
            addView(et);

            // Only the first box is marked focusable here.
            if (i == 0) {
                et.setFocusable(true);
            }
        }
    }

    /**
     * Update the distance according to the width of the measured
     */
    private void updateETMargin() {
        EditText editText;
        for (int i = 0; i < mEtNumber; i++) {
            editText = (EditText) getChildAt(i);
            editText.setLayoutParams(getETLayoutParams(i));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any non-empty edit sends focus to the first empty box, so typing fills boxes left to
        // right.
        if (editable.length() != 0) {
            focus();
        }

        if (onCodeFinishListener != null) {
            onCodeFinishListener.onTextChange(this, getResult());
            // Completion needs every child non-blank after trimming; onTextChange fires on every
            // edit, clears included, before this check.
            for (int i = 0; i < this.getChildCount(); i++) {
                EditText et = (EditText) this.getChildAt(i);
                if (et != null && TextUtils.isEmpty(et.getText().toString().trim())) {
                    return;
                }
            }
            onCodeFinishListener.onComplete(this, getResult());
        }
    }

    /**
     * Get the LayoutParams of EditText
     */
    public LayoutParams getETLayoutParams(int position) {

        LayoutParams layoutParams = new LayoutParams(mEtWidth, mEtWidth);
        if (!isBisect) {
            // The leftover width is split into mEtNumber + 1 equal gaps: edges get a full gap,
            // inner neighbours a half gap each. For a 1000px view with four 105px boxes the gap is
            // (1000 - 420) / 5 = 116, so margins are 116/58, 58/58, 58/58, 58/116 and sum with the
            // boxes to 1000. With one box the first branch wins.
            mEtBisectSpacing = (mViewWidth - mEtWidth * mEtNumber) / (mEtNumber + 1);
            if (position == 0) {
                layoutParams.leftMargin = mEtBisectSpacing;
                layoutParams.rightMargin = mEtBisectSpacing / 2;
            } else if (position == mEtNumber - 1) {
                layoutParams.leftMargin = mEtBisectSpacing / 2;
                layoutParams.rightMargin = mEtBisectSpacing;
            } else {
                layoutParams.leftMargin = mEtBisectSpacing / 2;
                layoutParams.rightMargin = mEtBisectSpacing / 2;
            }
        } else {
            // Each side gets half, so two neighbours sit a full spacing apart and the outer edges
            // get half a spacing.
            layoutParams.leftMargin = mEtSpacing / 2;
            layoutParams.rightMargin = mEtSpacing / 2;
        }
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on the press only, not the release, so one tap clears one box; returning false
        // leaves the event to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && event.getAction() == KeyEvent.ACTION_DOWN) {
            backFocus();
        }
        return false;
    }

    /**
     * Calculate the width of the current ViewGroup
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Margins depend on this width, so they are rebuilt after each measure.
        mViewWidth = getMeasuredWidth();
        updateETMargin();
    }

    public void setEditTextCursorDrawable(EditText et) {
        if (cursorVisible) {
            Field f;
            try {
                // Sets the private cursor resource of TextView through reflection; any failure is
                // ignored and the box keeps the platform cursor.
                f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(et, mCursorDrawable);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears all input and focuses the first box
     */
    public void setEmpty() {
        EditText e;
        int count = mEtNumber;

        // Clears from the last box to the first, so each clear fires onTextChange, and ends with
        // focus on box 0.
        for (int i = count - 1; i >= 0; i--) {
            e = (EditText)getChildAt(i);
            e.setText("");

            if (i == 0) {

                if (cursorVisible) {
                    e.setCursorVisible(true);
                } else {
                    e.setCursorVisible(false);
                }
                e.requestFocus();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the boxes change state; super is not called, so the layout's own enabled flag stays
        // as it was.
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Shows the error background on every box
     */
    public void showErrorNotice() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            EditText v = (EditText)getChildAt(i);
            v.setBackgroundResource(R.drawable.poly_sdk_verification_code_et_error_bg);
        }
    }

    /**
     * Clears all boxes, restores the normal background, then forces the cursor on box 0 whatever
     * cursorVisible says and asks InputUtil.showInput to open input for it; box 0 must exist.
     */
    public void showNormalNotice() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditText v = (EditText)getChildAt(i);
            v.setText("");
            v.setBackgroundResource(R.drawable.poly_sdk_verification_code_et_bg);
        }
        EditText editText = (EditText)getChildAt(0);
        editText.setCursorVisible(true);
        editText.requestFocus();
        InputUtil.showInput(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public int getmCursorDrawable() {
        return mCursorDrawable;
    }

    public void setmCursorDrawable(int mCursorDrawable) {
        this.mCursorDrawable = mCursorDrawable;
    }

    public int getmEtNumber() {
        return mEtNumber;
    }

    /**
     * Only stores the count; boxes already built stay, while getResult, backFocus and margin
     * updates loop over the new count.
     */
    public void setmEtNumber(int mEtNumber) {
        this.mEtNumber = mEtNumber;
    }

    public int getmEtTextBg() {
        return mEtTextBg;
    }

    public void setmEtTextBg(int mEtTextBg) {
        this.mEtTextBg = mEtTextBg;
    }

    public int getmEtTextColor() {
        return mEtTextColor;
    }

    public void setmEtTextColor(int mEtTextColor) {
        this.mEtTextColor = mEtTextColor;
    }

    public float getmEtTextSize() {
        return mEtTextSize;
    }

    public void setmEtTextSize(float mEtTextSize) {
        this.mEtTextSize = mEtTextSize;
    }

    public int getmEtWidth() {
        return mEtWidth;
    }

    /**
     * Read again on the next getETLayoutParams call, so a change takes effect at the next measure.
     */
    public void setmEtWidth(int mEtWidth) {
        this.mEtWidth = mEtWidth;
    }
}
