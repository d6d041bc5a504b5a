/*
 * Builds a cashier-style alert dialog with a title, a message and one, two, or three-or-more
 * buttons. A caller fills a Builder with texts and ButtonViewEntity objects. build() creates the
 * dialog, whose constructor inflates the layout and caches the views, then lays out the text and
 * picks a button mode. The text layout changes its margins depending on which of title and content
 * are present. Each button click hands the dialog itself to that entry's OnButtonClinckListener;
 * the dialog never dismisses itself on a click.
 */
package com.baidu.poly.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.util.DensityUtils;

/**
 * self defined dialog
 *
 */
public class CommonDialog extends Dialog{
    /**
     * View references cached by initView(); every setter below uses them, so they must be filled
     * before any content or button is applied.
     */
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    /**
     * Container that is rebuilt as a vertical list of buttons when three or more entries are
     * given.
     */
    private LinearLayout mBtnViewGroup;
    private View mLineView;

    /**
     * Public entry point; applies the CashierSDK common dialog theme through the private
     * constructor, which also inflates the views.
     */
    public CommonDialog(Context context) {
        this(context, R.style.CashierSDK_CommonDialog);
    }

    /**
     * Inflates the layout and looks up the views by id; called from the constructor so the fields
     * are set before build() applies text and buttons.
     */
    private void initView() {
        setContentView(R.layout.dialog_common_cashiersdk);
        mTvTitle = (TextView)findViewById(R.id.cashiersdk_common_dialog_tv_title);
        mTvContent = (TextView)findViewById(R.id.cashiersdk_common_dialog_tv_content);
        mBtnLeft = (TextView)findViewById(R.id.cashiersdk_conmon_dialog_btn_left);
        mBtnRight = (TextView)findViewById(R.id.cashiersdk_conmon_dialog_btn_right);
        mLineView = findViewById(R.id.cashiersdk_conmon_dialog_line);
        mBtnViewGroup = (LinearLayout)findViewById(R.id.cashiersdk_btn_view_group);
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Chooses one of three layouts from which strings are empty (TextUtils.isEmpty treats null and
     * "" alike): both present, both empty, or exactly one present.
     */
    private void setDialogContent(String title, String content) {
        // 标题和内容都有时，全部显示
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            if(mTvTitle != null) {
                mTvTitle.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mTvTitle.getLayoutParams();
                // Both-present case: the title gets 26dp above and 17dp below, and the content
                // gets no top margin and 34dp below, all converted to pixels for the current
                // screen.
                int marginTop = DensityUtils.dip2px(getContext(), 26);
                int marginBottom = DensityUtils.dip2px(getContext(), 17);
                params.topMargin = marginTop;
                params.bottomMargin = marginBottom;
                mTvTitle.setLayoutParams(params);
                mTvTitle.setText(title);
            }
            if(mTvContent != null) {
                mTvContent.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams paragram = (ViewGroup.MarginLayoutParams)mTvContent.getLayoutParams();
                int contentBottomMargin = DensityUtils.dip2px(getContext(), 34);
                paragram.topMargin = 0;
                paragram.bottomMargin = contentBottomMargin;
                mTvContent.setLayoutParams(paragram);
                mTvContent.setText(content);
            }
        } else if(TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
            // 如果title,content为空
            if(mTvTitle != null) {
                // With nothing to show, both views stay visible but blank rather than being
                // hidden.
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText("");
            }
            if(mTvContent != null) {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText("");
            }
        } else {
            // 如果title和content只显示一个，居中显示
            if(mTvTitle != null) {
                mTvContent.setVisibility(View.VISIBLE);
                // Single-text case: the title view carries whichever string is non-empty, with
                // equal 31dp margins above and below, and the content view is then hidden.
                // Example: title null and content "Paid" shows "Paid" in the title view.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mTvTitle.getLayoutParams();
                int marginTop = DensityUtils.dip2px(getContext(), 31);
                int marginBottom = DensityUtils.dip2px(getContext(), 31);
                params.topMargin = marginTop;
                params.bottomMargin = marginBottom;
                mTvTitle.setLayoutParams(params);
                mTvTitle.setText(TextUtils.isEmpty(title) ? content : title);
            }
            if(mTvContent != null) {
                mTvContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One-button mode: hides the divider and the left button, then puts the entry's text and
     * callback on the right button; a null entry leaves the layout's buttons untouched.
     */
    private void setSingleButton(final ButtonViewEntity singleButtonEntity) {
        if(singleButtonEntity == null) {
            return;
        }
        mLineView.setVisibility(View.GONE);
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setText(singleButtonEntity.getButtonText());
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a null listener makes the tap do nothing
                // and the dialog stays open.
                if(singleButtonEntity.getClickListener() != null) {
                    singleButtonEntity.getClickListener().onClick(CommonDialog.this);
                }
            }
        });
    }

