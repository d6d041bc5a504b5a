/*
 * Builds a modal message dialog entirely in code: a dimmed full-screen backdrop with a centred
 * 260x130 dp rounded white card that holds a message area, a divider and a bottom row of up to two
 * buttons. Builder collects the message and the button texts and listeners. The private
 * constructor builds the whole view tree at once, first the card and message through initCmnView,
 * then the button row through initView. The Android Dialog window is only created on the first
 * show(Activity) and is reused after that. Button taps reach the caller's OnClickListener with the
 * dialog, the tapped view and a coordinate array.
 */
package com.ixtavio.cmn.module.ui.dialog.creative;

import app.core.DisplayCutoutHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.cmn.utils.KeyguardUtils;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;

/**
 * 带文字内容和确定/取消按钮的弹窗
 */
public class TextDialog {
  private static final String TAG = "BaseDialogCreative";

  /**
   * Alpha given to the black backdrop image, so 60% of the underlying activity's brightness is
   * dimmed.
   */
  private static final float AD_RL_BG_ALPHA = 0.6F;

  private static final String TEXT_COMMIT = "确定";

  private static final float BORDER_RADIUS = 14.0F;

  private static final String LINE_IV_COLOR = "#cdd2d4";

  /**
   * Card size in dp, converted to pixels with WinMgrTool.dip2px. The children fill it exactly: 91
   * dp message plus 1 dp divider plus 38 dp button row equals 130 dp.
   */
  private static final int DIALOG_RL_WIDTH_IN_DP = 260;
  private static final int DIALOG_RL_HEIGHT_IN_DP = 130;

  private static final int HORIZONTAL_LINE_IV_WIDTH_IN_DP = DIALOG_RL_WIDTH_IN_DP;
  private static final int HORIZONTAL_LINE_IV_HEIGHT_IN_DP = 1;

  private static final int VERTICAL_LINE_IV_WIDTH_IN_DP = 1;
  private static final int VERTICAL_LINE_IV_HEIGHT_IN_DP = 38;

  private static final int TOP_TV_WIDTH_IN_DP = DIALOG_RL_WIDTH_IN_DP;
  private static final int TOP_TV_HEIGHT_IN_DP = 91;
  /**
   * View id that addHorizontalLineIV anchors to with a BELOW rule, so it must stay unique among
   * the card's children.
   */
  private static final int TOP_TV_ID = 1;
  private static final float TOP_TV_TEXT_SIZE_IN_SP = 16F;
  private static final String TOP_TV_TEXT_COLOR = "#2f2f2f";
  private static final int TOP_TV_MAX_LINES = 2;

  private static final float CONFIRM_CANCEL_TV_TEXT_SIZE_IN_SP = 13F;

  private static final int BOTTOM_TV_HEIGHT_IN_DP = 38;

  private static final int BOTTOM_NORMAL_CONFIRM_TV_WIDTH_IN_DP = (DIALOG_RL_WIDTH_IN_DP - 2) / 2;
  private static final String CONFIRM_TV_TEXT_COLOR = "#767575";

  /**
   * Full card width, used for the bottom button row, which then splits this width by weight.
   */
  private static final int BOTTOM_ERROR_CONFIRM_TV_WIDTH_IN_DP = DIALOG_RL_WIDTH_IN_DP;

  private static final int BOTTOM_NORMAL_CANCEL_TV_WIDTH_IN_DP = (DIALOG_RL_WIDTH_IN_DP - 2) / 2;
  private static final String CANCEL_TV_TEXT_COLOR = "#d95955";

  /**
   * Stays null until the first show call, so isShown and close are no-ops before then.
   */
  private Dialog mDialog;
  private RelativeLayout mDialogRootView;
  private RelativeLayout mDialogRL;
  private ImageView mHorizontalLineIV;
  private TextView mTopTV;
  private LinearLayout mBottomLayout;

  private static final int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;

  /**
   * Only a positive button is configured, so the negative listener is null and initView hides the
   * cancel button and the divider, leaving the confirm button across the full row.
   */
  public static final TextDialog createCommitDialog(Context context, String text,
      OnClickListener commitListener) {
    return new TextDialog.Builder(context)
        .setContent(text)
        .setPositiveText(TEXT_COMMIT, commitListener)
        .build();
  }

  public static class Builder {
    private Context context;
    private CharSequence contentText;

    private CharSequence negativeText;

    private OnClickListener negativeListener;

    private CharSequence positiveText;

    private OnClickListener positiveListener;


    public Builder(Context context) {
      this.context = context;
    }

    public Builder setContent(CharSequence contentText) {
      this.contentText = contentText;
      return this;
    }

    public Builder setNegativeText(CharSequence negativeText, OnClickListener negativeListener) {
      this.negativeText = negativeText;
      this.negativeListener = negativeListener;
      return this;
    }

    public Builder setPositiveText(CharSequence positiveText, OnClickListener positiveListener) {
      this.positiveText = positiveText;
      this.positiveListener = positiveListener;
      return this;
    }

