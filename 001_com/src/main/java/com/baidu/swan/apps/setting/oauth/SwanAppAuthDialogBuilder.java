/*
 * Builds the content and behaviour of a permission request dialog for a mini-program scope: app
 * icon and name, the scope name, a body chosen by scope id, and links to detail pages.
 * getAuthDialogBuilder stores the context, app, scope, open data and click listener in fields,
 * then createRootView inflates one shared layout and runs initBaseView, initCustomView and
 * initScopeExplain in that order, each using views the earlier step found. A multi-scope request
 * gets a toggle line and a sentence of agreement links, face verification ids get a toggle line
 * with a linked keyword, and other ids get a user info, phone number or text layout. Toggle lines
 * enable or disable the positive button, and links open SwanAppScopeDetailActivity through the
 * frame container's result dispatcher.
 */
package com.baidu.swan.apps.setting.oauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultConsumer;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.SwanAppScopeDetailActivity;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAuthDialogBuilder;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.res.widget.dialog.SwanAppAlertDialog;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.util.SwanAppFrescoImageUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.CenterImageSpan;
import com.baidu.swan.apps.view.SwanAppRoundedImageView;
import com.baidu.swan.apps.view.decorate.SwanAppDialogDecorate;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-dialog state lives in instance fields, so one instance serves one dialog at a time and each
 * getAuthDialogBuilder call overwrites what the previous call set.
 */
public class SwanAppAuthDialogBuilder implements ISwanAppAuthDialogBuilder {
    /**
     * 三方手机号授权开关打开时，确认按钮使用的点击标识。
     */
    public static final int AUTH_THIRD_PHONE_NUMBER = 2;
    public static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private static final String DESC_KEY = "desc";
    private static final String SCOPE_USER_LOCATION_KEY = "scope.userLocation";
    /**
     * Compared with the app's launch-from value in initScopeExplain; when it matches for the
     * mobile scope, the explanation is shown at once instead of behind a question-mark icon.
     */
    private static final String SCENE_NATIVE_ADVERTISING = "11010020";
    private static final String TAG = "SwanAppAuthDialog";
    private static final String KEY_MULTI_AUTH_DEV_AGREEMENT_KEYWORD = "keyword";
    private static final String KEY_MULTI_AUTH_DEV_AGREEMENT_URL = "detail_url";
    /**
     * Agreement keywords longer than this are left out of both the agreement sentence and its
     * links in buildMultiAuthCustomView; for example, an 18-character keyword is never shown.
     */
    private static final int KEYWORD_MAX_LENGTH = 17;

    /**
     * Parallel to MULTI_SCOPE_LAYOUT_LIST: index i is the text view inside row container i. The
     * length of four caps how many sub-scopes initBaseView can show.
     */
    private static final int[] MULTI_SCOPE_ID_LIST = {
            R.id.agreement_first,
            R.id.agreement_second,
            R.id.agreement_third,
            R.id.agreement_forth
    };

    private static final int[] MULTI_SCOPE_LAYOUT_LIST = new int[]{
            R.id.agreement_layout_first,
            R.id.agreement_layout_second,
            R.id.agreement_layout_third,
            R.id.agreement_layout_forth
    };

    protected Context mContext;
    /**
     * Recreated on each getAuthDialogBuilder call; the phone-number switch keeps re-registering
     * the positive button on it after the dialog has been built.
     */
    private SwanAppAlertDialog.Builder mAuthDialogBuilder;
    private View mRootView;
    private SwanApp mSwanApp;
    private ScopeInfo mScopeInfo;
    /**
     * ScopeList 对应的名称
     */
    private TextView mAuthNameView;
    /**
     * Open data from the caller; for snsapi_userinfo a non-null value selects the level-1 user
     * info layout and supplies the nickname and avatar shown in it.
     */
    private JSONObject mOpenData;
    /**
     * Passed to every button registration; the which value it receives is BUTTON_NEGATIVE,
     * BUTTON_POSITIVE or AUTH_THIRD_PHONE_NUMBER, depending on which registration is current for
     * that button.
     */
    private DialogInterface.OnClickListener mDialogClickListener;
    /**
     * Body inflated by the face or normal branch of initCustomView; it stays null in the
     * multi-scope branch. showExplainView reads it to hide a divider.
     */
    private View mCustomView;
    /**
     * Both buttons come from the inflated layout, since the dialog's own buttons are hidden; the
     * toggle lines enable or disable the positive one.
     */
    private TextView mNegButton;
    private TextView mPosButton;

    /**
     * 三方手机号授权开关状态；默认false。
     */
    private boolean mAuthThirdPhoneNum = false;