    /**
     * Two-button mode: shows the divider and the right button, then wires each entry's text and
     * callback. Neither entry is null-checked here, so build() only calls this when both are
     * non-null.
     */
    private void setButton(final ButtonViewEntity leftButtonEntity,
                           final ButtonViewEntity rightButtonEntity) {
        mLineView.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnLeft.setText(leftButtonEntity.getButtonText());
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftButtonEntity.getClickListener() != null) {
                    leftButtonEntity.getClickListener().onClick(CommonDialog.this);
                }
            }
        });
        mBtnRight.setText(rightButtonEntity.getButtonText());
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightButtonEntity.getClickListener() != null) {
                    rightButtonEntity.getClickListener().onClick(CommonDialog.this);
                }
            }
        });
    }

    /**
     * Three-or-more mode: clears the button container, makes it vertical with wrap-content height,
     * and adds one full-width, 42dp-high TextView per non-null entry. With fewer than three
     * entries or no container it returns without changes.
     */
    private void setMaxButton(final ButtonViewEntity[] buttonViewEntities) {
        if(buttonViewEntities == null || buttonViewEntities.length < 3 || mBtnViewGroup == null) {
            return;
        }
        mBtnViewGroup.removeAllViews();
        mBtnViewGroup.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = mBtnViewGroup.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBtnViewGroup.setLayoutParams(layoutParams);
        for(int i = 0;i < buttonViewEntities.length;i++) {
            final ButtonViewEntity entity = buttonViewEntities[i];
            if(entity == null) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setClickable(true);
            // The first row uses the right-button text colour; every later row uses the
            // left-button colour and is preceded by a 0.29dp divider line.
            if(i == 0) {
                textView.setTextColor(getContext().getResources().getColor(R.color.cashiersdk_common_dialog_rightbtn_text_color));
            } else {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(getContext().getResources().getColor(R.color.cashiersdk_common_dialog_line_color));
                // The divider is added to the container before its layout params are read, because
                // LinearLayout.addView assigns default params and getLayoutParams() returns null
                // until then.
                mBtnViewGroup.addView(lineView);
                ViewGroup.LayoutParams lineLayoutParams = lineView.getLayoutParams();
                lineLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lineLayoutParams.height = DensityUtils.dip2px(getContext(), 0.29f);
                lineView.setLayoutParams(lineLayoutParams);
                textView.setTextColor(getContext().getResources().getColor(R.color.cashiersdk_common_dialog_leftbtn_text_color));
            }
            textView.setText(entity.getButtonText());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(entity.getClickListener() != null) {
                        entity.getClickListener().onClick(CommonDialog.this);
                    }
                }
            });
            // Same order as the divider: the view is added first so that params exist to resize.
            mBtnViewGroup.addView(textView);
            ViewGroup.LayoutParams layoutParams1 = textView.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = DensityUtils.dip2px(getContext(), 42);
            textView.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Collects texts and button entries. Nothing is checked until build(), so setters can be
     * called in any order, and a later call overwrites an earlier one.
     */
    public static class Builder {
        private String mTitleText;
        private String mContentText;
        private ButtonViewEntity mSingleButtonEntity;
        private ButtonViewEntity mLeftButtonEntity;
        private ButtonViewEntity mRightButtonEntity;
        private ButtonViewEntity[] mButtonViewEntities;

        public Builder() {

        }

        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.mContentText = contentText;
            return this;
        }

        public Builder setSingleButtonEntity(ButtonViewEntity entity) {
            this.mSingleButtonEntity = entity;
            return this;
        }

        public Builder setButtonEntity(ButtonViewEntity leftEntity, ButtonViewEntity rightEntity) {
            this.mLeftButtonEntity = leftEntity;
            this.mRightButtonEntity = rightEntity;
            return this;
        }

        /**
         * Routes the entries by count: one goes to single mode, two to the left/right pair, and
         * three or more to the vertical list; null or empty input changes nothing. Example:
         * passing (a, b) has the same effect as setButtonEntity(a, b).
         */
        public Builder setMaxButtonEntities(ButtonViewEntity... buttonViewEntities) {
            if(buttonViewEntities != null && buttonViewEntities.length > 0) {
                if(buttonViewEntities.length == 1) {
                    mSingleButtonEntity = buttonViewEntities[0];
                } else if(buttonViewEntities.length == 2) {
                    mLeftButtonEntity = buttonViewEntities[0];
                    mRightButtonEntity = buttonViewEntities[1];
                } else {
                    mButtonViewEntities = buttonViewEntities;
                }
            }
            return this;
        }

        /**
         * Creates the dialog, sets its text and checks the button setup, then applies every mode
         * whose entries are set.
         */
        public CommonDialog build(Context context) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setDialogContent(mTitleText, mContentText);
            // Rejects a single button combined with a complete left/right pair. Also rejects a
            // setup with no single button, no complete pair and no non-empty list; a list of one
            // or two entries never reaches here because setMaxButtonEntities redistributes it.
            if(mSingleButtonEntity != null
                    && mLeftButtonEntity != null && mRightButtonEntity != null) {
                throw new IllegalArgumentException(Builder.class.getSimpleName()+"CommonDialog button can't support both single & double");
            } else if(mSingleButtonEntity == null
                    && (mLeftButtonEntity == null || mRightButtonEntity == null)
                    && (mButtonViewEntities == null || mButtonViewEntities.length == 0)) {
                throw new IllegalArgumentException(Builder.class.getSimpleName()+"CommonDialog button double mode should set left & right, " +
                        "if you want to use a single button, you can setSingleButtonEntity()");
            }
            if(mSingleButtonEntity != null) {
                dialog.setSingleButton(mSingleButtonEntity);
            }
            if(mLeftButtonEntity != null && mRightButtonEntity != null) {
                dialog.setButton(mLeftButtonEntity, mRightButtonEntity);
            }
            if(mButtonViewEntities != null && mButtonViewEntities.length >= 3) {
                dialog.setMaxButton(mButtonViewEntities);
            }
            return dialog;
        }
    }

    /**
     * Supplies a button's label and its click callback; the callback may be null.
     */
    public static abstract class ButtonViewEntity{
        public abstract String getButtonText();
        public abstract OnButtonClinckListener getClickListener();
    }

    /**
     * Receives the dialog that owns the clicked button, so the handler can dismiss it.
     */
    public interface OnButtonClinckListener {
        void onClick(Dialog dialog);
    }
}
