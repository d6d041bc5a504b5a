/*
 * Builds a single centred row of small labels for an app's info: three clickable text labels, then
 * the version and developer labels, with a thin coloured bar before each label after the first.
 * Construction builds the whole row once, and each constructor stores its colours before it calls
 * initView. After that, render or renderSpecial fills in the version and developer text. Clicks on
 * the three fixed labels go to whichever IAdTemplate.ActionListener is set when the click happens.
 */
package com.ixtavio.mobad.template.adtemplate;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.core.R;

public class AppInfoView2 extends BaseRelativeLayout{
    private static final int LINE_HEIGHT_IN_DP = 14;
    private static final float SPLIT_WIDTH_IN_DP = 0.66f;
    private static final int TEXT_SIZE_DP = 10;
    private static final int SPLIT_HIGHT_IN_DP = 8;
    private static final float MARGIN_LEFT_IN_DP = 4.67f;
    private TextView mVersionTV;
    private TextView mDeveloperTV;
    /**
     * Used only when textColorById is 0; initView parses it with Color.parseColor.
     */
    private String textColor = "#66FFFFFF";
    /**
     * A value of 0 means unset, so a fully transparent colour (0) cannot be chosen here and falls
     * back to the string colour.
     */
    private int textColorById;
    /**
     * 0 means unset, in which case the separator bars use the text colour.
     */
    private int splitColorById;
    private LinearLayout mLayout;
    private IAdTemplate.ActionListener mListener;
    public static final int RENDER_ORIENTATION_VERTICAL = 0;
    public static final int RENDER_ORIENTATION_HORIZONTAL = 1;
    /**
     * Can be called at any time, because each click handler reads mListener when the click
     * happens; clicks before this call are ignored.
     */
    public void setListener(IAdTemplate.ActionListener listener){
        mListener = listener;
    }
    public AppInfoView2(Context context) {
        super(context);
        initView();
    }

    /**
     * The string is parsed in initView, so a malformed colour throws IllegalArgumentException from
     * this constructor.
     */
    public AppInfoView2(Context context, String color) {
        super(context);
        textColor = color;
        initView();
    }
    /**
     * Uses one colour for both the text and the separator bars.
     */
    public AppInfoView2(Context context, int color) {
        this(context, color, color);
    }

    public AppInfoView2(Context context, int color, int splitColor) {
        super(context);
        textColorById = color;
        splitColorById = splitColor;
        initView();
    }

