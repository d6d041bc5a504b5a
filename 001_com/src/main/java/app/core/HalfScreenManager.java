/*
 * Shared singleton that shows an activity's content as a bottom-anchored, reduced-height panel. A
 * title strip sits above it, menubar buttons switch to full screen or exit, and an optional
 * blurred overlay window can be added. enterQuickAppHalfScreen must run first: it turns the mode
 * on only for intents carrying EXTRA_HALF_SCREEN in one-stack launcher mode, and it captures the
 * decor's first child as contentLayout. showHalfScreen then sizes that layout, adds the title
 * strip, rounds its top corners and listens for configuration changes. exitHalfScreen resets the
 * shared fields and removes the blur window, and all callers share these public fields through the
 * single instance.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberex.appcompat.uiutil.UIUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nearme.instant.common.utils.LogUtility;
import com.oplus.graphics.OplusBlurManager;
import com.oplus.graphics.OplusBlurParam;
import com.oplus.view.OplusEdrUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.MenubarUtils;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.render.DecorLayout;
import org.brivirel.render.Display;
import org.brivirel.render.PageException;
import org.brivirel.render.RootView;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.FoldScreenManager;
import org.brivirel.runtime.HapConfiguration;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.R;
import org.brivirel.runtime.RuntimeActivity;

public class HalfScreenManager implements ConfigurationManager.ConfigurationListener {
    /**
     * Eagerly created sole instance; the constructor is private, so every caller works on these
     * same fields.
     */
    public static HalfScreenManager instance = new HalfScreenManager();

    /**
     * Set by enterQuickAppHalfScreen to four fifths of the real screen height; used when no
     * configured height exists.
     */
    public int defaultHalfHeight;
    /**
     * Pixel height of the content panel, computed in showHalfScreen and read by addHalfScreenView
     * for the title strip's size and margin.
     */
    public int halfScreenHeight;
    /**
     * Gate for showHalfScreen, attachBlurWindow and exitHalfScreen; set only by
     * enterQuickAppHalfScreen and cleared only by exitHalfScreen.
     */
    public boolean halfScreenEnabled;
    public LinearLayout contentLayout;
    /**
     * Title strip added to the decor; while non-null, showHalfScreen returns early, and only
     * exitHalfScreen sets it back to null.
     */
    public View halfScreenView;
    public RootView rootView;
    /**
     * One half-screen menubar per DecorLayout, so repeat calls to createMenubarView for the same
     * decor reuse the same view.
     */
    public HashMap<ViewGroup, View> menubarViews = new HashMap<>();
    public static String TAG = "HalfScreenUtil";
    public WindowManager windowManager;
    public FrameLayout blurView;

    public WindowManager.LayoutParams blurLayoutParams;

    /**
     * Created lazily in applyBackgroundBlur, where it is cast to OplusBlurParam and reused across
     * calls.
     */
    public Object blurParam;

    private HalfScreenManager() {}

    /**
     * Static accessor that the full-screen click listener uses to reach the menubar map of its
     * enclosing instance.
     */
    public static HashMap<ViewGroup, View> getMenubarViews(HalfScreenManager manager) {
        return manager.menubarViews;
    }

    public static HalfScreenManager getInstance() {
        return instance;
    }

    /**
     * Returns the cached menubar for this decor if one exists; otherwise inflates it, pins it
     * top-right with 16 dp margins, caches it and wires its two buttons. The full-screen button
     * restores the full layout, and the exit button leaves half-screen mode and finishes the
     * activity.
     */
    public View createMenubarView(DecorLayout decorLayout, Display display) {
        if (menubarViews.get(decorLayout) != null) {
            return menubarViews.get(decorLayout);
        }
        View mBarView =
            LayoutInflater.from(decorLayout.getContext())
                .inflate(R.layout.half_screen_menubar, null);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DisplayUtil.dip2Pixel(decorLayout.getContext(), 16);
        layoutParams.rightMargin = DisplayUtil.dip2Pixel(decorLayout.getContext(), 16);
        menubarViews.put(decorLayout, mBarView);
        decorLayout.addView(mBarView, layoutParams);
        ImageView toFullScreen = mBarView.findViewById(R.id.img_full_screen);
        ImageView exitApp = mBarView.findViewById(R.id.img_exit);
        toFullScreen.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (decorLayout.getContext() instanceof Activity) {
                        HalfScreenManager.getInstance()
                            .removeHalfScreenView(
                                ((Activity) decorLayout.getContext()).getWindow());
                    }
                    // Every cached menubar is removed, not only this decor's, so no half-screen
                    // bar survives the switch; the map itself is cleared afterwards by
                    // exitHalfScreen.
                    for (Map.Entry<ViewGroup, View> next : getMenubarViews(HalfScreenManager.this)
                        .entrySet()) {
                        ViewGroup parent = next.getKey();
                        View child = next.getValue();
                        if (parent != null && child != null) {
                            parent.removeView(child);
                        }
                    }
                    // The display then adds its regular menubar in place of the removed ones.
                    display.addMenubarView();
                    final Context c = v.getContext();
                    if (c instanceof RuntimeActivity) {
                        // exitHalfScreen runs only for a RuntimeActivity, and it returns early
                        // itself unless half-screen mode is on and the launcher is one-stack.
                        exitHalfScreen((Activity) c);
                    }
                }
            });
        exitApp.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context c = v.getContext();
                    if (c instanceof RuntimeActivity) {
                        // State is reset before finish, so the shared singleton drops its
                        // references to this activity's views first.
                        exitHalfScreen((Activity) v.getContext());
                        ((RuntimeActivity) c).finish();
                    }
                }
            });
        return mBarView;
    }

    /**
     * Inflates the title strip and adds it to the decor, bottom-aligned. Its bottom margin is
     * halfScreenHeight plus the navigation bar height, and its height is the real screen height
     * minus halfScreenHeight: a 2400 px screen with a 1920 px panel gives a 480 px strip.
     * halfScreenHeight must already be set, which showHalfScreen does first.
     */
    public final void addHalfScreenView(final RootView rootView, Window window) {
        final ViewGroup contentView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM;
        p.bottomMargin = halfScreenHeight + NavigationUtils.getNavigationBarHeight();
        p.height = UIUtil.getScreenHeightRealSize(rootView.getContext()) - halfScreenHeight;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        View halfScreen =
            LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.half_screen, contentView, false);
        // Stored so removeHalfScreenView can detach it and showHalfScreen can tell it is already
        // shown.
        this.halfScreenView = halfScreen;
        SimpleDraweeView logo = halfScreen.findViewById(R.id.img_logo);
        TextView name = halfScreen.findViewById(R.id.tv_name);
        ImageView about = halfScreen.findViewById(R.id.img_about);
        View empty = halfScreen.findViewById(R.id.titleEmptyView);
        LinearLayout title = halfScreen.findViewById(R.id.titleLinearLayout);
        // When the title is hidden, logo, name and about button stay unset, but the empty area
        // still gets its exit listener.
        if (DisplayUtil.hideHalfScreenTitle()) {
            title.setVisibility(View.GONE);
        } else {
            // The icon is a path resolved through the resource manager of the app's own HapEngine;
            // an empty icon or name leaves the layout's default.
            if (!TextUtils.isEmpty(rootView.getAppInfo().mIcon)) {
                logo.setImageURI(
                    HapEngine.getInstance(rootView.getAppInfo().getPackage())
                        .getResourceManager()
                        .getResource(rootView.getAppInfo().mIcon));
            }
            if (!TextUtils.isEmpty(rootView.getAppInfo().getName())) {
                name.setText(rootView.getAppInfo().getName());
            }
            about.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenubarUtils.openAboutPage(rootView);
                    }
                });
        }
        // Tapping the empty area leaves half-screen mode and closes the activity, the same as the
        // menubar's exit button.
        empty.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context c = v.getContext();
                    if (c instanceof RuntimeActivity) {
                        exitHalfScreen((Activity) v.getContext());
                        ((RuntimeActivity) c).finish();
                    }
                }
            });
        contentView.addView(halfScreenView, p);
    }

    /**
     * Uses the dialog open and close animations when the intent carries EXTRA_HALF_SCREEN true,
     * otherwise the caller's pair; a null intent or a non-Activity context leaves the transition
     * untouched.
     */
    public void overrideTransition(
        Context context, Intent intent, int enterAnim, int exitAnim) {
        if (intent != null) {
            boolean isHalfScreenExtra = intent.getBooleanExtra("EXTRA_HALF_SCREEN", false);
            if (context instanceof Activity) {
                if (!isHalfScreenExtra) {
                    ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                } else {
                    ((Activity) context)
                        .overridePendingTransition(
                            R.anim.dialog_open_enter, R.anim.dialog_close_exit);
                }
            }
        }
    }

    /** 对模糊窗口进行背景毛玻璃设置 */
    public void applyBackgroundBlur() {
        // Background blur through SurfaceControl is only attempted on Android 12 (API 31) and
        // newer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        // Exception and NoClassDefFoundError are both caught, so a device without the Oplus
        // graphics classes only logs the failure.
        try {
            int blurRadius = 80;
            SurfaceControl surfaceControl = OplusEdrUtils.getSurfaceControl(blurView);
            BlurSetup.prepare();
            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            // The param object is created once; its mirror and blur type settings are re-applied
            // on every call.
            if (blurParam == null) {
                blurParam = new OplusBlurParam();
            }
            ((OplusBlurParam) blurParam).setMirrorParams(2, 1.0f);
            ((OplusBlurParam) blurParam).setBlurType(2);
            OplusBlurManager.setBackgroundBlurRadius(
                transaction, surfaceControl, blurRadius, (OplusBlurParam) blurParam);
            // Applying the transaction commits the blur radius to the overlay's surface, and the
            // invalidate then requests a redraw of the overlay view.
            transaction.apply();
            blurView.postInvalidate();

        } catch (Exception | NoClassDefFoundError e) {
            LogUtility.e(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing when this decor has no cached half-screen menubar.
     */
    public void bringMenubarToFront(DecorLayout decorLayout) {
        View menubarView = menubarViews.get(decorLayout);
        if (menubarView != null) {
            int index = decorLayout.indexOfChild(menubarView);
            // Only a child that is not already the top-most (last) child triggers a move.
            if (index >= 0 && index < decorLayout.getChildCount() - 1) {
                menubarView.bringToFront();
            }
        }
    }

    /**
     * Returns false for a null activity, so both entering and exiting half-screen mode are refused
     * without one.
     */
    public final boolean isOneStackLauncher(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!ProcessUtils.isCurrentOneStackLauncher(activity)) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless half-screen mode is on and the activity runs in one-stack launcher mode.
     * Otherwise it drops the cached views and references, turns the mode off, stops listening for
     * configuration changes and removes the blur window.
     */
    public void exitHalfScreen(Activity activity) {
        if (!halfScreenEnabled) {
            return;
        }
        if (!isOneStackLauncher(activity)) {
            LogUtility.w(TAG, "enterHalfScreen but not one stack mode");
            return;
        }
        menubarViews.clear();
        // Resetting the flag lets the next attachBlurWindow create and add a fresh overlay window.
        blurWindowAdded = false;
        rootView = null;
        halfScreenView = null;
        contentLayout = null;
        halfScreenEnabled = false;
        ConfigurationManager.getInstance().removeListener(this);
        if(windowManager!=null){
            if(blurView!=null){
                // removeViewImmediate throws IllegalArgumentException when the view is not
                // attached to this window manager; that case is logged instead of propagated.
                try {
                    windowManager.removeViewImmediate(blurView);
                } catch (IllegalArgumentException e) {
                    LogUtility.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Without EXTRA_HALF_SCREEN, the given theme is applied and nothing else changes; with it but
     * outside one-stack mode, nothing changes at all. Otherwise it turns the mode on, darkens the
     * decor background and sizes the content to four fifths of the real screen height, e.g. 2400
     * px gives 1920 px.
     */
    public void enterQuickAppHalfScreen(Activity activity, int theme) {
        if (!activity.getIntent().getBooleanExtra("EXTRA_HALF_SCREEN", false)) {
            activity.setTheme(theme);
            return;
        }
        if (!isOneStackLauncher(activity)) {
            LogUtility.w(TAG, "enterHalfScreenQuickApp failed,  not one stack mode");
            return;
        }
        Window window = activity.getWindow();
        halfScreenEnabled = true;
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        defaultHalfHeight = UIUtil.getScreenHeightRealSize(activity) * 4 / 5;
        decorView.setBackgroundColor(
            activity.getResources().getColor(R.color.color_8F000000));
        // Assumes the decor's first child is a LinearLayout whose layout params are FrameLayout
        // params, as setHalfScreenHeight and removeHalfScreenView cast them.
        contentLayout = (LinearLayout) decorView.getChildAt(0);
        setHalfScreenHeight(defaultHalfHeight);
    }

    /**
     * Detaches the title strip and stretches the content back to match_parent both ways.
     * halfScreenView keeps its value, so showHalfScreen still returns early until exitHalfScreen
     * clears it.
     */
    public void removeHalfScreenView(Window window) {
        ViewGroup contentView = (ViewGroup) window.getDecorView();
        if (halfScreenView != null) {
            contentView.removeView(halfScreenView);
        }
        if (contentLayout != null) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            p.height = FrameLayout.LayoutParams.MATCH_PARENT;
            p.width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Builds params for a full-screen, translucent, non-focusable overlay window of application
     * media type, anchored at the top.
     */
    public final WindowManager.LayoutParams createBlurLayoutParams(Context context) {
        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA;
        int windowFlags =
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        int pixelFormat = PixelFormat.TRANSLUCENT;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            windowType,
            windowFlags,
            pixelFormat);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat2.setLayoutInDisplayCutoutMode(params, 3);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Zero fit-insets types keep system bars from shrinking the overlay on Android 11 and
            // newer.
            params.setFitInsetsTypes(0);
        }
        params.gravity = Gravity.TOP;
        // For example, a 2000 px wide screen with a 300 px compatible width gives a 1400 px
        // overlay, centred horizontally.
        if (FoldScreenManager.getInstance().needFoldScreenCompatibleDisplay(context)) {
            // On fold screens needing compatible display, the window keeps the compatible margin
            // on each side, so it has the app's phone width.
            params.width = DisplayUtil.getScreenWidth(context)
                - 2 * FoldScreenManager.getInstance().getCompatibleWidth();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        return params;
    }

    public boolean isHalfScreenEnabled() {
        return halfScreenEnabled;
    }

    /**
     * Returns when the mode is off or the title strip already exists. The height is DisplayUtil's
     * configured value converted from dp to pixels, or defaultHalfHeight when that value is 0.
     */
    public void showHalfScreen(final Window window, final RootView rootView) {
        if (!halfScreenEnabled) {
            return;
        }
        if (halfScreenView != null) {
            return;
        }
        this.rootView = rootView;
        halfScreenHeight =
            (DisplayUtil.getHalfScreenHeight() == 0)
                ? defaultHalfHeight
                : DisplayUtil.dip2Pixel(rootView.getContext(), DisplayUtil.getHalfScreenHeight());
        // The field is set before addHalfScreenView, which reads it for the title strip's size and
        // margin.
        setHalfScreenHeight(halfScreenHeight);
        addHalfScreenView(rootView, window);
        // The outline runs 50 px past the view's bottom with a 50 px corner radius, so with
        // clipping on only the top two corners look rounded.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 50, 50);
            }
        };
        // contentLayout is captured by enterQuickAppHalfScreen, the same call that enables the
        // mode this method requires.
        contentLayout.setOutlineProvider(viewOutlineProvider);
        contentLayout.setClipToOutline(true);
        // Registration is undone by exitHalfScreen and by onConfigurationChanged after an
        // orientation change.
        ConfigurationManager.getInstance().addListener(this);
    }

    /**
     * Keeps the overlay window from being added more than once until exitHalfScreen resets it.
     */
    public boolean blurWindowAdded = false;

    /** 是否加在blur全局窗口 */
    public void attachBlurWindow(boolean attach, Context context) {
        // Acts only when asked to attach, half-screen mode is on and the device runs Android 15
        // (API 35) or newer. The overlay window is added on the first call only, while the blur is
        // re-applied on every call.
        if (!attach || !halfScreenEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        if (!blurWindowAdded) {
            blurView = new FrameLayout(context);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            blurLayoutParams = createBlurLayoutParams(context);
            windowManager.addView(blurView, blurLayoutParams);
            blurWindowAdded = true;
        }
        if (blurView != null) {
            // The blur is applied from the overlay view's message queue instead of directly after
            // addView.
            blurView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        applyBackgroundBlur();
                    }
                });
        }
    }

    /**
     * Reacts only while a root view with a current page exists. On an orientation change it
     * removes the title strip, stops listening and reloads the package, logging any PageException;
     * halfScreenEnabled stays on.
     */
    @Override
    public void onConfigurationChanged(HapConfiguration configuration) {
        if (rootView != null) {
            if (rootView.getCurrentPage() == null) {
                return;
            }
            HapConfiguration copy = configuration.obtain();
            if (copy.getLastOrientation() != copy.getOrientation()) {
                final Activity activity = (Activity) rootView.getContext();
                final Window window = activity.getWindow();
                removeHalfScreenView(window);
                ConfigurationManager.getInstance().removeListener(this);
                try {
                    rootView.reloadPackage();
                } catch (PageException e) {
                    LogUtility.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Pins the content layout to the bottom at the given pixel height and full width, editing its
     * existing params in place. Does nothing before enterQuickAppHalfScreen has captured
     * contentLayout.
     */
    public void setHalfScreenHeight(int halfScreenHeight) {
        if (contentLayout == null) {
            return;
        }
        FrameLayout.LayoutParams p =
            (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        p.height = halfScreenHeight;
        p.width = FrameLayout.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        p.bottomMargin = 0;
    }
}
