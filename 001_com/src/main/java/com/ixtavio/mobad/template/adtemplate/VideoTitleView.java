/*
 * Builds a video overlay header with two parts that both start hidden. At the top left is a pill
 * holding a tip label, a 1px divider and an action label; at the top right is a round close
 * button. show decides which pieces of the pill appear from a type code and a text, and showClose
 * reveals the close button. A click on the action label goes to the listener's onVIPClick, a click
 * on the close button goes to onCloseClick, and intercepted mock events on the label go to
 * onMockEventIntercepted. Each handler reads mListener when the event arrives, so events before
 * setListener are dropped.
 */
package com.ixtavio.mobad.template.adtemplate;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;

public class VideoTitleView extends BaseRelativeLayout {
    /**
     * Horizontal padding in dp of the left pill, applied on both sides.
     */
    private static final int TIPS_LAYOUT_PADDING_LEFT = 4;
    private static final int TIPS_PADDING_LEFT = 10;
    /**
     * Vertical padding in dp of both labels, also used as the divider's top and bottom margins so
     * the divider is shorter than the labels.
     */
    private static final int TIPS_PADDING_TOP = 6;
    private static final int TIPS_SIZE_DP = 13;
    /**
     * Side in dp of the square close icon view.
     */
    private static final int CLOSE_HEIGHT_DP = 32;



    /**
     * All of these are created by initView, which every constructor calls, so they are never null
     * after construction.
     */
    private TextView mTipsTxt;
    private View mLeftSplit;
    private BaseLinearLayout mLeftLayout;
    private BaseLinearLayout mRightLayout;
    /**
     * A BaseTextView rather than a plain TextView because initView gives it an InterceptListener.
     */
    private BaseTextView mVIPTxt;

    private IAdTemplate.ActionListener mListener;


    public VideoTitleView(Context context) {
        super(context);
        initView();
    }

    public VideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        BaseLinearLayout linearLayout = new BaseLinearLayout(getContext());
        linearLayout.setPadding(WinMgrTool.dip2px(getContext(),TIPS_LAYOUT_PADDING_LEFT),0,
                WinMgrTool.dip2px(getContext(),TIPS_LAYOUT_PADDING_LEFT),0);
        // This single wrap-content params object is shared by the tip and action labels. Assigning
        // a new object to the variable later does not affect those two children.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTipsTxt = new TextView(getContext());
        mTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        mTipsTxt.setTextColor(Color.WHITE);
        mTipsTxt.setPadding(WinMgrTool.dip2px(getContext(),TIPS_PADDING_LEFT), WinMgrTool.dip2px(getContext(),TIPS_PADDING_TOP),
                WinMgrTool.dip2px(getContext(),TIPS_PADDING_LEFT), WinMgrTool.dip2px(getContext(),TIPS_PADDING_TOP));
        linearLayout.addView(mTipsTxt, layoutParams);

        mLeftSplit = new TextView(getContext());
        mLeftSplit.setBackgroundColor(Color.WHITE);
        // Width is 1 raw pixel, not converted from dp, with the height matching the pill minus the
        // 6dp margins.
        LinearLayout.LayoutParams leftSpiltParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        leftSpiltParam.setMargins(0, WinMgrTool.dip2px(getContext(),TIPS_PADDING_TOP), 0, WinMgrTool.dip2px(getContext(),TIPS_PADDING_TOP));
        linearLayout.addView(mLeftSplit, leftSpiltParam);

