package org.brivirel.component.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import app.core.MenubarItem;
import org.brivirel.runtime.R;

/**
 * The capsule button a web page's title bar holds at its end: the menu button on the left, the
 * close button on the right and the menu's red point. It shows the app's menu dialog, and tells
 * its lifecycle callback when its activity resumes or pauses.
 */
public class MenubarView extends FrameLayout {
    public static final String STYLE_WHITE = "white";

    public final ImageView leftButton;
    public final ImageView rightButton;
    public final ImageView pointView;
    public String rpkName = "";
    public boolean needMove;
    public MenubarLifeCycleCallback lifeCycleCallback;
    public BaseTitleDialog menuDialog;
    private Application.ActivityLifecycleCallbacks activityCallbacks;

    public MenubarView(Context context) {
        this(context, null);
    }

    public MenubarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new ImageView(context);
        leftButton.setImageResource(R.drawable.menubar_menu_img);
        rightButton = new ImageView(context);
        rightButton.setImageResource(R.drawable.menubar_close_app_img);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(buttons);
        pointView = new ImageView(context);
        pointView.setId(R.id.menubar_point_iv);
        pointView.setImageResource(R.drawable.titlebar_point_bg);
        pointView.setVisibility(GONE);
        addView(pointView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setIsNeedMove(boolean needMove) {
        this.needMove = needMove;
    }

    /** "white" shows white buttons (for a dark title bar); any other style dark ones. */
    public void updateTitlebarStyle(String style) {
        int color = STYLE_WHITE.equals(style) ? Color.WHITE : Color.BLACK;
        leftButton.setColorFilter(color);
        rightButton.setColorFilter(color);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setOnMenubarLifeCycleCallback(MenubarLifeCycleCallback callback) {
        this.lifeCycleCallback = callback;
        if (activityCallbacks == null && isAttachedToWindow()) {
            registerActivityCallbacks();
        }
    }

    public void showMenuDialog(List<MenubarItem> items, BaseTitleDialog.MenuBarClickCallback callback,
                               HashMap<String, Object> extras) {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = new BaseTitleDialog(getContext(), rpkName, items, callback);
        menuDialog.show();
    }

    /** An item the system changed while the dialog is up. */
    public void updateMenuData(MenubarItem item) {
        if (menuDialog != null && item != null) {
            menuDialog.updateItem(item);
        }
    }

    /** Type 1: the row at the position takes the new label. */
    public void updateMenuData(int type, String name, int position, String newName) {
        if (type == 1 && menuDialog != null) {
            menuDialog.setLabel(position, newName);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycleCallback != null && activityCallbacks == null) {
            registerActivityCallbacks();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Activity activity = findActivity();
        if (activity != null && activityCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        activityCallbacks = null;
    }

    private void registerActivityCallbacks() {
        final Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        activityCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && lifeCycleCallback != null) {
                    lifeCycleCallback.onActivityResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity && lifeCycleCallback != null) {
                    lifeCycleCallback.onActivityPause();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Told when the activity holding the capsule resumes or pauses. */
    public interface MenubarLifeCycleCallback {
        void onActivityResume();

        void onActivityPause();
    }
}