    @Override
    public SwanAppAlertDialog.Builder getAuthDialogBuilder(Context context, SwanApp swanApp, ScopeInfo scopeInfo, JSONObject openData, DialogInterface.OnClickListener clickListener) {
        // Returns null when the context, app or scope is missing; open data and the listener may
        // be null.
        if (context == null || swanApp == null || scopeInfo == null) {
            return null;
        }
        // The builder must exist before createRootView runs, because initBaseView registers the
        // button listeners on it. The other fields are set first because every init step reads
        // them.
        mAuthDialogBuilder = new SwanAppAlertDialog.Builder(context);
        mContext = context;
        mSwanApp = swanApp;
        mScopeInfo = scopeInfo;
        mOpenData = openData;
        mDialogClickListener = clickListener;
        // The dialog's own title, buttons, divider and padding are turned off, so the inflated
        // layout supplies all of them.
        mAuthDialogBuilder.hideTitle(true);
        mAuthDialogBuilder.setView(createRootView());
        mAuthDialogBuilder.setDecorate(new SwanAppDialogDecorate());
        mAuthDialogBuilder.setDialogLayoutBackgroundResource(R.drawable.aiapps_action_sheet_bg);
        mAuthDialogBuilder.setBtnsVisible(false);
        mAuthDialogBuilder.removePadding();
        mAuthDialogBuilder.setDividerVisible(false);
        return mAuthDialogBuilder;
    }

    @Override
    public View createRootView() {
        // Order matters: initBaseView finds mPosButton and mAuthNameView, which initCustomView
        // toggles and initScopeExplain appends to; initCustomView sets mCustomView, which the
        // explanation click handler reads.
        mRootView = View.inflate(mContext, R.layout.swan_app_auth_dialog_content_common, null);
        initBaseView();
        initCustomView();
        initScopeExplain();
        return mRootView;
    }

    @Override
    public void initBaseView() {
        // The plugin's name and icon replace the host app's only when both plugin fields are
        // non-empty; with only one of them set, the host app's name and icon are used.
        boolean isPlugin = !TextUtils.isEmpty(mScopeInfo.pluginAppName) && !TextUtils.isEmpty(mScopeInfo.pluginIconUrl);
        SwanAppRoundedImageView appIcon = mRootView.findViewById(R.id.swan_app_icon);
        if (appIcon != null) {
            Bitmap appIconBitmap = isPlugin ? SwanAppUtils.getAppIconByFresco(mScopeInfo.pluginIconUrl, TAG, false)
                    : SwanAppUtils.getAppIconByFresco(mSwanApp.getLaunchInfo(), TAG, false);
            appIcon.setImageDrawable(new BitmapDrawable(mContext.getResources(), appIconBitmap));
            appIcon.setBorderColor(mContext.getResources().getColor(R.color.swan_app_auth_icon_border));
        }

        TextView appName = mRootView.findViewById(R.id.swan_app_name);
        appName.setText(isPlugin ? mScopeInfo.pluginAppName : mSwanApp.getName());
        mAuthNameView = mRootView.findViewById(R.id.permission_name);
        if (mAuthNameView != null) {
            // For multi-scope requests the leading action text is hidden and the combined name
            // stands alone; for any other scope the single scope's name is shown.
            if (isShowScopeDetail(mScopeInfo)) {
                View mActionText = mRootView.findViewById(R.id.swan_app_action_text);
                if (mActionText != null) {
                    mActionText.setVisibility(View.GONE);
                }
                mAuthNameView.setText(mScopeInfo.mMultiAuthName);
            } else {
                mAuthNameView.setText(mScopeInfo.name);
            }
        }

        if (isShowScopeDetail(mScopeInfo)) {
            List<ScopeInfo> scopeList = mScopeInfo.mMultiAuthScopeList;
            if (scopeList != null && scopeList.size() > 0) {
                // Only up to four sub-scopes get a row, one for each entry in the id arrays; for
                // example, six sub-scopes show the first four. A null entry leaves its row in the
                // layout's default visibility.
                int multiScopeAuthIdLength = scopeList.size() <= 4 ? scopeList.size() : 4;
                for (int i = 0; i < multiScopeAuthIdLength; i++) {
                    ScopeInfo scopeInfo = scopeList.get(i);
                    if (scopeInfo != null) {
                        mRootView.findViewById(MULTI_SCOPE_LAYOUT_LIST[i]).setVisibility(View.VISIBLE);
                        ((TextView)mRootView.findViewById(MULTI_SCOPE_ID_LIST[i])).setText(scopeInfo.shortName);
                    }
                }
            }
        }

        mNegButton = mRootView.findViewById(R.id.auth_negative_button);
        mPosButton = mRootView.findViewById(R.id.auth_positive_button);
        // Both buttons route to the same caller listener and are told apart by the which value;
        // setMobileInfoForLayout may later re-register the positive one with
        // AUTH_THIRD_PHONE_NUMBER.
        mAuthDialogBuilder.setButtonListener(mNegButton, DialogInterface.BUTTON_NEGATIVE, mDialogClickListener);
        mAuthDialogBuilder.setButtonListener(mPosButton, DialogInterface.BUTTON_POSITIVE, mDialogClickListener);
    }

    @Override
    public void initCustomView() {
        // Multi-scope is checked before face verification, so each scope id takes exactly one
        // branch; any other id, including an unknown one, falls to the normal layout.
        if (isShowScopeDetail(mScopeInfo)) {
            buildMultiAuthCustomView();
        } else if(isFaceScopeDetail(mScopeInfo)) {
            buildFaceAuthCustomView();
        } else {
            buildNormalAuthCustomView();
        }
    }