    /**
     * The XML-inflation constructors never set a colour, so these views always use the default
     * string colour.
     */
    public AppInfoView2(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }
    public AppInfoView2(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppInfoView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    // Keeps at most three digits of the version, marking a cut with "..."
    private String getVerText(String text){
        // Splits on a literal dot. Java drops trailing empty pieces, and the isEmpty check skips
        // empty pieces elsewhere, so "1..2" becomes "1.2".
        String[] verSplits = text.split("\\.");
        String reqText = "";
        // Counts characters from the kept pieces, not counting the dots, against the budget of
        // three.
        int currLen = 0;
        for (int i = 0; i < verSplits.length; i++){
            if(!verSplits[i].isEmpty()){
                currLen = currLen + verSplits[i].length();
                if(currLen > 3){
                    if(i == 0){
                        reqText += verSplits[i].substring(0,3) + "...";
                    }else{
                        // Cuts this piece to what is left of the budget. For "1.234", "1." is
                        // kept, currLen reaches 4, and substring(0, 3-(4-3)) keeps "23", giving
                        // "1.23...".
                        reqText += verSplits[i].substring(0, 3-(currLen-verSplits[i].length())) + "...";
                    }

                    break;
                }else if(currLen == 3){
                    // The budget is used up exactly, so "..." is added only if more pieces follow.
                    // "10.2.5" gives "10.2...", while "1.2.3" stays "1.2.3".
                    if(i != (verSplits.length - 1)){
                        reqText += (verSplits[i] + "...");
                        break;
                    }else{
                        reqText += verSplits[i];
                    }
                }else if(i != (verSplits.length - 1)){
                    reqText += (verSplits[i] + ".");
                }else{
                    reqText += verSplits[i];
                }
            }
        }
        // An empty version gives "" because its only piece is empty; a null version throws inside
        // split.
        return reqText;
    }

    /**
     * Same three-character budget as getVerText, but it never adds "...", so a cut is silent.
     */
    private String getVerTextSpecial(String text){
        String[] verSplits = text.split("\\.");
        String reqText = "";
        int currLen = 0;
        for (int i = 0; i < verSplits.length; i++){
            if(!verSplits[i].isEmpty()){
                currLen = currLen + verSplits[i].length();
                if(currLen > 3){
                    if(i == 0){
                        reqText += verSplits[i].substring(0,3);
                    }else{
                        reqText += verSplits[i].substring(0, 3-(currLen-verSplits[i].length()));
                    }

                    break;
                }else if(currLen == 3){
                    if(i == 0){
                        reqText += (verSplits[i]);
                    }else{
                        reqText += (verSplits[i]);
                    }
                }else if(i != (verSplits.length - 1)){
                    reqText += (verSplits[i] + ".");
                }else{
                    reqText += verSplits[i];
                }
            }
        }
        return reqText;
    }

    /**
     * Must run from the constructor body, after super() and after the field initialisers and
     * colour fields are set. Otherwise textColor would still be null and the colour fields 0.
     */
    private void initView(){
        int textColor = textColorById;
        if(textColor == 0){
            textColor = Color.parseColor(this.textColor);
        }
        int splitColor = splitColorById;
        if(splitColor == 0){
            splitColor = textColor;
        }

        Context context = getContext();
        // Sizes are converted once from the dp constants. Every label and the row itself get the
        // same fixed height, lineHeight, with 10dp text centred inside it.
        int lineHeight = WinMgrTool.dip2px(context, LINE_HEIGHT_IN_DP);
        int splitWidth = WinMgrTool.dip2px(context, SPLIT_WIDTH_IN_DP);
        int splitHeight = WinMgrTool.dip2px(context, SPLIT_HIGHT_IN_DP);
        int marginLeft  = WinMgrTool.dip2px(context, MARGIN_LEFT_IN_DP);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView safeText = new TextView(context);
        safeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        safeText.setTextColor(textColor);
        safeText.setText(R.string.mobad_core_privacy);
        safeText.setGravity(Gravity.CENTER);
        // The null check runs at click time, so the listener may be set or replaced after the view
        // is built.
        OnCoordinateClickListener onCoordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] touchPositions) {
                if(mListener != null){
                    mListener.onAppSafeClick(view, touchPositions);
                }
            }
        };
        // Set as both the touch listener and the click listener, so one object sees the touch
        // events and the click that follows. The touchPositions it passes to onClick are forwarded
        // unchanged.
        safeText.setOnTouchListener(onCoordinateClickListener);
        safeText.setOnClickListener(onCoordinateClickListener);
        LinearLayout.LayoutParams safeTextLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, lineHeight);
        safeTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLayout.addView(safeText, safeTextLayoutParams);

        // A separator is just a plain TextView with a background colour and a fixed splitWidth by
        // splitHeight box. It is shorter than lineHeight and centred vertically between labels.
        TextView split = new TextView(context);
        split.setBackgroundColor(splitColor);
        LinearLayout.LayoutParams splitLayoutParams = new LinearLayout.LayoutParams(
                splitWidth, splitHeight);
        splitLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        splitLayoutParams.leftMargin = marginLeft;
        mLayout.addView(split, splitLayoutParams);

        TextView permission = new TextView(context);
        permission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        permission.setTextColor(textColor);
        permission.setGravity(Gravity.CENTER);
        permission.setText(R.string.mobad_core_permissions);
        OnCoordinateClickListener permissionOnCoordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] touchPositions) {
                if(mListener != null){
                    mListener.onAppPermissionClick(view, touchPositions);
                }
            }
        };
        permission.setOnTouchListener(permissionOnCoordinateClickListener);
        permission.setOnClickListener(permissionOnCoordinateClickListener);
        LinearLayout.LayoutParams permissionLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, lineHeight);
        permissionLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        permissionLayoutParams.leftMargin = marginLeft;
        mLayout.addView(permission, permissionLayoutParams);

        TextView split1 = new TextView(context);
        split1.setBackgroundColor(splitColor);
        LinearLayout.LayoutParams splitLayoutParams1 = new LinearLayout.LayoutParams(
                splitWidth, splitHeight);
        splitLayoutParams1.gravity = Gravity.CENTER_VERTICAL;
        splitLayoutParams1.leftMargin = marginLeft;
        mLayout.addView(split1, splitLayoutParams1);

        TextView introduce = new TextView(context);
        introduce.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        introduce.setTextColor(textColor);
        introduce.setText(R.string.mobad_core_introduce);
        introduce.setGravity(Gravity.CENTER);
        OnCoordinateClickListener introduceOnCoordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] touchPositions) {
                if(mListener != null){
                    mListener.onAppIntroduceClick(view, touchPositions);
                }
            }
        };
        introduce.setOnTouchListener(introduceOnCoordinateClickListener);
        introduce.setOnClickListener(introduceOnCoordinateClickListener);
        LinearLayout.LayoutParams introduceLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, lineHeight);
        introduceLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        introduceLayoutParams.leftMargin = marginLeft;
        mLayout.addView(introduce, introduceLayoutParams);

        TextView split2 = new TextView(context);
        split2.setBackgroundColor(splitColor);
        LinearLayout.LayoutParams splitLayoutParams2 = new LinearLayout.LayoutParams(
                splitWidth, splitHeight);
        splitLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
        splitLayoutParams2.leftMargin = marginLeft;
        mLayout.addView(split2, splitLayoutParams2);

        // The version and developer labels have no click handlers; they only show what render or
        // renderSpecial sets.
        mVersionTV = new TextView(context);
        mVersionTV.setId(View.generateViewId());
        mVersionTV.setTextColor(textColor);
        mVersionTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        // Single line with an end ellipsis, so a long version or developer name is cut at the end
        // of the row instead of wrapping.
        mVersionTV.setSingleLine();
        mVersionTV.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams versionLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, lineHeight);
        versionLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        versionLayoutParams.leftMargin = marginLeft;
        mLayout.addView(mVersionTV, versionLayoutParams);

        TextView split3 = new TextView(context);
        split3.setBackgroundColor(splitColor);
        LinearLayout.LayoutParams splitLayoutParams3 = new LinearLayout.LayoutParams(
                splitWidth, splitHeight);
        splitLayoutParams3.gravity = Gravity.CENTER_VERTICAL;
        splitLayoutParams3.leftMargin = marginLeft;
        mLayout.addView(split3, splitLayoutParams3);

        mDeveloperTV = new TextView(context);
        mDeveloperTV.setTextColor(textColor);
        mDeveloperTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        mDeveloperTV.setSingleLine();
        mDeveloperTV.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams developerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, lineHeight);
        developerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        developerLayoutParams.leftMargin = marginLeft;
        mLayout.addView(mDeveloperTV, developerLayoutParams);

        // The row is only as wide as its content and is centred in this layout, both horizontally
        // and vertically.
        RelativeLayout.LayoutParams layoutParamsLayout  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight);
        layoutParamsLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLayout, layoutParamsLayout);

    }

    /**
     * Example: "2.10.7" gives "2.10..." from getVerText and is shown as "V2.10...". A null version
     * throws.
     */
    public void render(String version, String developer) {
        String ver = getVerText(version);
        mVersionTV.setText("V" + ver);
        mDeveloperTV.setText(developer);
    }
    public void renderSpecial(String version, String developer) {
        String ver = getVerTextSpecial(version);
        // Limits the version label's width to three ems, beyond which the end ellipsis applies.
        // The limit stays on the view, so a later render call keeps it.
        mVersionTV.setMaxEms(3);
        mVersionTV.setText("V" + ver);
        mDeveloperTV.setText(developer);
    }
}