    /**
     * Each call constructs a new TextDialog with its own view tree; the builder's fields are read
     * only during that construction.
     */
    public TextDialog build() {
      return new TextDialog(this);
    }
  }

  private TextDialog(Builder builder) {
    // initCmnView must run first, because initView adds the button row into mDialogRL, which
    // initCmnView creates.
    initCmnView(builder);
    initView(builder);
  }

  private void initCmnView(final Builder builder) {

    /*
     * 根布局
     */
    mDialogRootView = new RelativeLayout(builder.context);
    mDialogRootView.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

    // Added before the card, so the backdrop sits beneath it in drawing order.
    addBlackBG(builder);

    mDialogRL = new RelativeLayout(builder.context);
    // The rounded white background is the card's first child, so the text, divider and buttons
    // draw over it.
    addWhiteBG(builder);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // On API 29 and above this stops the system's force-dark pass from recolouring the
      // hard-coded white card and text colours.
      mDialogRL.setForceDarkAllowed(false);
    }

    mTopTV = new TextView(builder.context);
    mTopTV.setId(TOP_TV_ID);
    mTopTV.setGravity(Gravity.CENTER);
    // Messages longer than two lines are cut and end with an ellipsis.
    mTopTV.setMaxLines(TOP_TV_MAX_LINES);
    mTopTV.setEllipsize(TextUtils.TruncateAt.END);
    mTopTV.setTextColor(Color.parseColor(TOP_TV_TEXT_COLOR));
    mTopTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOP_TV_TEXT_SIZE_IN_SP);
    mTopTV.setText(builder.contentText);
    addTopTV(builder);

    mHorizontalLineIV = new ImageView(builder.context);
    mHorizontalLineIV.setScaleType(ImageView.ScaleType.FIT_XY);
    mHorizontalLineIV.setImageDrawable(new ColorDrawable(Color.parseColor(LINE_IV_COLOR)));
    addHorizontalLineIV(builder);

    addDialogRL(builder);
  }

  public void initView(final Builder builder) {
    mBottomLayout = new LinearLayout(builder.context);
    mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
    // A width of 1 with weight 1 lets LinearLayout share the leftover width equally between the
    // visible buttons. If one button is GONE, the other takes the whole row minus nothing.
    LinearLayout.LayoutParams commonLp = new LinearLayout.LayoutParams(1, MATCH_PARENT);
    commonLp.weight = 1;

    TextView confirmTV = new TextView(builder.context);
    confirmTV.setGravity(Gravity.CENTER);
    confirmTV.setSingleLine();
    confirmTV.setEllipsize(TextUtils.TruncateAt.END);
    confirmTV.setTextColor(Color.parseColor(CONFIRM_TV_TEXT_COLOR));
    confirmTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CONFIRM_CANCEL_TV_TEXT_SIZE_IN_SP);
    confirmTV.setText(builder.positiveText);
    // Copied to a final local for the anonymous listener. A null listener is checked at tap time,
    // so a tap then does nothing.
    final OnClickListener positiveListener = builder.positiveListener;
    OnCoordinateClickListener
        .setOnCoordinateClickListener(confirmTV, new OnCoordinateClickListener() {
          @Override
          public void onClick(View v, int[] coordinate) {
            if (null != positiveListener) {
              positiveListener.onClick(TextDialog.this, v, coordinate);
            }
          }
        });
    mBottomLayout.addView(confirmTV, commonLp);

    // The vertical divider is a plain view coloured through its background, 1 dp wide and as tall
    // as the row.
    View middleView = new TextView(builder.context);
    middleView.setBackgroundColor(Color.parseColor(LINE_IV_COLOR));
    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
        WinMgrTool.dip2px(builder.context, VERTICAL_LINE_IV_WIDTH_IN_DP),
        MATCH_PARENT);
    mBottomLayout.addView(middleView, lineLp);

    TextView cancelTV = new TextView(builder.context);
    cancelTV.setGravity(Gravity.CENTER);
    cancelTV.setSingleLine();
    cancelTV.setEllipsize(TextUtils.TruncateAt.END);
    cancelTV.setTextColor(Color.parseColor(CANCEL_TV_TEXT_COLOR));
    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CONFIRM_CANCEL_TV_TEXT_SIZE_IN_SP);
    cancelTV.setText(builder.negativeText);
    final OnClickListener negativeListener = builder.negativeListener;
    OnCoordinateClickListener
        .setOnCoordinateClickListener(cancelTV, new OnCoordinateClickListener() {
          @Override
          public void onClick(View v, int[] coordinate) {
            if (null != negativeListener) {
              negativeListener.onClick(TextDialog.this, v, coordinate);
            }
          }
        });
    mBottomLayout.addView(cancelTV, commonLp);

    // Visibility follows the listeners, not the texts. A button with text but no listener is
    // hidden, and a listener with null text shows an empty button. If both listeners are null, the
    // row stays empty.
    if (null == negativeListener) {
      cancelTV.setVisibility(View.GONE);
      middleView.setVisibility(View.GONE);
    }
    if (null == positiveListener) {
      confirmTV.setVisibility(View.GONE);
      middleView.setVisibility(View.GONE);
    }

    addBottomTV(builder);
  }

  private void addBlackBG(final Builder builder) {
    ImageView blackBGIV = new ImageView(builder.context);
    blackBGIV.setImageDrawable(new ColorDrawable(Color.BLACK));
    blackBGIV.setAlpha(AD_RL_BG_ALPHA);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    mDialogRootView.addView(blackBGIV, lp);
  }

  private void addWhiteBG(final Builder builder) {
    ImageView whiteBGIV = new NormalRoundImageView(builder.context, BORDER_RADIUS);
    whiteBGIV.setImageDrawable(new ColorDrawable(Color.WHITE));
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    mDialogRL.addView(whiteBGIV, lp);
  }

  private void addTopTV(final Builder builder) {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        WinMgrTool.dip2px(builder.context, TOP_TV_WIDTH_IN_DP),
        WinMgrTool.dip2px(builder.context, TOP_TV_HEIGHT_IN_DP));
    // The message area takes the top 91 dp of the card.
    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    mDialogRL.addView(mTopTV, lp);
  }

  private void addHorizontalLineIV(final Builder builder) {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        WinMgrTool.dip2px(builder.context, HORIZONTAL_LINE_IV_WIDTH_IN_DP),
        WinMgrTool.dip2px(builder.context, HORIZONTAL_LINE_IV_HEIGHT_IN_DP));
    // Places the 1 dp divider directly under the message area, at 91 dp from the top.
    lp.addRule(RelativeLayout.BELOW, TOP_TV_ID);
    mDialogRL.addView(mHorizontalLineIV, lp);
  }

  private void addBottomTV(final Builder builder) {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        WinMgrTool.dip2px(builder.context, BOTTOM_ERROR_CONFIRM_TV_WIDTH_IN_DP),
        WinMgrTool.dip2px(builder.context, BOTTOM_TV_HEIGHT_IN_DP));
    // The 38 dp row sits at the bottom, starting at 92 dp, just below the divider.
    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mDialogRL.addView(mBottomLayout, lp);
  }

  private void addDialogRL(final Builder builder) {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        WinMgrTool.dip2px(builder.context, DIALOG_RL_WIDTH_IN_DP),
        WinMgrTool.dip2px(builder.context, DIALOG_RL_HEIGHT_IN_DP));
    // Centres the card in the full-screen root, so the backdrop shows around it on all sides.
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    mDialogRootView.addView(mDialogRL, lp);
  }

  public void show(Activity activity) {
    // The window is built once. Later calls reuse it, even when a different activity is passed.
    if (null == mDialog) {
      final int theme;
      // Uses the fullscreen translucent theme only when the activity is fullscreen, so the dialog
      // window matches the activity's status bar state.
      if (WinMgrTool.isActivityFullScreen(activity)) {
        theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
      } else {
        theme = android.R.style.Theme_Translucent_NoTitleBar;
      }
      mDialog = new Dialog(activity, theme);

      // Neither the back key nor a touch outside the card dismisses the dialog; it closes only
      // through close or the caller's listeners.
      mDialog.setCancelable(false);
      mDialog.setCanceledOnTouchOutside(false);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // On API 28 and above, short-edges mode lets the window extend into a display cutout, so
        // the dimmed backdrop can cover that area as well.
        DisplayCutoutHelper.setLayoutInDisplayCutoutMode(layoutParams,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        mDialog.getWindow().setAttributes(layoutParams);
      }
      KeyguardUtils.addWindowFlagOnLockScreenIfNeed(activity.getApplicationContext(), mDialog.getWindow() );

      // Set only inside the null check, because mDialogRootView can have just one parent window.
      mDialog.setContentView(mDialogRootView);
    }
    // Skips show when the window is already visible, so repeated calls are harmless.
    if (!mDialog.isShowing()) {
      mDialog.show();
    }
  }

  /***
   * 关闭
   */
  public void close() {
    if (null != mDialog) {
      // cancel dismisses the window but keeps mDialog and its views, so a later show redisplays
      // the same dialog without rebuilding it.
      mDialog.cancel();
    }
  }

  public boolean isShown() {
    // False before the first show and after close.
    return mDialog != null && mDialog.isShowing();
  }

  public interface OnClickListener {
    /**
     * coordinate is the array passed along by the OnCoordinateClickListener registered on the
     * tapped button.
     */
    void onClick(TextDialog dialog, View v, int[] coordinate);
  }

  public void setMsg(CharSequence text) {
    // Null or empty text is ignored and the current message stays. Any other text replaces it,
    // even while the dialog is showing.
    if (!TextUtils.isEmpty(text)) {
      mTopTV.setText(text);
    }
  }
}
