/*
 * A compound search bar made of an edit text and a clear icon, inflated from a layout. It forwards
 * the edit text's focus changes to each registered listener. It hides the keyboard on the search
 * IME action and shows the clear icon only while text is present. Clearing drops focus, empties
 * the text and hides the keyboard. hasFocus reports the edit text's focus rather than the
 * container's.
 */
package com.platform.usercenter.country.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.platform.usercenter.countrycode.R;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchView extends LinearLayout {
    private final EditText mEditText;
    private final ImageView mCancel;
    /**
     * Called in registration order; a listener added twice is called twice.
     */
    private final List<OnFocusChangeListener> mListenerList = new ArrayList<>();

    public CountrySearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.country_search_view, this);
        mEditText = findViewById(R.id.ac_search_text);
        mCancel = (ImageView) findViewById(R.id.ac_search_close);
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            for (OnFocusChangeListener listener : mListenerList) {
                listener.onFocusChange(v, hasFocus);
            }
        });
        // Returns true for every action id, so each editor action is consumed and no default
        // action handling follows.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        });
        mCancel.setOnClickListener(v -> clearSearchFocus(context));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space reserved, so the layout does
                // not shift as text comes and goes.
                int length = s.length();
                if (length == 0) {
                    mCancel.setVisibility(View.INVISIBLE);
                } else {
                    mCancel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 搜索框焦点监听回调
     *
     * @param listener 监听回调
     */
    public void addFoucsListener(View.OnFocusChangeListener listener) {
        mListenerList.add(listener);
    }

    /**
     * Registered after the built-in watcher, so it is called after the clear-icon toggle on each
     * change.
     */
    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void clearSearchFocus(Context context) {
        mEditText.clearFocus();
        // Clearing the text fires the text watchers, which hide the clear icon and notify any
        // added watchers.
        mEditText.setText("");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public boolean hasFocus() {
        return mEditText.hasFocus();
    }

    /**
     * Sets the same hint whatever isExp is.
     */
    public void setSearchHint(boolean isExp) {
        mEditText.setHint(R.string.ac_sdk_search_country_search_hint);
    }
}
