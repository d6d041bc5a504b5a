/*
 * Shows a bottom-sheet panel that asks the user to follow a service by adding it to the desktop,
 * gated by a consent checkbox. The constructor calls initView. initView binds the layout and wires
 * both buttons through setButton, which wraps each listener in OnClickListenerWrapper. That
 * wrapper blocks the follow action while the checkbox is not in state 2. show registers this
 * dialog for configuration and fold-screen changes, builds the privacy link and applies the theme.
 * dismiss unregisters both listeners. A dark-mode change restyles the panel through
 * fitDarkModeBackground, and a fold change dismisses it. Statistics are recorded at show, on
 * checkbox clicks, follow and close.
 */
package com.nearme.instant.runtime;

import app.core.api.CheckableDialog;
import app.core.DarkModeUtil;
import app.core.QuickAppServiceProvider;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.clickablespan.COUIClickableSpan;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.tooltips.COUIToolTips;
import com.nearme.instant.common.utils.ToastUtil;
import com.support.panel.R;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.FoldScreenManager;
import org.brivirel.runtime.HapConfiguration;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;

public class ServiceCustomDialog extends COUIBottomSheetDialog implements CheckableDialog,
        ConfigurationManager.ConfigurationListener,
        FoldScreenManager.FoldScreenChangeListener{

    protected Context mContext;

    protected TextView mTitle;
    protected TextView mMessage;

    protected Button mPositiveButton;
    protected TextView mNegativeButton;

    protected COUIToolTips mToolTips;
    protected COUICheckBox mCheckBox;
    protected TextView mCheckBoxDesc;

    protected DialogInterface mDialogInterface;
    protected ImageView mImage;

    /**
     * Service identity passed to the provider call and to every statistics record.
     */
    protected long mServiceId;
    protected String mServiceName;
    /**
     * Optional callback told whether adding to the desktop succeeded. It is invoked on the I/O
     * executor thread, not the UI thread.
     */
    private QuickAppServiceProvider.DialogListener resultListener;
    protected String mPkg;

    /**
     * Views are bound inside initView. If that call is deferred, the view fields stay null until
     * the retry runs, so show must not be called before then.
     */
    public ServiceCustomDialog(@NonNull Context context, long serviceId, String serviceName, String pkg) {
        super(context, R.style.DefaultBottomSheetDialog);
        this.mContext = context;

        this.mServiceId = serviceId;
        this.mServiceName=serviceName;
        this.mPkg = pkg;
        initView();
    }

    /**
     * Swaps text colours and the illustration for the given mode. The panel background also
     * changes: the fold-screen drawable is used when (fold display and fold status 1) or a pan
     * display, because && binds tighter than ||. In the other case the navigation bar colour is
     * also set to match the panel, which the fold-screen branch does not do.
     */
    private void fitDarkModeBackground(boolean nightModeState) {
        Resources res = getContext().getResources();
        if (nightModeState) {
            mTitle.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_title_dark));
            mMessage.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_msg_dark));
            mImage.setImageDrawable(res.getDrawable(org.brivirel.runtime.R.drawable.service_image_dark));
            mCheckBox.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_msg_dark));
            mCheckBoxDesc.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_msg_dark));
            if(FoldScreenUtil.getInstance().isFoldDisplay() && FoldScreenManager.getInstance().getScreenFoldStatus() == 1 || FoldScreenUtil.getInstance().isPanDisplay()) {
                setPanelBackground(res.getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_fold_screen_dark));
            }else {
                setPanelBackground(res.getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_v6_dark));
                NavigationUtils.setNavigationColor(getWindow(), getContext(), res.getColor(org.brivirel.runtime.R.color.color_dialog_bg_dark));
            }
        } else {
            mTitle.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_title));
            mImage.setImageDrawable(res.getDrawable(org.brivirel.runtime.R.drawable.service_image_white));
            mMessage.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_msg));
            mCheckBox.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_msg));
            mCheckBoxDesc.setTextColor(res.getColor(org.brivirel.runtime.R.color.color_dialog_msg));
            if(FoldScreenUtil.getInstance().isFoldDisplay() && FoldScreenManager.getInstance().getScreenFoldStatus() == 1 || FoldScreenUtil.getInstance().isPanDisplay()) {
                setPanelBackground(res.getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_fold_screen));
            }else {
                setPanelBackground(res.getDrawable(org.brivirel.runtime.R.drawable.bg_custom_bottom_dialog_v6));
                NavigationUtils.setNavigationColor(getWindow(), getContext(), res.getColor(org.brivirel.runtime.R.color.color_dialog_bg_normal));
            }
        }
    }

    /**
     * Picks the panel width in pixels from the screen width in dp. At 840 dp or more it uses the
     * full screen width when pan-screen compatible display is needed, and otherwise the grid panel
     * width. Between 600 and 839 dp, an opened foldable gets the grid width only if
     * isForceFoldScreen holds, and the full screen width otherwise; other devices get the grid
     * width. Example: a 700 dp opened foldable that is not forced takes the full screen width.
     * Below 600 dp it is the system display width.
     */
    private void initDialogWidth() {

        if (DisplayUtil.getScreenWidthByDP() >= 840) {
            setWidth(FoldScreenManager.getInstance().needPanScreenCompatibleDisplay(getContext()) ?
                    DisplayUtil.getScreenWidth(getContext())
                    : DisplayUtil.dip2Pixel(getContext(), GridUtil.getInstance().getPanelWidth()));
        } else if (DisplayUtil.getScreenWidthByDP() < 840
                && DisplayUtil.getScreenWidthByDP() >= 600) {
            if (FoldScreenUtil.getInstance().isFoldDisplay() && FoldScreenUtil.getInstance().isFoldWithOpenMode()) {
                setWidth(DisplayUtil.isForceFoldScreen() ?
                        DisplayUtil.dip2Pixel(getContext(), GridUtil.getInstance().getPanelWidth())
                        : DisplayUtil.getScreenWidth(getContext()));
            } else {
                setWidth(DisplayUtil.dip2Pixel(getContext(), GridUtil.getInstance().getPanelWidth()));
            }
        } else {
            setWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        }
    }

    /**
     * Any fold-state change closes the panel rather than re-laying it out; dismiss also removes
     * the listeners.
     */
    @Override
    public void FoldScrennChange() {
        dismiss();
    }

    /**
     * Registration in show mirrors this, with the fold listener added only on fold displays.
     * Removing both here keeps the singleton managers from holding a dismissed dialog, whether it
     * closes by a button, by DialogInterfaceImpl or by a fold change.
     */
    @Override
    public void dismiss() {
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().removeFoldScreenChangeListener(this);
        }

        ConfigurationManager.getInstance().removeListener(this);

        super.dismiss();
    }

    /**
     * Waits for FrescoUtils to report initialisation by rescheduling itself on the UI executor
     * with a delay of 50, retrying until it succeeds. Only then is the layout set and are the
     * views bound.
     */
    public void initView() {
        if (!FrescoUtils.isInited()) {
            Executors.ui().executeWithDelay(
                    () -> initView(),
                    50
            );
            return;
        }

        super.setContentView(org.brivirel.runtime.R.layout.service_bottom_dialog);

        // Listeners receive this wrapper instead of the dialog itself, so their cancel and dismiss
        // calls route back through this class's overridden dismiss.
        mDialogInterface = new DialogInterfaceImpl();
        mTitle = findViewById(org.brivirel.runtime.R.id.title);
        mMessage = findViewById(org.brivirel.runtime.R.id.message);
        mImage = findViewById(org.brivirel.runtime.R.id.img);

        mPositiveButton = findViewById(org.brivirel.runtime.R.id.positive);
        mNegativeButton = findViewById(org.brivirel.runtime.R.id.negative);

        mCheckBox = findViewById(org.brivirel.runtime.R.id.checkbox);
        mCheckBoxDesc = findViewById(org.brivirel.runtime.R.id.clickable_span);

        mMessage.setText(mContext.getString(org.brivirel.runtime.R.string.service_dialog_detail, mServiceName));

        // Logs the checkbox value after the click has toggled it; the click has no other effect.
        mCheckBox.setOnClickListener(v->{
            RuntimeStatisticsHelper.getDefault().recordServiceCustomDialogCheckboxCLick(mPkg,
                    mServiceId,
                    mCheckBox.isChecked());
        });

        // The click is handled off the UI thread, because the provider's addToDesktop result is
        // awaited synchronously. The success or failure toast is posted back to the UI executor.
        // Silent mode is switched on before the add.
        setButton(BUTTON_POSITIVE, org.brivirel.runtime.R.string.service_follow, (dialog, which) -> {
            Executors.io().execute(()-> {
                RuntimeStatisticsHelper.getDefault().recordServiceCustomDialogFollowClick(mPkg,
                        mServiceId,
                        true);
                boolean result;
                QuickAppServiceProvider serviceProvider = (QuickAppServiceProvider) ProviderManager.getDefault().
                        getProvider("quick_app_service");
                serviceProvider.setSilentMode(true);
                result = serviceProvider.addToDesktop(mPkg, mServiceId);
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
                if (result) {
                    RuntimeStatisticsHelper.getDefault().recordServiceCustomDialogFollowSuccess(mPkg,
                            mServiceId,
                            "addDesktop");
                    Executors.ui().execute(()-> ToastUtil.showQuickToast(mContext,
                            org.brivirel.runtime.R.string.service_followed_successfully));
                }else{
                    Executors.ui().execute(()-> ToastUtil.showQuickToast(mContext,
                            org.brivirel.runtime.R.string.service_follow_failed));
                }
            });
        });

        // The close button only records statistics; the dialog closes because setButton always
        // passes dismissOnClick true.
        setButton(BUTTON_NEGATIVE, org.brivirel.runtime.R.string.exception_btn_close, (dialog, which)->{
            RuntimeStatisticsHelper.getDefault().recordServiceCustomDialogExitClick(mPkg,
                    mServiceId);
        });

        // Width is computed once at view binding time, so a later screen-size change does not
        // resize the panel.
        initDialogWidth();
        COUIDarkModeUtil.setForceDarkAllow(getWindow().getDecorView(), false);
    }

    /**
     * Restyles only when the UI mode actually changed and the app follows the system night
     * setting. When night mode is fixed to NO or YES, the change is ignored.
     */
    @Override
    public void onConfigurationChanged(HapConfiguration configuration) {
        if (configuration.getUiMode() != configuration.getLastUiMode()) {
            if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return;
            }
            boolean nightModeState;
            // Night is assumed only when the reported UI mode equals
            // Configuration.UI_MODE_NIGHT_YES exactly.
            nightModeState = configuration.getUiMode() == Configuration.UI_MODE_NIGHT_YES;
            fitDarkModeBackground(nightModeState);
        }
    }

    public void setResultListener(QuickAppServiceProvider.DialogListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Every button set through this overload dismisses the dialog after a click the wrapper lets
     * through.
     */
    private void setButton(int whichButton, int textId, DialogInterface.OnClickListener listener) {
        setButton(whichButton, getContext().getString(textId), listener, true);
    }

    /**
     * Replaces any earlier click listener on the button. Dismissal and the consent check are left
     * to OnClickListenerWrapper.
     */
    public void setupClickListener(TextView button, int whichButton,
                                    DialogInterface.OnClickListener listener, boolean mDismissOnClick) {
        button.setOnClickListener(new OnClickListenerWrapper(listener, whichButton,
                mDismissOnClick));
    }

    /**
     * A finishing or destroyed Activity context cannot host a window, so the method returns
     * silently and registers nothing. That keeps dismiss's removals harmless.
     */
    @Override
    public void show() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().addFoldScreenChangeListener(this);
        }
        // The drag handle is hidden before the sheet is shown.
        this.getDragableLinearLayout().getDragView().setVisibility(View.GONE);
        super.show();
        // LinkMovementMethod is what makes the clickable span respond to taps. A transparent
        // highlight avoids a coloured block when the link is pressed.
        mCheckBoxDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckBoxDesc.setHighlightColor(Color.TRANSPARENT);
        Context context = mContext;
        String linkText = mContext.getString(org.brivirel.runtime.R.string.service_privacy_policy);
        String string = mContext.getString(org.brivirel.runtime.R.string.service_consent, linkText);
        SpannableStringBuilder s = new SpannableStringBuilder(string);
        COUIClickableSpan span = new COUIClickableSpan(context);
        span.setClickTextColor(ColorStateList.valueOf(Color.parseColor("#007BFF")));
        // The link opens a hap URI through ACTION_VIEW using the dialog's context.
        span.setStatusBarClickListener(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String host = "com.nearme.service.account.msg";
            String protocol = "hap";
            intent.setData(Uri.parse(protocol + "://app/" + host + "/pages/Policy" + "?key=" + "private"));
            context.startActivity(intent);
        });
        // The consent string must contain linkText. Otherwise indexOf returns -1, and setSpan
        // throws on the negative start. When the text appears more than once, only the first
        // occurrence becomes the link.
        s.setSpan(span, string.indexOf(linkText), string.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCheckBoxDesc.setText(s);
        // Registered on every show. dismiss removes it, so each show is balanced by one dismiss.
        ConfigurationManager.getInstance().addListener(this);
        fitDarkModeBackground(DarkModeUtil.isDarkMode());
        RuntimeStatisticsHelper.getDefault().recordServiceCustomDialogShow(mPkg, mServiceId);
    }

    private void setupButton(TextView button, int whichButton, CharSequence text,
                                 DialogInterface.OnClickListener listener, boolean mDismissOnClick) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        setupClickListener(button, whichButton, listener, mDismissOnClick);
    }

    /**
     * Only the positive and negative buttons exist in this layout, so any other button id is
     * ignored.
     */
    private void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, boolean mDismissOnClick) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                setupButton(mPositiveButton, whichButton, text, listener, mDismissOnClick);
                break;

            case BUTTON_NEGATIVE:
                setupButton(mNegativeButton, whichButton, text, listener, mDismissOnClick);
                break;

            default:
                break;
        }
    }

    /**
     * Always reports false without reading mCheckBox. Consent is enforced instead in
     * OnClickListenerWrapper through the checkbox state.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Routes a button click through the consent rule before calling the caller's listener and
     * optionally dismissing. A blocked follow attempt is counted with success false.
     */
    public class OnClickListenerWrapper implements View.OnClickListener {

        private final DialogInterface.OnClickListener listener;
        private final int whichButton;
        private final boolean mDismissOnClick;

        public OnClickListenerWrapper(DialogInterface.OnClickListener listener, int whichButton, boolean mDismissOnClick) {
            this.listener = listener;
            this.whichButton = whichButton;
            this.mDismissOnClick = mDismissOnClick;
        }

        @Override
        public void onClick(View v) {
            // Following requires the consent checkbox to be checked; otherwise show a hint
            if (whichButton == DialogInterface.BUTTON_POSITIVE
                && mCheckBox.getState() != 2)  {

                // The tooltip is created once and reused. Because it ignores outside touches, it
                // stays anchored to the checkbox until a permitted click dismisses it.
                if (mToolTips == null) {
                    mToolTips = new COUIToolTips(mContext);
                    mToolTips.setDismissOnTouchOutside(false);
                    mToolTips.setContent(mContext.getString(org.brivirel.runtime.R.string.service_tips));
                    mToolTips.show(mCheckBox);
                }else if (!mToolTips.isShowing()) {
                    mToolTips.show(mCheckBox);
                }

                RuntimeStatisticsHelper.getDefault().recordServiceCustomDialogFollowClick(mPkg,
                        mServiceId,
                        false);
                return;
            }

            if(mToolTips != null && mToolTips.isShowing()) {
                mToolTips.dismiss();
            }

            // A null listener is allowed; the dismiss still happens when requested.
            if (listener != null) {
                listener.onClick(mDialogInterface, whichButton);
            }
            if (mDismissOnClick) {
                dismiss();
            }
        }
    }

    /**
     * Lets button listeners close the panel through the standard DialogInterface, ending in this
     * dialog's own cancel and dismiss.
     */
    public class DialogInterfaceImpl implements DialogInterface {

        @Override
        public void cancel() {
            ServiceCustomDialog.this.cancel();
        }

        @Override
        public void dismiss() {
            ServiceCustomDialog.this.dismiss();
        }
    }
}