    /**
     * Hides the multi-scope areas, shows the plain custom area and adds a detail line whose toggle
     * starts off, so the positive button stays disabled until the user taps the toggle.
     */
    private void buildFaceAuthCustomView() {
        ViewGroup customLayout = mRootView.findViewById(R.id.auth_custom_layout);
        if (customLayout == null) {
            return;
        }
        mRootView.findViewById(R.id.multi_auth_custom_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.multi_auth_agreement_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.auth_custom_layout).setVisibility(View.VISIBLE);

        final View mScopeDetailLayout = View.inflate(mContext,
                R.layout.swan_app_auth_scope_detail, null);
        mCustomView = mScopeDetailLayout;

        // parseScopeDetail has to run first: setFaceScopeDetailForLayout returns early while
        // scopeDetail is null, which would leave the detail line empty.
        mScopeInfo.parseScopeDetail();
        setFaceScopeDetailForLayout(false, mScopeDetailLayout, mPosButton, mScopeInfo);
        customLayout.addView(mScopeDetailLayout);
    }

    @Override
    public boolean isFaceScopeDetail(ScopeInfo scopeDetailInfo) {
        // True only for the two face verification scope ids; null gives false.
        if(scopeDetailInfo == null) {
            return false;
        }
        return TextUtils.equals(scopeDetailInfo.id, "ppcert") || TextUtils.equals(scopeDetailInfo.id, "mapp_i_face_verify");
    }

