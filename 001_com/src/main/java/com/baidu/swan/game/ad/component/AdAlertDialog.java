/*
 * Builds and styles a full-screen ad alert dialog that has a title, a scrollable message or a
 * custom view, and up to three buttons. The Builder creates the dialog in its constructor and
 * wraps the window's decor view in a DialogElement, which holds the view references and the
 * pending settings. Builder setters either change views at once or only record values there.
 * create() then applies the cancel flag and listeners, resolves colors and backgrounds in
 * updateDialogUI, and finally runs an optional IDecorate hook; show() calls create() first. Each
 * button click calls onButtonClick, then dismiss, then the caller's listener, and the dialog keeps
 * a link back to its builder so that its own setMessage reaches the message view.
 */
package com.baidu.swan.game.ad.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.baidu.swan.game.ad.R;

public class AdAlertDialog extends Dialog {

    /**
     * Sentinel for "not set", used for DialogElement's resource id fields and also for the title
     * color; since the title color is a plain ARGB int, a color of -1 (opaque white, 0xFFFFFFFF)
     * is treated as unset.
     */
    public static final int INVALIDATE_RES_ID = -1;

    /**
     * Link to the Builder that made this dialog, set in the Builder constructor and again in
     * create(); stays null for a dialog built directly, and then setMessage does nothing.
     */
    private Builder mBuilder;

    /**
     * Every constructor calls init(), so the layout exists as soon as the dialog does; the Builder
     * relies on this to find the views in the decor view right after it constructs the dialog.
     */
    public AdAlertDialog(Context context) {
        super(context);
        init();
    }

