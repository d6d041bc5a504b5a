/*
 * Abstract base activity that places a toolbar above each subclass's own layout inside a vertical
 * LinearLayout in the content frame. onCreate sets the status bar text color, builds the container
 * with the auth_toolbar layout and applies the theme overlay. It then appends the subclass layout
 * from getLayoutId, pads for the status bar, wires the back arrow and finally calls init.
 * setContentView is overridden to append into the container, so calling it never replaces views
 * already there.
 */
package com.platform.oms.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.uikit.utils.NearThemeOverlay;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.platform.oms.oauth.R;
import com.platform.oms.utils.AuthNavigationUtils;
import com.platform.oms.utils.UiUtils;
import com.platform.usercenter.tools.ui.DisplayUtil;

public abstract class BasicToolBarActivity extends AppCompatActivity {

    private LinearLayout mParentLinearLayout;
    public boolean mIsNeedRedrawTranslucentBar;
    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initContentView(int layoutId) {
        ViewGroup mContainer = findViewById(android.R.id.content);
        // Clears the content frame so the LinearLayout is its only child.
        mContainer.removeAllViews();
        mParentLinearLayout = new LinearLayout(this);
        mParentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(mParentLinearLayout);
        // Attaching the toolbar layout here puts it first, so the subclass layout added later sits
        // below it.
        LayoutInflater.from(this).inflate(layoutId, mParentLinearLayout, true);
    }

    @SuppressLint("WrongViewCast")
    private void initToolbar() {
        // Runs after both layouts are inflated, since the toolbar is looked up in the finished
        // hierarchy.
        NearToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.nx_color_back_arrow);
        // The back arrow acts like the system back key.
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setStatusBarTextColor(getWindow(),
                DisplayUtil.getDarkLightStatus(this));
        initContentView(R.layout.auth_toolbar);
        NearThemeOverlay.getInstance().applyThemeOverlays(this);
        // Goes through the override below, which appends the layout after the toolbar instead of
        // replacing it.
        setContentView(getLayoutId());
        AuthNavigationUtils
                .scrollPageNeedStatusBarPadding(this, mParentLinearLayout,
                        findViewById(R.id.appbar));
        initToolbar();
        // Runs last, so subclasses can find both their own views and the toolbar.
        init();
    }

    @Override
    public void setContentView(int layoutResId) {
        LayoutInflater.from(this).inflate(layoutResId, mParentLinearLayout, true);
    }

    public void onMenuClick() {

    }

    public abstract int getLayoutId();

    public abstract void init();


}