    /**
     * Builds the multi-scope body: a toggle line that starts enabled, and an agreement sentence
     * made of the action prefix, the main keyword and each valid agreement keyword joined without
     * separators, with every keyword coloured and clickable.
     */
    private void buildMultiAuthCustomView() {
        FrameLayout customLayout = mRootView.findViewById(R.id.multi_auth_custom_layout);
        if (customLayout == null) {
            return;
        }
        mRootView.findViewById(R.id.multi_auth_custom_layout).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.multi_auth_agreement_layout).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.auth_custom_layout).setVisibility(View.GONE);
        //细节描述布局、文案初始化
        mScopeInfo.parseScopeDetail();
        ScopeInfo multiAuthScopeDetail = mScopeInfo;
        LinearLayout multiAuthScopeDetailLayout = mRootView.findViewById(R.id.auth_scope_detail_layout);
        // canDeny is true here, so the positive button starts enabled and the toggle shows its
        // selected icon.
        setScopeDetailForLayout(true, multiAuthScopeDetailLayout, mPosButton, multiAuthScopeDetail);
        //设置协议布局内容以及点击事件
        TextView multiAuthAgreementLayout = mRootView.findViewById(R.id.multi_auth_agreement_layout);
        multiAuthAgreementLayout.setVisibility(View.VISIBLE);
        // A single keywordColor is used for the main keyword and for every agreement link.
        final ScopeInfo.ScopeDetail multiAuthScopeDetailInfo = multiAuthScopeDetail.scopeDetail;
        final String keywordColor = multiAuthScopeDetailInfo.keywordColor;
        JSONArray agreementList = multiAuthScopeDetailInfo.agreements;
        StringBuilder builder = new StringBuilder();
        builder.append(mContext.getString(R.string.aiapps_check_action_text));
        if (!TextUtils.isEmpty(multiAuthScopeDetailInfo.keyword)) {
            builder.append(multiAuthScopeDetailInfo.keyword);
        }
        // This first pass builds only the plain text, because the spans need the final string. A
        // second pass below walks the same entries with the same filter, so every keyword appended
        // here gets a link.
        if (agreementList != null && agreementList.length() > 0) {
            int num = agreementList.length();
            for (int i = 0; i < num; i++) {
                JSONObject agreementInfo = agreementList.optJSONObject(i);
                String itemKeyword = agreementInfo.optString(KEY_MULTI_AUTH_DEV_AGREEMENT_KEYWORD);
                String itemDetailUrl = agreementInfo.optString(KEY_MULTI_AUTH_DEV_AGREEMENT_URL);
                if (!TextUtils.isEmpty(itemKeyword) && !TextUtils.isEmpty(itemDetailUrl) && itemKeyword.length() <= KEYWORD_MAX_LENGTH) {
                    builder.append(itemKeyword);
                }
            }
        }
        // For example, prefix P, keyword K and agreements A and B give the text PKAB; spans are
        // then set on K, A and B at the positions indexOf finds in the builder.
        SpannableString spannable = new SpannableString(builder.toString());
        if(!TextUtils.isEmpty(multiAuthScopeDetailInfo.keyword)) {
            setSpanText(spannable, builder, multiAuthScopeDetailInfo.keyword, multiAuthScopeDetailInfo.detailUrl, keywordColor);
        }
        if (agreementList != null && agreementList.length() > 0) {
            for (int i = 0; i < agreementList.length(); i++) {
                JSONObject agreementInfo = agreementList.optJSONObject(i);
                String itemKeyword = agreementInfo.optString(KEY_MULTI_AUTH_DEV_AGREEMENT_KEYWORD);
                String itemDetailUrl = agreementInfo.optString(KEY_MULTI_AUTH_DEV_AGREEMENT_URL);
                if (!TextUtils.isEmpty(itemKeyword) && !TextUtils.isEmpty(itemDetailUrl) && itemKeyword.length() <= KEYWORD_MAX_LENGTH) {
                    setSpanText(spannable, builder, itemKeyword, itemDetailUrl, keywordColor);
                }
            }
        }
        multiAuthAgreementLayout.setText(spannable);
        multiAuthAgreementLayout.setMovementMethod(LinkMovementMethod.getInstance());
        // A zero highlight colour keeps a tapped link from showing a background tint.
        multiAuthAgreementLayout.setHighlightColor(0);
        multiAuthAgreementLayout.setLongClickable(false);
    }

    /**
     * Colours and links the first occurrence of keywordText in the assembled text. If the keyword
     * is not found, start is -1 and setSpan throws; if keywordColor cannot be parsed, parseColor
     * throws before the link is set. Either RuntimeException is caught, so that keyword stays
     * plain.
     */
    private void setSpanText(SpannableString totalSpanText, StringBuilder totalTextBuild, String keywordText, final String detailUrl, final String keywordColor) {
        int textLength = TextUtils.isEmpty(keywordText) ? 0 : keywordText.length();
        int start = totalTextBuild.indexOf(keywordText);
        int end = start + textLength;
        try {
            totalSpanText.setSpan(new ForegroundColorSpan(Color.parseColor(keywordColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalSpanText.setSpan(new ClickableSpan() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor(keywordColor));
                }

                @Override
                public void onClick(@NonNull View view) {
                    // Launches from the current Swan activity rather than from the dialog's
                    // context.
                    startScopeDetailActivity(Swan.get().getActivity(), detailUrl);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (RuntimeException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void addCheckBoxClickListener(final View layout) {
        if (layout == null) {
            return;
        }
        FrameLayout multiAuthCustomLayout = mRootView.findViewById(R.id.multi_auth_custom_layout);
        LinearLayout authScopeDetailLayout = mRootView.findViewById(R.id.auth_scope_detail_layout);
        View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean canSelect = !mPosButton.isEnabled();
                    setScopeDetailForLayout(canSelect, layout, mPosButton, mScopeInfo);
                }
            };
        if (multiAuthCustomLayout != null) {
            multiAuthCustomLayout.setOnClickListener(onClickListener);
        }
        if (authScopeDetailLayout != null) {
            authScopeDetailLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Sets up the face verification detail line. The first four characters of a seven-character
     * prefix show a selected or unselected icon, and a tap on the prefix flips the positive
     * button. The detail text follows with its keyword coloured and linked. Each tap calls this
     * method again with the inverted state, which rebuilds all the spans.
     */
    private void setFaceScopeDetailForLayout(boolean canDeny, final View layout, final TextView posButton, final ScopeInfo scopeInfo) {
        if (layout == null || scopeInfo == null || scopeInfo.scopeDetail == null) {
            return;
        }
        final ScopeInfo.ScopeDetail detailInfo = scopeInfo.scopeDetail;
        final TextView detail = layout.findViewById(R.id.auth_scope_detail);
        if (detail == null) {
            return;
        }
        if(TextUtils.isEmpty(detailInfo.detailText)) {
            return;
        }
        // The prefix is written back into detailText, so repeated calls (one per toggle tap) add
        // it only once and the span offsets stay valid.
        if(!detailInfo.detailText.startsWith("XXXX   ")) {
            detailInfo.detailText = "XXXX   " + detailInfo.detailText;
        }
        detail.setText(detailInfo.detailText);

        // An unparsable colour is rethrown only in debug builds; otherwise the line keeps its
        // default text colour.
        try {
            detail.setTextColor(Color.parseColor(detailInfo.detailColor));
        } catch (RuntimeException e) {
            if (DEBUG) {
                throw e;
            }
        }

        SpannableString spannable = new SpannableString(detail.getText());
        // canDeny sets the positive button's enabled state and also picks which icon is drawn.
        posButton.setEnabled(canDeny);
        final Drawable finalDrawable;
        if (canDeny) {
            finalDrawable = layout.getResources().getDrawable(R.drawable.swanapp_scope_selected);
        } else {
            finalDrawable = layout.getResources().getDrawable(R.drawable.swanapp_scope_unselected);
        }
        // An ImageSpan draws the drawable within its bounds, which are empty until set, so the
        // intrinsic minimum size is applied here.
        finalDrawable.setBounds(0, 0, finalDrawable.getMinimumWidth(), finalDrawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(finalDrawable) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                Drawable d = getDrawable();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres the icon on the line: the midpoint of baseline+ascent and
                // baseline+descent, minus half the icon height. For example, y=100, ascent=-30,
                // descent=8 and a 20-pixel icon give (70+108)/2 - 10 = 79.
                int transY = ((y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom / 2);
                canvas.save();
                canvas.translate(x, transY);
                d.draw(canvas);
                canvas.restore();
            }
        };
        // The image covers only the first four characters. The clickable span below covers all
        // seven, so the spaces after the icon also respond to taps.
        spannable.setSpan(imageSpan, 0, "XXXX".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Passes the inverse of the button's current state, so each tap switches between
                // selected and unselected.
                setFaceScopeDetailForLayout(!posButton.isEnabled(), layout, posButton, scopeInfo);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, "XXXX   ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int textLength = TextUtils.isEmpty(detailInfo.keyword) ? 0 : detailInfo.keyword.length();
        // The index is taken on the prefixed detailText, which matches the displayed text, so the
        // keyword span lines up. An empty, missing or unmatched keyword yields a zero-length span at 0.
        int start = detailInfo.keyword == null ? -1 : detailInfo.detailText.indexOf(detailInfo.keyword);
        if (start < 0) {
            start = 0;
            textLength = 0;
        }
        int end = start + textLength;
        try {
            // A keyword colour that fails to parse follows the same rule as above: it is thrown in
            // debug builds and otherwise ignored, which leaves the keyword uncoloured but still
            // linked.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(detailInfo.keywordColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (RuntimeException e) {
            if (DEBUG) {
                throw e;
            }
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the detail page at this scope's detailUrl, launched from the layout's
                // context.
                startScopeDetailActivity(layout.getContext(), detailInfo.detailUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.setText(spannable);
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * set scope detail info for layout
     *
     * @param canDeny 是否可以授权
     * @param layout scope detail layout
     * @param posbutton ok button
     * @param scopeInfo scope info
     */
    private void setScopeDetailForLayout(boolean canDeny, final View layout, final TextView posbutton, final ScopeInfo scopeInfo) {
        // Requires a parsed scopeDetail even though its fields are not used here; without one the
        // line is left as inflated.
        if (layout == null || scopeInfo == null || scopeInfo.scopeDetail == null) {
            return;
        }

        final TextView detail = layout.findViewById(R.id.auth_scope_detail);
        if (detail == null) {
            return;
        }

        // Unlike the face variant, the text is rebuilt from a fixed string resource on every call,
        // so the prefix never accumulates. The ScopeDetail's own text and keyword are not shown on
        // this line.
        detail.setText("XXXX   " + mContext.getString(R.string.swanapp_multi_auth_agreement_desc));

        // Follows the same toggle rules as setFaceScopeDetailForLayout: canDeny sets the positive
        // button and picks the icon, and the icon is centred with the same arithmetic.
        posbutton.setEnabled(canDeny);
        final Drawable finalDrawable;
        if (canDeny) {
            finalDrawable = layout.getResources().getDrawable(R.drawable.swanapp_scope_selected);
        } else {
            finalDrawable = layout.getResources().getDrawable(R.drawable.swanapp_scope_unselected);
        }
        finalDrawable.setBounds(0, 0, finalDrawable.getMinimumWidth(), finalDrawable.getMinimumHeight());
        ImageSpan imagespan =new ImageSpan(finalDrawable) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                Drawable d = getDrawable();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                int transY = ((y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom / 2);
                canvas.save();
                canvas.translate(x, transY);
                d.draw(canvas);
                canvas.restore();
            }
        };
        SpannableString spannable = new SpannableString(detail.getText());
        spannable.setSpan(imagespan, 0, "XXXX".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Each tap rebuilds this line with the flipped state through this recursive call.
                setScopeDetailForLayout(!posbutton.isEnabled(), layout, posbutton, scopeInfo);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, "XXXX   ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.setText(spannable);
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isShowScopeDetail(ScopeInfo scopeDetailInfo) {
        // Only the exact id scope_multi_authorize counts, and null gives false. This check decides
        // the header text, the sub-scope rows, the body and whether a question icon is added.
        if(scopeDetailInfo == null) {
            return false;
        }
        return TextUtils.equals(scopeDetailInfo.id, "scope_multi_authorize");
    }

    /**
     * Builds the single-scope body: hides the multi-scope areas and fills a layout chosen by scope
     * id.
     */
    private void buildNormalAuthCustomView() {
        ViewGroup customLayout = mRootView.findViewById(R.id.auth_custom_layout);
        if (customLayout == null) {
            return;
        }
        mRootView.findViewById(R.id.multi_auth_custom_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.multi_auth_agreement_layout).setVisibility(View.GONE);
        mRootView.findViewById(R.id.auth_custom_layout).setVisibility(View.VISIBLE);
        TextView authAgreementLayout = mRootView.findViewById(R.id.multi_auth_agreement_layout);
        authAgreementLayout.setVisibility(View.GONE);

        mCustomView = inflateCustomView(mContext, mScopeInfo, mOpenData);
        // Must match the layout that inflateCustomView picked. snsapi_userinfo with open data
        // fills the avatar and nickname, and without open data falls back to the text layout;
        // mobile fills the phone number; every other id shows subExplain.
        switch (mScopeInfo.id) {
            case "snsapi_userinfo":
                if (mOpenData != null) {
                    setUserInfoForLayout(mContext, mCustomView, mOpenData);
                } else {
                    setOtherUserInfoForLayout(mCustomView, mScopeInfo);
                }
                break;

            case "mobile":
                setMobileInfoForLayout(mCustomView, mScopeInfo);
                break;

            default:
                setOtherUserInfoForLayout(mCustomView, mScopeInfo);
                break;
        }
        customLayout.addView(mCustomView);
    }

    private void setUserInfoForLayout(final Context context, View layout, JSONObject userInfo) {
        // The avatar loads asynchronously through Fresco, and a null bitmap falls back to a
        // bundled portrait. Nothing is filled when the open data has no userinfo object.
        if (context == null || layout == null || userInfo == null) {
            return;
        }
        final SwanAppRoundedImageView userIcon = layout.findViewById(R.id.user_icon);
        TextView userName = layout.findViewById(R.id.user_name);
        Pair<String, String> pairInfo = getUserInfo(userInfo);
        if (pairInfo != null) {
            SwanAppFrescoImageUtils.loadImageByFresco(pairInfo.second, new SwanAppFrescoImageUtils.DownloadSwanAppIconListener() {
                @Override
                public void getIcon(String imgUrl, Bitmap bitmap) {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.swan_app_user_portrait_pressed);
                    }
                    if (userIcon != null) {
                        userIcon.setImageBitmap(bitmap);
                        userIcon.setBorderColor(context.getResources().getColor(R.color.swan_app_auth_icon_border));
                    }
                }
            });

            if (userName != null) {
                userName.setText(pairInfo.first);
            }
        }
    }

    /**
     * get user_info's nickName and imgurl
     *
     * @param scopeData open data containing "userinfo"
     * @return Pair (<nickName,imgurl>)
     */
    public Pair<String, String> getUserInfo(JSONObject scopeData) {
        // scopeData must be non-null. A missing nickname or headimgurl becomes an empty string
        // through optString, so only a missing userinfo object gives null.
        JSONObject userInfo = scopeData.optJSONObject("userinfo");
        if (userInfo == null) {
            return null;
        }
        String nickName = userInfo.optString("nickname");
        String imgurl = userInfo.optString("headimgurl");
        return new Pair<>(nickName, imgurl);
    }

    private void setMobileInfoForLayout(View layout, ScopeInfo scopeInfo) {
        // Shows the phone number built by joining every ext entry in order; for example, entries
        // ab and cd give abcd. When the scope carries shared auth info, the third-party sharing
        // switch is shown as well.
        if (layout == null || scopeInfo == null) {
            return;
        }
        TextView mobileNumber = layout.findViewById(R.id.user_phone_number);
        StringBuilder phoneNumber = new StringBuilder();
        for (String s : scopeInfo.ext) {
            phoneNumber.append(s);
        }
        if (mobileNumber != null) {
            mobileNumber.setText(phoneNumber.toString());
        }

        JSONObject shared = scopeInfo.getSharedAuthInfo();
        if (shared != null) {
            final CheckBox mPhoneNumAuthSwith = layout.findViewById(R.id.phonenum_autho_shared_switch);
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.aiapp_login_and_phonenum_autho_selector);
            mPhoneNumAuthSwith.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mPhoneNumAuthSwith.setVisibility(View.VISIBLE);
            // 开关默认为打开态
            mAuthThirdPhoneNum = true;
            // While the switch is on, the positive button reports AUTH_THIRD_PHONE_NUMBER instead
            // of BUTTON_POSITIVE. The listener below swaps the two whenever the switch changes and
            // keeps mAuthThirdPhoneNum in step.
            mAuthDialogBuilder.setButtonListener(mPosButton, AUTH_THIRD_PHONE_NUMBER, mDialogClickListener);
            mPhoneNumAuthSwith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean is) {
                    mAuthThirdPhoneNum = is;
                    if (is) {
                        mAuthDialogBuilder.setButtonListener(mPosButton, AUTH_THIRD_PHONE_NUMBER, mDialogClickListener);
                    } else {
                        mAuthDialogBuilder.setButtonListener(mPosButton, DialogInterface.BUTTON_POSITIVE, mDialogClickListener);
                    }
                }
            });
            final TextView expandServiceText = layout.findViewById(R.id.user_shared_service_agreement);
            // category names the service provider in the switch label; an empty value falls back
            // to the generic tip.
            setBriefServiceText(layout, mPhoneNumAuthSwith, expandServiceText, shared.optString("category"));
            setSharedServiceText(layout, expandServiceText, shared);
        }
    }

    public void addClickableText(final View layout, SpannableStringBuilder spannableStringBuilder, int start, String text, final String url) {
        // start must be the builder's length before the append, as both callers pass, so the link
        // and the GC7 colour cover exactly the appended text. An empty url makes the link do
        // nothing.
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(@NonNull View widget) {
                                               if (TextUtils.isEmpty(url)) {
                                                   return;
                                               }
                                               startScopeDetailActivity(layout.getContext(), url);
                                           }
                                       },
                start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(layout.getContext().getResources().getColor(R.color.GC7)), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    private void setOtherUserInfoForLayout(View layout, ScopeInfo scopeInfo) {
        // Shows the scope's subExplain. For mapp_location, a non-empty desc under
        // scope.userLocation in the app's permission config replaces it first; the replacement is
        // written into scopeInfo, so later reads of subExplain see the configured text.
        if (layout == null || scopeInfo == null) {
            return;
        }
        TextView permissionFunction = layout.findViewById(R.id.permission_function);
        if (permissionFunction == null) {
            return;
        }
        if (TextUtils.equals(scopeInfo.id, "mapp_location")) {
            SwanAppConfigData config = SwanAppController.getInstance().getConfigData();
            if (config != null && config.mPermissionConfig != null) {
                Map<String, String> scopeUserLocation = config.mPermissionConfig.permission.get(SCOPE_USER_LOCATION_KEY);
                if (scopeUserLocation != null) {
                    String userLocationDesc = scopeUserLocation.get(DESC_KEY);
                    if (!TextUtils.isEmpty(userLocationDesc)) {
                        scopeInfo.subExplain = userLocationDesc;
                    }
                }
            }
        }
        permissionFunction.setText(scopeInfo.subExplain);
    }

    /* 简要服务条款，unionid服务商协同 */
    public void setBriefServiceText(View layout, final CheckBox phoneNumAuthSwith, final TextView expandServiceText, @Nullable String serviceProviderName) {
        // Sets the switch label to the tip (or to the provider-named tip when serviceProviderName
        // is non-empty), followed by a GC7-coloured clickable suffix. Tapping the suffix resets
        // the label to the plain tip, which removes the suffix, and reveals the expanded service
        // text.
        if (phoneNumAuthSwith == null || expandServiceText == null) {
            return;
        }
        final String checkBoxTip = layout.getContext().getString(R.string.swanapp_phonenum_checkbox_tip);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(TextUtils.isEmpty(serviceProviderName) ? checkBoxTip : String.format(layout.getContext().getString(R.string.swanapp_auth_switch_tip), serviceProviderName));
        ClickableSpan titleSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                phoneNumAuthSwith.setText(TextUtils.isEmpty(serviceProviderName) ? checkBoxTip : String.format(layout.getContext().getString(R.string.swanapp_auth_switch_tip), serviceProviderName));
                expandServiceText.setVisibility(View.VISIBLE); //重复点击展开开关可见

                try {
                    // cancelPendingInputEvents drops deferred input events queued on the switch,
                    // such as a pending click from the same tap that hit the link.
                    phoneNumAuthSwith.cancelPendingInputEvents();
                } catch (Exception e) {
                    if (SwanAppLibConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        };
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(String.format(layout.getContext().getString(R.string.swanapp_service_check)));
        spannableStringBuilder.setSpan(titleSpan, start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(layout.getContext().getResources().getColor(R.color.GC7)), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneNumAuthSwith.setMovementMethod(LinkMovementMethod.getInstance());
        phoneNumAuthSwith.setText(spannableStringBuilder);
        phoneNumAuthSwith.setHighlightColor(Color.TRANSPARENT);
    }

    /* 展开服务条款，unionid服务商协同 */
    public void setSharedServiceText(View layout, TextView expandServiceText, JSONObject shared) {
        JSONArray approveServiceName = shared.optJSONArray("applist");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        spannableStringBuilder.append(layout.getContext().getString(R.string.swanapp_service_agreement_tip));

        // A missing or empty applist returns before the text view is touched, so the view keeps
        // whatever text it already had.
        if (approveServiceName == null || approveServiceName.length() == 0) {
            return;
        }

        try {
            // Each app entry adds its name, a space, a user agreement link, a comma, a privacy
            // policy link and a break; entries that are not JSON objects are skipped. An exception
            // stops the loop but keeps what was built so far.
            for (int i = 0; i < approveServiceName.length(); i++) {
                Object object = approveServiceName.get(i);
                if (object == null || !(object instanceof JSONObject)) {
                    continue;
                }
                JSONObject jsonObject = (JSONObject) object;
                spannableStringBuilder.append(jsonObject.optString("appname"));
                spannableStringBuilder.append(layout.getContext().getString(R.string.swanapp_service_agreement_space));
                addClickableText(layout, spannableStringBuilder, spannableStringBuilder.length(),
                        layout.getContext().getString(R.string.swanapp_service_agreement_user), jsonObject.optString("agreement_url"));
                spannableStringBuilder.append(layout.getContext().getString(R.string.swanapp_service_agreement_comma));
                addClickableText(layout, spannableStringBuilder, spannableStringBuilder.length(),
                        layout.getContext().getString(R.string.swanapp_service_privacy_aggrement), jsonObject.optString("privacy_url"));
                spannableStringBuilder.append(layout.getContext().getString(R.string.swanapp_service_agreement_break));
            }
        } catch (Exception e) {
            if (SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        // The action text closes the paragraph after all app entries.
        spannableStringBuilder.append(shared.optString("action"));

        expandServiceText.setMovementMethod(LinkMovementMethod.getInstance());
        expandServiceText.setText(spannableStringBuilder);
    }

    @Override
    public void initScopeExplain() {
        // Does nothing when the scope has no explanation, so no question icon is added either.
        if (TextUtils.isEmpty(mScopeInfo.explain)) {
            return;
        }
        final TextView authDetail = mRootView.findViewById(R.id.permission_detail);
        if (authDetail == null) {
            return;
        }
        // For the mobile scope, when the app was launched from the SCENE_NATIVE_ADVERTISING scene,
        // the explanation is shown at once in black.
        if (mSwanApp != null && mSwanApp.getLaunchInfo() != null && TextUtils.equals(mSwanApp.getLaunchInfo().getLaunchFrom(), SCENE_NATIVE_ADVERTISING)
                && TextUtils.equals(mScopeInfo.id, "mobile")) {
            showExplainView(mScopeInfo, mAuthNameView, mRootView, authDetail, mOpenData, mCustomView);
            authDetail.setTextColor(Color.BLACK);
        } else {
            if (!isShowScopeDetail(mScopeInfo)) {
                // For single-scope requests, a question-mark icon replaces the middle character of
                // a three-character span appended to the scope name; tapping anywhere in that span
                // shows the explanation.
                final CenterImageSpan explainIconSpan = new CenterImageSpan(mContext, R.drawable.swan_app_auth_question_mark_pressed);
                SpannableString questionSpan = new SpannableString(" # ");
                questionSpan.setSpan(explainIconSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                questionSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        showExplainView(mScopeInfo, mAuthNameView, mRootView, authDetail, mOpenData, mCustomView);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, questionSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAuthNameView.append(questionSpan);
            }

            // LinkMovementMethod is what lets the appended ClickableSpan respond to taps.
            mAuthNameView.setHighlightColor(Color.TRANSPARENT);
            mAuthNameView.setMovementMethod(LinkMovementMethod.getInstance());
            mAuthNameView.setLongClickable(false);
        }
    }

    private void showExplainView(ScopeInfo scopeInfo, TextView authName, View rootView, TextView explainTv, JSONObject openData, View customView) {
        // Resets the name view to the plain scope name, which drops the appended question icon,
        // renders explain as HTML and shows the explanation area. For the two level-1 layouts it
        // also hides auth_divider1 in the custom body.
        if (scopeInfo == null) {
            return;
        }
        if (scopeInfo.explain != null) {
            explainTv.setText(Html.fromHtml(scopeInfo.explain));
        }
        authName.setText(scopeInfo.name);
        LinearLayout explainLayout = rootView.findViewById(R.id.permission_detail_layout);
        explainLayout.setVisibility(View.VISIBLE);
        if ((TextUtils.equals(scopeInfo.id, "snsapi_userinfo") && openData != null) || TextUtils.equals(scopeInfo.id, "mobile")) {
            if (customView != null) {
                customView.findViewById(R.id.auth_divider1).setVisibility(View.GONE);
            }
        }
    }

    private View inflateCustomView(Context context, ScopeInfo scopeInfo, JSONObject openData) {
        // Returns null for a missing context, scope or id. snsapi_userinfo uses the level-1 user
        // info layout only when open data is present; mobile has its own level-1 layout; every
        // other id uses the level-2 layout.
        if (context == null || scopeInfo == null || TextUtils.isEmpty(scopeInfo.id)) {
            return null;
        }
        int layoutId;
        switch (scopeInfo.id) {
            case "snsapi_userinfo":
                if (openData != null) {
                    layoutId = R.layout.swan_app_auth_level1_userinfo_custom;
                } else {
                    layoutId = R.layout.swan_app_auth_level2_custom;
                }
                break;

            case "mobile":
                layoutId = R.layout.swan_app_auth_level1_mobile_custom;
                break;

            default:
                layoutId = R.layout.swan_app_auth_level2_custom;
                break;
        }

        return View.inflate(context, layoutId, null);
    }

    private void startScopeDetailActivity(final Context context, String url) {
        // Does nothing when no frame container or activity is available.
        ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        Activity activity = Swan.get().getActivity();
        if (container == null || activity == null) {
            return;
        }
        ActivityResultDispatcher resultDispatcher = container.getResultDispatcher();
        Intent intent = new Intent(context, SwanAppScopeDetailActivity.class);
        intent.putExtra("url", url);
        // The consumer is registered before launch, so that when the detail page returns, the
        // collection policy continue flag is requested. This balances the stop flag requested just
        // before starting the page. Returning true marks the result as consumed.
        resultDispatcher.addConsumer(new ActivityResultConsumer() {
            @Override
            public boolean consume(ActivityResultDispatcher resultDispatcher, int resultCode, Intent intent) {
                SwanAppController.getInstance().requestCollectionPolicyContinueFlag();
                return true;
            }
        });
        SwanAppController.getInstance().requestCollectionPolicyStopFlag();
        resultDispatcher.startActivityForResult(intent);
        // Slides the detail page in from the right while the current page holds still.
        activity.overridePendingTransition(R.anim.aiapps_slide_in_from_right, R.anim.aiapps_hold);
    }
}
