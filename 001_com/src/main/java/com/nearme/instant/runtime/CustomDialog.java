/*
 * Builds a themed alert dialog with a title, message, checkbox, replaceable content area and two
 * text buttons, and keeps it in step with dark mode and fold-screen changes. The constructors call
 * initView, which inflates the layout and caches the child views, so every setter depends on
 * construction having finished. show registers the dialog with ConfigurationManager and, on fold
 * displays, with FoldScreenManager, then plays the enter animation and may move the dialog to the
 * bottom edge. dismiss fades the card out when it is in a window and removes the listeners show
 * added before the real close. Button clicks pass through OnClickListenerWrapper, which hands
 * listeners a DialogInterfaceImpl rather than the dialog itself.
 */
package com.nearme.instant.runtime;

import app.core.DarkModeUtil;
import app.core.DialogDarkModeUtil;
import app.core.api.CheckableDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.compat.BuildPlatform;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.FoldScreenManager;
import org.brivirel.runtime.HapConfiguration;
import org.brivirel.runtime.R;

public class CustomDialog extends Dialog
        implements CheckableDialog, ConfigurationManager.ConfigurationListener,
        FoldScreenManager.FoldScreenChangeListener {

    /**
     * Card root view, looked up again in initView, show and dismiss; fitDarkModeBackground paints
     * whatever it currently holds.
     */
    protected View customDialogView;

    /**
     * Constructor context; show refuses to open for a finishing or destroyed Activity, and
     * initView uses it for the window service and status bar height.
     */
    protected Context mContext;

    /**
     * Counts toward isChecked only while visible, and setCheckBox is what makes it visible.
     */
    protected COUICheckBox mCheckBox;

    protected TextView mMessageUnused;

    /**
     * Bound to view id button2 and answers BUTTON_POSITIVE (-1) in setButton.
     */
    protected TextView mPositiveButton;

    /**
     * Bound to view id button1 and answers BUTTON_NEGATIVE (-2) in setButton.
     */
    protected TextView mNegativeButton;

    /**
     * Container whose children setCustomContentView replaces.
     */
    protected LinearLayout mLlContent;

    protected TextView mMessage;

    /**
     * Set only by the two-argument constructor, before initView reads it to lift the window.
     */
    protected boolean centerOfVertical;

    /**
     * Created in initView and passed to every button listener as its DialogInterface.
     */
    protected DialogInterface mDialogInterface;

    protected TextView mTitle;

    /**
     * Swaps the card background between the dark and light drawables, refreshes the checkbox, and
     * tints the navigation bar with the matching dialog colour; z is true for dark.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void fitDarkModeBackground(boolean z) {
        Resources resources = getContext().getResources();
        this.customDialogView.setBackground(z ? resources.getDrawable(R.drawable.bg_custom_dialog_v6_dark) : resources.getDrawable(R.drawable.bg_custom_dialog_v6));
        this.mCheckBox.refresh();
        NavigationUtils.setNavigationColor(getWindow(), getContext(), resources.getColor(z ? R.color.color_dialog_bg_dark : R.color.color_dialog_bg_normal));
    }

    /**
     * A fold-state change closes the dialog instead of relaying it out; going through dismiss
     * keeps the fade-out and listener cleanup.
     */
    @Override
    public void FoldScrennChange() {
        dismiss();
    }

    /**
     * When the card view is attached, the fade-out runs first and the real dismiss happens in its end
     * callback. The listener cleanup then happens there, so this path skips it.
     */
    @Override
    public void dismiss() {
        // The card is looked up afresh because the animated path needs a view that is in a window
        // right now.
        View viewFindViewById = findViewById(R.id.custom_dialog);
        this.customDialogView = viewFindViewById;
        if (viewFindViewById != null && viewFindViewById.isAttachedToWindow()) {
            dismissAnimation(viewFindViewById);
            return;
        }
        // With no attached card there is nothing to fade, so the fold listener is removed and the
        // dialog closed at once.
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().removeFoldScreenChangeListener(this);
        }
        dismissNormal();
    }

    /**
     * Fades the view from opaque to clear over 150 ms and closes only after that; dismissNormal
     * alone closes with no fade.
     */
    public void dismissAnimation(final View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        animationSet.setInterpolator(new PathInterpolator(0.1f, 0.0f, 0.9f, 1.0f));
        animationSet.setDuration(150);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close is posted to the view's queue so the window is torn down after the
                // animation callback has returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
                            FoldScreenManager.getInstance().removeFoldScreenChangeListener(CustomDialog.this);
                        }
                        CustomDialog.this.dismissNormal();
                    }
                });
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Does the real Dialog close and stops configuration callbacks; it does not remove the fold
     * listener, so that must be done before calling it, as both dismiss paths do.
     */
    public void dismissNormal() {
        super.dismiss();
        ConfigurationManager.getInstance().removeListener(this);
    }

    /**
     * Runs once from a constructor before any setter. Android 11 and later get a transparent
     * window background, older versions none.
     */
    public void initView() {
        this.mDialogInterface = new DialogInterfaceImpl();
        super.setContentView(R.layout.custom_dialog);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            window.setBackgroundDrawable(null);
        }
        // Without the window service the dialog spans the screen width instead of the fixed widths
        // below.
        WindowManager windowManager = (WindowManager) this.mContext.getSystemService("window");
        if (windowManager != null) {
            // The width is 360 dp on pan displays and on open foldables forced into fold mode, and
            // 328 dp otherwise. The height wraps its content.
            window.setLayout(FoldScreenUtil.getInstance().isPanDisplay() ? DisplayUtil.dip2Pixel(getContext(), 360) : FoldScreenUtil.getInstance().isFoldWithOpenMode() ? DisplayUtil.isForceFoldScreen() ? DisplayUtil.dip2Pixel(getContext(), 360) : DisplayUtil.dip2Pixel(getContext(), 328) : DisplayUtil.dip2Pixel(getContext(), 328), WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        window.getAttributes().gravity = Gravity.CENTER;
        if (this.centerOfVertical) {
            // Lifts the dialog by half the status bar height, e.g. a 96 px bar moves it up 48 px.
            window.getAttributes().y -= DisplayUtil.getStatusBarHeight(this.mContext) / 2;
        }
        this.mTitle = (TextView) findViewById(R.id.title);
        this.mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        this.mMessage = (TextView) findViewById(R.id.message);
        this.mPositiveButton = (TextView) findViewById(R.id.button2);
        this.mNegativeButton = (TextView) findViewById(R.id.button1);
        this.mCheckBox = (COUICheckBox) findViewById(R.id.checkbox);
        View viewFindViewById = findViewById(R.id.custom_dialog);
        this.customDialogView = viewFindViewById;
        // Starting background follows DarkModeUtil; show reapplies it, and onConfigurationChanged
        // handles later switches.
        viewFindViewById.setBackground(DarkModeUtil.isDarkMode() ? getContext().getResources().getDrawable(R.drawable.bg_custom_dialog_v6_dark) : getContext().getResources().getDrawable(R.drawable.bg_custom_dialog_v6));
    }

    /**
     * A hidden checkbox counts as unchecked whatever its state.
     */
    @Override
    public boolean isChecked() {
        // state 2 is the checked state of the checkbox
        return this.mCheckBox.getVisibility() == View.VISIBLE && this.mCheckBox.getState() == 2;
    }

    /**
     * Acts only when the UI mode has really changed and the app has not pinned night mode, since
     * AppCompat modes 1 (always light) and 2 (always dark) keep the background as it is. Dark is
     * picked only when the mode equals 32, the platform's night value.
     */
    @Override
    public void onConfigurationChanged(HapConfiguration configuration) {
        if (configuration.getUiMode() == configuration.getLastUiMode() || AppCompatDelegate.getDefaultNightMode() == 1 || AppCompatDelegate.getDefaultNightMode() == 2) {
            return;
        }
        fitDarkModeBackground(configuration.getUiMode() == 32);
    }

    /**
     * Fades in while scaling from 80% to full size about the view's own centre (pivot type 1
     * relative to self, at 0.5), over 200 ms.
     */
    public void setAnimationEnter(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        animationSet.addAnimation(new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, 1, 0.5f));
        animationSet.setInterpolator(new PathInterpolator(0.1f, 0.0f, 0.1f, 1.0f));
        animationSet.setDuration(200L);
        view.startAnimation(animationSet);
    }

    /**
     * Buttons set this way dismiss the dialog after their listener runs.
     */
    public void setButton(int i, CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        setButton(i, charSequence, onClickListener, true);
    }

    /**
     * Shows the checkbox and sets state 2 for checked or 0 for unchecked.
     */
    public void setCheckBox(boolean z, CharSequence charSequence) {
        this.mCheckBox.setVisibility(View.VISIBLE);
        if (z) {
            this.mCheckBox.setState(2);
        } else {
            this.mCheckBox.setState(0);
        }
        this.mCheckBox.setText(charSequence);
    }

    /**
     * Drops everything in the container, the layout's own children included, for one inflated
     * layout; passing the parent without attaching lets its layout params apply.
     */
    public void setCustomContentView(@LayoutRes int resId) {
        this.mLlContent.removeAllViews();
        this.mLlContent.addView(LayoutInflater.from(this.mLlContent.getContext()).inflate(resId, this.mLlContent, false));
    }

    /**
     * Anchors the dialog to the bottom edge at 328 dp wide, overriding the
     * centering from initView.
     */
    public void setDialogShowBottom() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = DisplayUtil.dip2Pixel(getContext(), 328);
        attributes.gravity = Gravity.BOTTOM;
        // setAttributes makes the window take the new width, height and bottom gravity.
        window.setAttributes(attributes);
    }

    public void setMessage(CharSequence charSequence) {
        this.mMessage.setText(charSequence);
        this.mMessage.setVisibility(View.VISIBLE);
    }

    public CustomDialog setMessageLineSpace(float f) {
        this.mMessage.setLineSpacing(this.mMessage.getLineSpacingExtra(), f);
        return this;
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.mTitle.setText(charSequence);
        this.mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the button even if the layout hid it and replaces any earlier click handler.
     */
    public void setupButton(TextView textView, int i, CharSequence charSequence, DialogInterface.OnClickListener onClickListener, boolean z) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(charSequence);
        setupClickListener(textView, i, onClickListener, z);
    }

    /**
     * Nothing is registered or shown for a finishing or destroyed Activity.
     */
    @Override
    public void show() {
        Context context = this.mContext;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Listeners are added before super.show so the failure path below can take them off again.
        ConfigurationManager.getInstance().addListener(this);
        if (BuildPlatform.isTV()) {
            // On TV the positive button takes focus so remote navigation starts there.
            this.mPositiveButton.requestFocus();
        }
        if (FoldScreenUtil.getInstance().isFoldDisplay()) {
            FoldScreenManager.getInstance().addFoldScreenChangeListener(this);
        }
        // A failed window add throws RuntimeException; it is logged and the listeners removed, but
        // the animation and layout steps after the catch still run.
        try {
            DialogDarkModeUtil.disableForceDark(this);
            super.show();
        } catch (RuntimeException e) {
            LogUtility.e("CustomDialog", "Adding window failed");
            ConfigurationManager.getInstance().removeListener(this);
            if (FoldScreenUtil.getInstance().isFoldDisplay()) {
                FoldScreenManager.getInstance().removeFoldScreenChangeListener(this);
            }
        }
        View viewFindViewById = findViewById(R.id.custom_dialog);
        this.customDialogView = viewFindViewById;
        if (viewFindViewById != null) {
            setAnimationEnter(viewFindViewById);
        }
        FoldScreenUtil.getInstance().isFoldWithOpenMode();
        // Unless the display is a pan display or an open foldable forced into fold mode, the
        // dialog moves to the bottom at 328 dp, the same cases in which initView chose 328 dp.
        if (!FoldScreenUtil.getInstance().isPanDisplay() && (!FoldScreenUtil.getInstance().isFoldWithOpenMode() || !DisplayUtil.isForceFoldScreen())) {
            setDialogShowBottom();
        }
        // Reapplied after showing so background and navigation tint match the current mode.
        fitDarkModeBackground(DarkModeUtil.isDarkMode());
    }

    /**
     * Uses the HapTheme dialog style and runs initView so setters work as soon as the constructor
     * returns.
     */
    public CustomDialog(@NonNull Context context) {
        super(context, R.style.HapTheme_Dialog);
        this.mContext = context;
        initView();
    }

    public void setCheckBox(boolean z, int i) {
        setCheckBox(z, getContext().getString(i));
    }

    public void setupClickListener(TextView textView, int i, DialogInterface.OnClickListener onClickListener, boolean z) {
        textView.setOnClickListener(new OnClickListenerWrapper(onClickListener, i, z));
    }

    public void setButton(int i, int i2, DialogInterface.OnClickListener onClickListener) {
        setButton(i, i2, onClickListener, true);
    }

    @Override
    public void setTitle(int i) {
        setTitle(getContext().getString(i));
    }

    public void setButton(int i, int i2, DialogInterface.OnClickListener onClickListener, boolean z) {
        setButton(i, getContext().getString(i2), onClickListener, z);
    }

    /**
     * Each click on the checkbox relabels the negative button, close_no_ask when state is 2 and
     * dlg_permission_reject otherwise, reusing the same listener with dismiss-on-click.
     */
    public void setCheckBox(boolean z, int i, final DialogInterface.OnClickListener onClickListener) {
        setCheckBox(z, getContext().getString(i));
        this.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomDialog.this.mCheckBox.getState() == 2) {
                    CustomDialog.this.setButton(-2, R.string.close_no_ask, onClickListener);
                } else {
                    CustomDialog.this.setButton(-2, R.string.dlg_permission_reject, onClickListener);
                }
            }
        });
    }

    /**
     * centerOfVertical is stored before initView so the status-bar lift applies; titles in this
     * form may wrap to three lines.
     */
    public CustomDialog(@NonNull Context context, boolean z) {
        super(context, R.style.HapTheme_Dialog);
        this.mContext = context;
        this.centerOfVertical = z;
        initView();
        this.mTitle.setMaxLines(3);
    }

    /**
     * Only -2 (BUTTON_NEGATIVE) and -1 (BUTTON_POSITIVE) are handled; any other value returns
     * without change.
     */
    public void setButton(int i, CharSequence charSequence, DialogInterface.OnClickListener onClickListener, boolean z) {
        if (i == -2) {
            setupButton(this.mNegativeButton, i, charSequence, onClickListener, z);
        } else {
            if (i != -1) {
                return;
            }
            setupButton(this.mPositiveButton, i, charSequence, onClickListener, z);
        }
    }

    public void setMessage(int i) {
        setMessage(getContext().getString(i));
    }

    /**
     * Calls the listener, if any, with the dialog's DialogInterfaceImpl and the button constant,
     * then dismisses when asked; with a null listener a click only dismisses.
     */
    public class OnClickListenerWrapper implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;
        private final boolean mDismissOnClick;
        private int whichButton;

        public OnClickListenerWrapper(DialogInterface.OnClickListener onClickListener, int i, boolean z) {
            this.listener = onClickListener;
            this.whichButton = i;
            this.mDismissOnClick = z;
        }

        @Override
        public void onClick(View view) {
            DialogInterface.OnClickListener onClickListener = this.listener;
            if (onClickListener != null) {
                onClickListener.onClick(CustomDialog.this.mDialogInterface, this.whichButton);
            }
            if (this.mDismissOnClick) {
                CustomDialog.this.dismiss();
            }
        }
    }

    /**
     * Forwards cancel and dismiss to the dialog and adds isChecked, so a listener that casts its
     * DialogInterface to this type can read the checkbox.
     */
    public class DialogInterfaceImpl implements DialogInterface {

        @Override
        public void cancel() {
            CustomDialog.this.cancel();
        }

        @Override
        public void dismiss() {
            CustomDialog.this.dismiss();
        }

        public boolean isChecked() {
            return CustomDialog.this.isChecked();
        }
    }
}