        mVIPTxt = new BaseTextView(getContext());
        mVIPTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        mVIPTxt.setTextColor(0xffffbb0e);
        mVIPTxt.setPadding(WinMgrTool.dip2px(getContext(),TIPS_PADDING_LEFT), WinMgrTool.dip2px(getContext(),TIPS_PADDING_TOP),
                WinMgrTool.dip2px(getContext(),TIPS_PADDING_LEFT), WinMgrTool.dip2px(getContext(),TIPS_PADDING_TOP));
        linearLayout.addView(mVIPTxt, layoutParams);
        // Registered as both touch and click listener on the action label and forwarded as
        // onVIPClick with the coordinate data.
        final OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {

            @Override
            public void onClick(View view, int[] clickCoordinateData) {
                if(mListener != null){
                    mListener.onVIPClick(view,clickCoordinateData);
                }
            }
        };
        mVIPTxt.setOnClickListener(clickListener);
        mVIPTxt.setOnTouchListener(clickListener);
        // Logs the intercepted mock event and passes the view, click source and flag on unchanged
        // when a listener is set.
        mVIPTxt.setInterceptListener(new InterceptListener() {
            @Override
            public void onMockEventIntercepted(View view, int clickSource,boolean effectiveMockEvent) {
                LogTool.i("VideoTitleView", "onMockEventIntercepted->clickMockEvent:" + clickSource  + ";disAllowClick:" + effectiveMockEvent
                        + ";view:" + view.getClass().getName());
                if(mListener != null){
                    mListener.onMockEventIntercepted(view, clickSource, effectiveMockEvent);
                }
            }
        });

        // The pill stays hidden until show is called with a non-zero type or a non-empty text.
        linearLayout.setVisibility(GONE);
        mLeftLayout = linearLayout;
        RelativeLayout.LayoutParams linearLayoutLparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutLparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        linearLayoutLparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearLayout.setBackgroundResource(R.drawable.opos_mobad_drawable_rectangle_btn_background);
        addView(linearLayout, linearLayoutLparams);

        mRightLayout = new BaseLinearLayout(getContext());
        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setScaleType(ImageView.ScaleType.CENTER);
        closeImageView.setImageResource(R.drawable.opos_mobad_drawable_close);
        // A new params object sizes the close icon at 32 x 32dp; its ScaleType CENTER keeps the
        // drawable at its own size, centered.
        layoutParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(getContext(),CLOSE_HEIGHT_DP),WinMgrTool.dip2px(getContext(),CLOSE_HEIGHT_DP));
        mRightLayout.addView(closeImageView, layoutParams);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightLayout.setBackgroundResource(R.drawable.opos_mobad_drawable_circlr_btn);
        // Handles both touch and click on the whole right container rather than on the icon, and
        // forwards them as onCloseClick.
        final OnCoordinateClickListener closeClickListener = new OnCoordinateClickListener() {

            @Override
            public void onClick(View view, int[] clickCoordinateData) {
                if(mListener != null){
                    mListener.onCloseClick(view, clickCoordinateData);
                }
            }
        };
        mRightLayout.setOnTouchListener(closeClickListener);
        mRightLayout.setOnClickListener(closeClickListener);
        addView(mRightLayout, lparams);
        mRightLayout.setVisibility(GONE);
    }

    /**
     * Type 0 with empty text hides the pill. Otherwise the tip shows when text is non-empty, type
     * 1 or 2 shows the action label with its fixed text, and the divider shows only when both are
     * present. For example, show(2, "abc") shows tip, divider and label; show(1, "") shows the
     * label only; show(0, "abc") shows the tip only.
     */
    public void show(int showType, String text) {
        if (showType == 0 && TextUtils.isEmpty(text)) {
            mLeftLayout.setVisibility(GONE);
        } else {
            mLeftLayout.setVisibility(VISIBLE);
            mTipsTxt.setText(text);
            mLeftSplit.setVisibility(VISIBLE);
            // Hides the divider whenever there is no tip text, even if an action label follows.
            if(TextUtils.isEmpty(text)) {
                mTipsTxt.setVisibility(GONE);
                mLeftSplit.setVisibility(GONE);
            } else {
                mTipsTxt.setVisibility(VISIBLE);
            }
            if (showType == 1) {
                mVIPTxt.setText("跳过广告");
                mVIPTxt.setVisibility(VISIBLE);
            } else if (showType == 2) {
                mVIPTxt.setText("VIP免广告");
                mVIPTxt.setVisibility(VISIBLE);
            } else {
                mVIPTxt.setVisibility(GONE);
                mLeftSplit.setVisibility(GONE);
            }
        }
    }

    /**
     * Only shows the close button; this class has no call that hides it again.
     */
    public void showClose(){
        mRightLayout.setVisibility(VISIBLE);
    }

    public void setListener(IAdTemplate.ActionListener listener){
        mListener = listener;
    }
}