    public AdAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
        init();
    }

    public AdAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Only forwards to Dialog.dismiss(); the Builder's click handlers call it after onButtonClick
     * and before the caller's listener, so an override here runs before the listener sees the
     * click.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Inflates the dialog layout and stretches the window to fill the screen, so the visible card
     * size comes from the inner layout (see setDialogLayoutWidth and setDialogLayoutHeight); the
     * null check skips the resize when no window exists.
     */
    public void init() {
        setContentView(R.layout.ng_game_alert_dialog);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Subclass hook that gets the button code (Dialog.BUTTON_POSITIVE, BUTTON_NEGATIVE,
     * BUTTON_NEUTRAL, or the value given to setButtonListener) before the dialog is dismissed and
     * before the listener runs.
     */
    public void onButtonClick(int which) {
        // Do nothing, Let's override it.
    }

    /**
     * Goes through Builder.setMessage(String), which shows the message area and anchors the button
     * panel below it; a null message only makes the area visible.
     */
    public void setMessage(String message) {
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Called as the last step of Builder.create(), after updateDialogUI has set colors and
     * backgrounds, so an implementation can restyle anything through the view references in
     * DialogElement.
     */
    public interface IDecorate {
        /**
         * invoke when end of AlertDialog Builder.create() method
         *
         * @param dialog
         * @param dialogElement
         */
        void decorate(AdAlertDialog dialog, DialogElement dialogElement);
    }

    /**
     * Holds the views found in the decor view plus pending settings (colors, resource ids,
     * listeners, cancel flag) that create() and updateDialogUI read; most Builder setters write
     * here instead of to the dialog itself.
     */
    public static class DialogElement {
        public ViewGroup mRoot;

        public LinearLayout mTitlePanel;
        public LinearLayout mMessageContent;
        public TextView mTitle;
        public TextView mMessage;
        public TextView mPositiveButton;
        public View mDivider3;
        public TextView mNegativeButton;
        public TextView mNeutralButton;
        public View mDivider4;

        public FrameLayout mDialogContent;
        public ImageView mIcon;

        public RelativeLayout mDialogLayout;
        public View mDivider2;

        public AdScrollView mScrollView;

        public LinearLayout mBtnPanelLayout;
        public View mCustomPanel;

        public FrameLayout mDialogRootView;

        public View mNightModeMask;

        /**
         * Both start at the default button text color; updateDialogUI compares the negative one
         * with that default to tell whether a caller picked a color.
         */
        public int mPositiveBtnTextColor;
        public int mNegativeBtnTextColor;
        /**
         * Defaults to cancelable; create() unboxes it both for setCancelable and for the
         * touch-outside decision.
         */
        public Boolean mCancelable = Boolean.TRUE;

        public OnCancelListener mOnCancelListener;
        public OnDismissListener mOnDismissListener;
        public OnKeyListener mOnKeyListener;
        public OnShowListener mOnShowListener;

        public IDecorate mDecorate;
        /**
         * Each starts at INVALIDATE_RES_ID, and updateDialogUI falls back to the built-in color
         * state, drawable or divider color for any still at -1.
         */
        public int mNegativeBtnColorStateRes = -1;
        public int mDialogLayoutBackgroundRes = -1;
        public int mDialogDividerColorRes = -1;
        /**
         * Read only when exactly one button is visible: true gives that button the full-width
         * selector background, false clears its background.
         */
        public boolean mIsShowSingleBtnBackground = true;

        /**
         * Each lookup yields null if the layout lacks that id; the has*Button checks guard against
         * this, but most Builder setters use the views directly.
         */
        public DialogElement(ViewGroup root) {
            mRoot = root;
            mTitlePanel = (LinearLayout) root.findViewById(R.id.title_panel);
            mTitle = (TextView) root.findViewById(R.id.dialog_title);
            mMessage = (TextView) root.findViewById(R.id.dialog_message);
            mMessageContent = (LinearLayout) root.findViewById(R.id.dialog_message_content);
            mPositiveButton = (TextView) root.findViewById(R.id.positive_button);
            mNegativeButton = (TextView) root.findViewById(R.id.negative_button);
            mNeutralButton = (TextView) root.findViewById(R.id.neutral_button);
            mDivider3 = root.findViewById(R.id.divider3);
            mDivider4 = root.findViewById(R.id.divider4);
            mDialogContent = (FrameLayout) root.findViewById(R.id.dialog_custom_content);
            mIcon = (ImageView) root.findViewById(R.id.dialog_icon);
            mDialogLayout = (RelativeLayout) root.findViewById(R.id.searchbox_alert_dialog);
            mDivider2 = root.findViewById(R.id.divider2);
            mScrollView = (AdScrollView) root.findViewById(R.id.message_scrollview);
            mBtnPanelLayout = (LinearLayout) root.findViewById(R.id.btn_panel);
            mCustomPanel = root.findViewById(R.id.dialog_customPanel);
            mDialogRootView = (FrameLayout) root.findViewById(R.id.dialog_root);
            mNightModeMask = root.findViewById(R.id.nightmode_mask);
            // Both button colors start equal to the default so that "still default" can be
            // detected later in updateDialogUI.
            mNegativeBtnTextColor = mPositiveBtnTextColor =
                    mRoot.getResources().getColor(R.color.swan_ad_dialog_btn_text_color);
        }

        /**
         * Caps the message scroll view through AdScrollView.setMaxHeight; both Builder max-height
         * setters end up here.
         */
        public void setMessageMaxHeight(int maxHeight) {
            mScrollView.setMaxHeight(maxHeight);
        }

    }

    /**
     * Creates the dialog at construction and then mutates its views and DialogElement; create()
     * and show() apply the recorded settings and return that same dialog instance each time.
     */
    public static class Builder {
        /**
         * String resource ids for the standard Cancel and OK labels, meant for
         * setNegativeButton(int, ...) and setPositiveButton(int, ...).
         */
        public static final int DIALOG_NEGATIVE_TEXT_CANCEL = R.string.aiapps_dialog_negative_title_cancel;
        public static final int DIALOG_POSITIVE_TEXT_OK = R.string.aiapps_dialog_positive_title_ok;
        protected final AdAlertDialog mDialog;
        protected DialogElement mDialogElement = null;

        private Context mContext;
        /**
         * Pixel height from swan_ad_dialog_btns_height, used every time the button panel's layout
         * params are replaced by setView or setMsgContentParams.
         */
        protected int mBtnHeight;
        /**
         * ARGB title color, not a resource id; stays INVALIDATE_RES_ID until setTitleColor stores
         * a value, and updateDialogUI then uses the default title color.
         */
        private int mTitleColor = INVALIDATE_RES_ID;

        /**
         * Called from the constructor before any other Builder field is assigned; a subclass may
         * override it to return its own dialog type, but its own fields are not yet initialized at
         * that point.
         */
        public AdAlertDialog onCreateDialog(Context context) {
            return new AdAlertDialog(context, R.style.AdNoTitleDialog);
        }

        public Builder(Context context) {
            // The dialog is created first so its window and decor view exist, and it is linked
            // back to this builder before any views are looked up.
            mDialog = onCreateDialog(context);
            mDialog.setBuilder(this);
            mContext = context;
            mBtnHeight = context.getResources().getDimensionPixelSize(R.dimen.swan_ad_dialog_btns_height);
            Window w = mDialog.getWindow();
            // DialogElement is built only when the window is non-null; otherwise mDialogElement
            // stays null.
            if (w != null) {
                ViewGroup root = (ViewGroup) w.getDecorView();
                mDialogElement = new DialogElement(root);
            }
        }

        /**
         * usually create dialog utilize IDecorate#decorate method
         */
        public AdAlertDialog create() {
            mDialog.setCancelable(mDialogElement.mCancelable);
            // A cancelable dialog can still be closed with back but not by a touch outside it; a
            // non-cancelable dialog ignores both.
            if (mDialogElement.mCancelable) {
                mDialog.setCanceledOnTouchOutside(false);
            }
            // These three are applied even when null, which clears any earlier listener, whereas
            // the key listener is only set when present.
            mDialog.setOnCancelListener(mDialogElement.mOnCancelListener);
            mDialog.setOnDismissListener(mDialogElement.mOnDismissListener);
            mDialog.setOnShowListener(mDialogElement.mOnShowListener);
            if (null != mDialogElement.mOnKeyListener) {
                mDialog.setOnKeyListener(mDialogElement.mOnKeyListener);
            }
            // Styling runs before the decorate hook so the hook sees the final state and can
            // override it.
            updateDialogUI();
            if (mDialogElement.mDecorate != null) {
                mDialogElement.mDecorate.decorate(mDialog, mDialogElement);
            }
            // Re-binds this builder so the dialog's setMessage reaches it even if another builder
            // was set on the dialog in between.
            mDialog.setBuilder(this);
            return mDialog;
        }

        public Resources getAlertDialogResources() {
            return mContext.getResources();
        }

        /**
         * The FrameLayout that setView fills; views added here directly do not re-anchor the
         * button panel the way setView does.
         */
        public ViewGroup getCustomContentParent() {
            return mDialogElement.mDialogContent;
        }

        /**
         * The three has* checks report visibility only, so a button hidden by empty text counts as
         * absent even if it had a listener before.
         */
        public boolean hasNegativeButton() {
            return mDialogElement.mNegativeButton != null &&
                    mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE;
        }

        public boolean hasNeutralButton() {
            return mDialogElement.mNeutralButton != null &&
                    mDialogElement.mNeutralButton.getVisibility() == View.VISIBLE;
        }

        public boolean hasPositiveButton() {
            return mDialogElement.mPositiveButton != null &&
                    mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE;
        }

        /**
         * hide the title
         *
         * @param needHide
         * @return
         */
        public Builder hideTitle(boolean needHide) {
            // GONE frees the panel's space instead of leaving a blank gap; setTitle calls this
            // with true for empty text.
            mDialogElement.mTitlePanel.setVisibility(needHide ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * Counts the visible buttons and returns one only when exactly one is visible. For
         * example, with positive and neutral visible the counter reaches 2 and the result is null;
         * with only the negative visible it returns the negative button. updateDialogUI uses this
         * to pick a single-button background.
         */
        public TextView ifOnlyOneBtnGetIt() {
            int counter = 0;
            TextView oneButton = null;
            if (mDialogElement.mPositiveButton != null
                    && mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                counter++;
                oneButton = mDialogElement.mPositiveButton;
            }
            if (mDialogElement.mNegativeButton != null
                    && mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                counter++;
                oneButton = mDialogElement.mNegativeButton;
            }
            if (mDialogElement.mNeutralButton != null
                    && mDialogElement.mNeutralButton.getVisibility() == View.VISIBLE) {
                counter++;
                oneButton = mDialogElement.mNeutralButton;
            }

            if (counter == 1) {
                return oneButton;
            }
            return null;
        }

        /**
         * clears all margins of the custom panel
         *
         * @return
         */
        public Builder clearViewTopMargin() {
            // Requires the custom panel's layout params to be MarginLayoutParams, or the cast
            // throws ClassCastException; the margins change on the existing params object and show
            // up at the next layout pass.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mDialogElement.mCustomPanel
                    .getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            return this;
        }

        public Builder removeCustomPanelMargin(boolean remove) {
            ViewGroup.LayoutParams layoutParams = mDialogElement.mCustomPanel.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // remove true zeroes the top margin, false restores
                // swan_ad_dialog_content_margin_top; left, right and bottom are always set to 0,
                // and nothing happens if the params have no margins.
                int topMargin = remove ? 0 :
                        mContext.getResources().
                        getDimensionPixelSize(R.dimen.swan_ad_dialog_content_margin_top);
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, topMargin, 0, 0);
            }
            return this;
        }

        /**
         * remove padding for the mDialogRootView.
         */
        public Builder removePadding() {
            mDialogElement.mDialogRootView.setPadding(0, 0, 0, 0);
            return this;
        }

        public Builder setBtnsVisible(boolean isVisible) {
            // Hides the whole button panel, including all three buttons and the dividers inside
            // it, without changing each button's own visibility.
            mDialogElement.mBtnPanelLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Wires any view to a button code; returns at once when either argument is null, leaving
         * the view's existing click listener. A click runs onButtonClick, then dismiss, then the
         * listener, the same order as the built-in buttons.
         */
        public void setButtonListener(View btnView, int which,
                                      final DialogInterface.OnClickListener listener) {
            if (btnView == null || listener == null) {
                return;
            }
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onButtonClick(which);
                    mDialog.dismiss();
                    listener.onClick(mDialog, which);
                }
            });
        }

        /**
         * if cancelable, touch outside will be disabled
         *
         * @param cancelable
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            mDialogElement.mCancelable = cancelable;
            return this;
        }

        public Builder setDecorate(IDecorate decorate) {
            mDialogElement.mDecorate = decorate;
            return this;
        }

        public Builder setDialogDividerColorResource(int colorResId) {
            mDialogElement.mDialogDividerColorRes = colorResId;
            return this;
        }

        /**
         * Applied at once and also stored, so that updateDialogUI in create() reapplies this
         * resource rather than the white default.
         */
        public Builder setDialogLayoutBackgroundResource(int colorResId) {
            mDialogElement.mDialogLayoutBackgroundRes = colorResId;
            mDialogElement.mDialogLayout.setBackgroundResource(colorResId);
            return this;
        }

        /**
         * Changes the card's height in pixels (or a LayoutParams constant) and requests a layout;
         * this and setDialogLayoutWidth return void and cannot be chained.
         */
        public void setDialogLayoutHeight(int height) {
            ViewGroup.LayoutParams params = mDialogElement.mDialogLayout.getLayoutParams();
            params.height = height;
            mDialogElement.mDialogLayout.requestLayout();
        }

        public void setDialogLayoutWidth(int width) {
            ViewGroup.LayoutParams params = mDialogElement.mDialogLayout.getLayoutParams();
            params.width = width;
            mDialogElement.mDialogLayout.requestLayout();
        }

        public Builder setDialogRootPadding(int left, int top, int right, int bottom) {
            mDialogElement.mDialogRootView.setPadding(left, top, right, bottom);
            return this;
        }

        public Builder setDividerHeight(int height) {
            // Replaces divider2's layout params entirely, so only the ABOVE btn_panel rule
            // survives, with the given pixel height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            lp.addRule(RelativeLayout.ABOVE, R.id.btn_panel);
            mDialogElement.mDivider2.setLayoutParams(lp);
            return this;
        }

        public Builder setDividerVisible(boolean isVisible) {
            if (isVisible) {
                mDialogElement.mDivider2.setVisibility(View.VISIBLE);
            } else {
                mDialogElement.mDivider2.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setIcon(int resId) {
            mDialogElement.mIcon.setImageResource(resId);
            return this;
        }

        public Builder setMessage(int resId) {
            // Shows the message area, resolves the resource text through the context, and anchors
            // the button panel below the message.
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            mDialogElement.mMessage.setText(mContext.getText(resId));
            setMsgContentParams();
            return this;
        }

        public Builder setMessageHeight(int height) {
            // Sets the scroll view height on its existing params without requesting a layout, so
            // it takes effect at the next layout pass.
            ViewGroup.LayoutParams params = mDialogElement.mScrollView.getLayoutParams();
            params.height = height;
            return this;
        }

        public Builder setMessageMaxHeight(int maxHeight) {
            mDialogElement.setMessageMaxHeight(maxHeight);
            return this;
        }

        public Builder setMessageMaxHeightResId(int maxHeightResId) {
            // Converts the dimension resource to pixels before capping the message height.
            int heightValue = mContext.getResources().getDimensionPixelSize(maxHeightResId);
            mDialogElement.setMessageMaxHeight(heightValue);
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            CharSequence text = mContext.getText(textId);
            return setNegativeButton(text, listener);
        }

        public Builder setNegativeTextColor(int colorResId) {
            // Only records the color; the negative button's text color is applied later by
            // updateDialogUI in create().
            return setNegativeTextColorValue(mContext.getResources().getColor(colorResId));
        }

        public Builder setNegativeTextColor(String colorString) {
            // Passing -1 as resId means no fallback: an empty or unparseable string leaves the
            // color unchanged.
            return setNegativeTextColor(colorString, -1);
        }

        public Builder setNegativeTextColorStateResource(int colorStateResId) {
            // Only used when the negative color still equals the default; see the three-way choice
            // in updateDialogUI.
            mDialogElement.mNegativeBtnColorStateRes = colorStateResId;
            return this;
        }

        public Builder setNegativeTextColorValue(int color) {
            mDialogElement.mNegativeBtnTextColor = color;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            CharSequence text = mContext.getText(textId);
            return setNeutralButton(text, listener);
        }

        public Builder setNightMode(boolean isNightMode) {
            // Shows or hides an overlay mask view; the text and background colors stay the same.
            mDialogElement.mNightModeMask.setVisibility(isNightMode ?
                    View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mDialogElement.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mDialogElement.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            mDialogElement.mOnKeyListener = listener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            mDialogElement.mOnShowListener = listener;
            return this;
        }

        public void setPositiveBtnText(String btnText) {
            // Changes only the text; visibility and click listener stay as they were, so a hidden
            // button stays hidden.
            mDialogElement.mPositiveButton.setText(btnText);
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            // Uses getText so styled text from the string resource is kept.
            CharSequence text = mContext.getText(textId);
            return setPositiveButton(text, listener);
        }

        public void setPositiveEnable(boolean enable) {
            // A disabled positive button does not respond to clicks, so its listener and the
            // dismiss do not run.
            mDialogElement.mPositiveButton.setEnabled(enable);
        }

        public Builder setPositiveTextColor(int colorResId) {
            return setPositiveTextColorValue(getAlertDialogResources().getColor(colorResId));
        }

        public Builder setPositiveTextColor(String colorString) {
            return setPositiveTextColor(colorString, -1);
        }

        public Builder setPositiveTextColorValue(int color) {
            // Unlike the negative color, this is applied to the button at once as well as stored,
            // and updateDialogUI applies the stored value again.
            mDialogElement.mPositiveBtnTextColor = color;
            mDialogElement.mPositiveButton.setTextColor(color);
            return this;
        }

        public Builder setSingleBtnBackgroundVisible(boolean visible) {
            // Recorded for updateDialogUI; has no effect unless exactly one button is visible at
            // create() time.
            mDialogElement.mIsShowSingleBtnBackground = visible;
            return this;
        }

        public Builder setTitle(int textId) {
            mDialogElement.mTitle.setText(mContext.getText(textId));
            return this;
        }

        public Builder setTitle(CharSequence text) {
            // Null or empty text hides the title panel; non-empty text sets the title but does not
            // show a panel hidden earlier.
            if (!TextUtils.isEmpty(text)) {
                mDialogElement.mTitle.setText(text);
            } else {
                hideTitle(true);
            }
            return this;
        }

        public Builder setTitleColor(int color) {
            // Takes an ARGB color; it is applied at once and stored so updateDialogUI keeps it
            // instead of the default title color.
            if (color != INVALIDATE_RES_ID) {
                mTitleColor = color;
                mDialogElement.mTitle.setTextColor(color);
            }
            return this;
        }

        public Builder setView(View view) {
            // Replaces any earlier custom view and moves the button panel below the custom panel
            // at mBtnHeight; whichever of setView or setMessage runs last decides what the panel
            // sits under.
            mDialogElement.mDialogContent.removeAllViews();
            mDialogElement.mDialogContent.addView(view);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
            lp.addRule(RelativeLayout.BELOW, R.id.dialog_customPanel);
            mDialogElement.mBtnPanelLayout.setLayoutParams(lp);
            return this;
        }

        @Deprecated
        public AdAlertDialog show(boolean systemDialog) {
            return show();
        }

        /**
         * when true, show() uses the window type TYPE_SYSTEM_ALERT
         */
        private boolean mSystemDialog = false;

        public Builder setIcon(Drawable icon) {
            mDialogElement.mIcon.setImageDrawable(icon);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            // Empty or null text hides the negative button. divider3 separates positive and
            // negative, so it is visible only when both are. setPositiveButton does the mirror
            // check, so either call order gives the right divider; for example, positive "OK"
            // followed by negative "" hides both the negative button and divider3.
            if (TextUtils.isEmpty(text)) {// hide the button
                mDialogElement.mNegativeButton.setVisibility(View.GONE);
                if (mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                    mDialogElement.mDivider3.setVisibility(View.GONE);
                }
                return this;
            }
            mDialogElement.mNegativeButton.setVisibility(View.VISIBLE);
            if (mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                mDialogElement.mDivider3.setVisibility(View.VISIBLE);
            }
            mDialogElement.mNegativeButton.setText(text);
            // Each call replaces the click listener; with a null listener a click still runs
            // onButtonClick and dismisses the dialog.
            mDialogElement.mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onButtonClick(Dialog.BUTTON_NEGATIVE);
                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, Dialog.BUTTON_NEGATIVE);
                    }
                }
            });
            return this;
        }

        public Builder setNegativeTextColor(String colorString, int resId) {
            // The string is tried first: "#FF0000" parses and is stored, while a string like
            // "notacolor" makes parseColor throw, which is caught, and resId is then used if it is
            // positive. An empty string skips parsing.
            boolean setColorSuccess = false;
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    setNegativeTextColorValue(Color.parseColor(colorString));
                    setColorSuccess = true;
                } catch (IllegalArgumentException exception) {
                    // do nothing
                }
            }
            if (!setColorSuccess && resId > 0) {
                setNegativeTextColor(resId);
            }
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            // There is no empty-text check, so the neutral button is always shown; divider4 is
            // shown only if the positive button is already visible, so calling this before
            // setPositiveButton leaves divider4 as the layout had it.
            mDialogElement.mNeutralButton.setVisibility(View.VISIBLE);
            if (mDialogElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                mDialogElement.mDivider4.setVisibility(View.VISIBLE);
            }
            mDialogElement.mNeutralButton.setText(text);
            mDialogElement.mNeutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onButtonClick(Dialog.BUTTON_NEUTRAL);
                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, Dialog.BUTTON_NEUTRAL);
                    }
                }
            });
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            // Mirror of setNegativeButton: empty or null text hides the positive button, and
            // divider3 is kept only while both buttons are visible.
            if (TextUtils.isEmpty(text)) {// hide button
                mDialogElement.mPositiveButton.setVisibility(View.GONE);
                if (mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                    mDialogElement.mDivider3.setVisibility(View.GONE);
                }
                return this;
            }
            mDialogElement.mPositiveButton.setVisibility(View.VISIBLE);
            if (mDialogElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                mDialogElement.mDivider3.setVisibility(View.VISIBLE);
            }
            mDialogElement.mPositiveButton.setText(text);
            mDialogElement.mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onButtonClick(Dialog.BUTTON_POSITIVE);
                    mDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(mDialog, Dialog.BUTTON_POSITIVE);
                    }
                }
            });
            return this;
        }

        public Builder setPositiveTextColor(String colorString, int resId) {
            // Same fallback order as setNegativeTextColor(String, int), except that the parsed
            // color is applied to the button at once.
            boolean setColorSuccess = false;
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    setPositiveTextColorValue(Color.parseColor(colorString));
                    setColorSuccess = true;
                } catch (IllegalArgumentException exception) {
                    // do nothing
                }
            }
            if (!setColorSuccess && resId > 0) {
                setPositiveTextColor(resId);
            }
            return this;
        }

        public Builder setMessage(CharSequence text) {
            // The message area is made visible even for null text, but then the text and the
            // button panel anchoring stay as they were.
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            if (text != null) {
                mDialogElement.mMessage.setText(text);
                setMsgContentParams();
            }
            return this;
        }

        public Builder setView(View view, int left, int top, int right, int bottom) {
            mDialogElement.mDialogContent.removeAllViews();
            mDialogElement.mDialogContent.addView(view);
            // Same as setView(View), plus padding on the content frame around the new view.
            mDialogElement.mDialogContent.setPadding(left, top, right, bottom);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
            lp.addRule(RelativeLayout.BELOW, R.id.dialog_customPanel);
            mDialogElement.mBtnPanelLayout.setLayoutParams(lp);
            return this;
        }

        private void setMsgContentParams() {
            // Replaces the button panel's params, which fixes its height to mBtnHeight and drops
            // any earlier rule such as BELOW dialog_customPanel from setView.
            RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
            mlp.addRule(RelativeLayout.BELOW, R.id.dialog_message_content);
            mDialogElement.mBtnPanelLayout.setLayoutParams(mlp);
        }

        public Builder setMessage(String text) {
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            if (text != null) {
                mDialogElement.mMessage.setText(text);
                setMsgContentParams();
            }
            return this;
        }

        public Builder setMessage(Spanned text) {
            if (mDialogElement.mMessageContent.getVisibility() != View.VISIBLE) {
                mDialogElement.mMessageContent.setVisibility(View.VISIBLE);
            }
            if (text != null) {
                // LinkMovementMethod makes ClickableSpans in the text respond to taps; without it,
                // links would show but do nothing.
                mDialogElement.mMessage.setMovementMethod(LinkMovementMethod.getInstance());
                mDialogElement.mMessage.setText(text);
                setMsgContentParams();
            }
            return this;
        }

        public Builder setSystemDialog(boolean isSystem) {
            mSystemDialog = isSystem;
            return this;
        }

        public AdAlertDialog show() {
            // The window type is changed after create() and before show() so the window is added
            // with that type.
            AdAlertDialog dialog = create();
            if (mSystemDialog && dialog.getWindow() != null) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // BadTokenException (the window token is no longer valid) is swallowed, and the dialog
            // is still returned even though it was never shown.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // do nothing here
            }
            return dialog;
        }

        private void updateDialogUI() {
            // The defaults are read from resources on each call; the normal and highlight colors
            // come from the same color resource.
            final int defaultTitleColor = getAlertDialogResources().
                    getColor(R.color.swan_ad_dialog_title_text_color);
            final int defaultNormalColor =
                    getAlertDialogResources().getColor(R.color.swan_ad_dialog_btn_text_color);
            final int defaultHighLightColor =
                    getAlertDialogResources().getColor(R.color.swan_ad_dialog_btn_text_color);
            final int defaultMsgColor =
                    getAlertDialogResources().getColor(R.color.swan_ad_box_dialog_message_text_color);
            int defaultDividerLineColor = getAlertDialogResources()
                    .getColor(R.color.swan_ad_dialog_gray);
            // Falls back to the white background drawable when no background resource was set.
            mDialogElement.mDialogLayout.setBackground(getAlertDialogResources().
                                getDrawable(mDialogElement.mDialogLayoutBackgroundRes == INVALIDATE_RES_ID ?
                    R.drawable.swan_ad_dialog_bg_white : mDialogElement.mDialogLayoutBackgroundRes));

            // Uses the stored title color unless it is still the sentinel.
            mDialogElement.mTitle.setTextColor(mTitleColor != INVALIDATE_RES_ID ? mTitleColor : defaultTitleColor);
            mDialogElement.mMessage.setTextColor(defaultMsgColor);

            // The positive button ends up with mPositiveBtnTextColor, which is the default button
            // color unless a setter changed it.
            mDialogElement.mPositiveButton.setTextColor(mDialogElement.mPositiveBtnTextColor ==
                    defaultHighLightColor ? defaultHighLightColor : mDialogElement.mPositiveBtnTextColor);
            // Three-way choice: an explicit color wins, then a color state list, then the default.
            // For example, after setNegativeTextColorValue(red) the button is red even if a state
            // resource is set; with only a state resource it gets that list. A color equal to the
            // default counts as not set.
            if (mDialogElement.mNegativeBtnTextColor != defaultNormalColor) {
                mDialogElement.mNegativeButton.setTextColor(mDialogElement.mNegativeBtnTextColor);
            } else if (mDialogElement.mNegativeBtnColorStateRes != INVALIDATE_RES_ID) {
                mDialogElement.mNegativeButton.setTextColor(AppCompatResources.
                        getColorStateList(mContext,
                                mDialogElement.mNegativeBtnColorStateRes));
            } else {
                mDialogElement.mNegativeButton.setTextColor(defaultNormalColor);
            }
            mDialogElement.mNeutralButton.setTextColor(defaultNormalColor);

            // One divider color, from the override resource if set, is applied to all three
            // dividers.
            if (mDialogElement.mDialogDividerColorRes != INVALIDATE_RES_ID) {
                defaultDividerLineColor = getAlertDialogResources()
                        .getColor(mDialogElement.mDialogDividerColorRes);
            }
            mDialogElement.mDivider2.setBackgroundColor(defaultDividerLineColor);
            mDialogElement.mDivider3.setBackgroundColor(defaultDividerLineColor);
            mDialogElement.mDivider4.setBackgroundColor(defaultDividerLineColor);

            // Position selectors: positive gets the right one, negative the left, neutral the
            // full-width one.
            mDialogElement.mPositiveButton.setBackground(getAlertDialogResources().
                    getDrawable(R.drawable.swan_ad_alertdialog_button_day_bg_right_selector));
            mDialogElement.mNegativeButton.setBackground(getAlertDialogResources().
                    getDrawable(R.drawable.swan_ad_alertdialog_button_day_bg_left_selector));
            mDialogElement.mNeutralButton.setBackground(getAlertDialogResources().
                    getDrawable(R.drawable.swan_ad_alertdialog_button_day_bg_all_selector));

            TextView oneButton;
            // Runs after the position backgrounds so the only visible button's background is
            // replaced; visibility is read now, so buttons shown or hidden after create() are not
            // restyled.
            if ((oneButton = ifOnlyOneBtnGetIt()) != null) {
                oneButton.setBackground(mDialogElement.mIsShowSingleBtnBackground ?
                        getAlertDialogResources().getDrawable(R.drawable.swan_ad_alertdialog_button_day_bg_all_selector)
                        : null);
            }
        }

    }
}
