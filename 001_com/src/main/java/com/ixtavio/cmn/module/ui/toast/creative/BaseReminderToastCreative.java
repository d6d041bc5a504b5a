/*
 * Base for reminder toast layouts: the constructor builds a shared RelativeLayout with a
 * background and a top-right close image, then calls the subclass's initView to add its own
 * content. Subclasses wire the click and close handlers through setClickListener and
 * setCloseBnListener. Both share one four-slot coordinate array and pass it, together with the
 * package name, to the IReminderToastWidget. Data reaches the subclass view through
 * setCustomViewData.
 */
package com.ixtavio.cmn.module.ui.toast.creative;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.R;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;
import com.ixtavio.cmn.module.ui.toast.widget.IReminderToastWidget;
import com.ixtavio.cmn.module.ui.utils.Utils;

/**
 * 提醒弹框样式基类,自定义弹框样式需在此基类实现
 */
public abstract class BaseReminderToastCreative {

    private static final String TAG = "BaseReminderToastCreative";

    /** 自定义弹框高度 */
    protected static final int CUSTOM_VIEW_HEIGHT_IN_DP = 90;

    /** 关闭区宽度 */
    protected static final int CLOSE_BN_WIDTH_IN_DP = 16;

    /** 关闭区高度 */
    protected static final int CLOSE_BN_HEIGHT_IN_DP = 16;

    /**
     * 接口窗体部件对象
     */
    protected IReminderToastWidget mIReminderToastWidget;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 自定义容器
     */
    protected RelativeLayout mCustomView;

    /**
     * 关闭区
     */
    protected ImageView mCloseIV;

    /**
     * 点击坐标
     */
    protected int[] mCoordinate = new int[4];


    /**
     * 自定义弹框构造函数入口
     *
     * @param context 上下文活动
     */
    public BaseReminderToastCreative(Context context, IReminderToastWidget iReminderToastWidget) {
        // Keeps the application context rather than the caller's, so the views built here are not
        // tied to an Activity.
        this.mContext = context.getApplicationContext();
        this.mIReminderToastWidget = iReminderToastWidget;

        // Order matters here: initView runs inside the base constructor, so mCustomView and
        // mCloseIV already exist for it. Subclass field initializers have not yet run at that
        // point.
        initCmnView();
        initView();
    }

    /**
     * 添加关闭区
     */
    private void addCloseIV() {
        mCloseIV = new ImageView(mContext);
        mCloseIV.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, CLOSE_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, CLOSE_BN_HEIGHT_IN_DP));
        // Pins the close image to the container's top-right corner; because it is added first,
        // views that initView adds later are drawn over it where they overlap.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mCustomView.addView(mCloseIV, layoutParams);
    }

    /**
     * 初始化公共视图
     */
    private void initCmnView() {
        mCustomView = new RelativeLayout(mContext);

        mCustomView.setLayoutParams(new RelativeLayout.LayoutParams(
                WinMgrTool.getScreenWidth(mContext),
                WinMgrTool.dip2px(mContext, CUSTOM_VIEW_HEIGHT_IN_DP)));

        Utils.setBackgroundDrawable(mCustomView, Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_cmn_reminder_toast_bg_img));

        //添加关闭区
        addCloseIV();
    }

    /**
     * 具体样式,子类需在这里实现自定义视图
     */
    public abstract void initView();

    /**
     * 获取自定义容器
     *
     * @return 自定义容器
     */
    public View getCustomView() {
        return mCustomView;
    }

    /**
     * 设置点击监听,用于点击事件上报
     */
    public void setClickListener(final View clickView, final String pkgName) {
        // The same mCoordinate array goes to the touch listener and to the widget callback, and
        // the close button's listeners share it too, so each callback gets whatever that array
        // holds when the click fires.
        clickView.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIReminderToastWidget.onClick(clickView, mCoordinate, pkgName);
            }
        });
    }

    /**
     * 设置关闭区点击监听,用于点击事件上报
     */
    public void setCloseBnListener(final String pkgName) {
        mCloseIV.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIReminderToastWidget.onClose(mCloseIV, mCoordinate, pkgName);
            }
        });
    }

    /**
     * 清除点击监听器
     */
    public void setNullClickListener(View clickView) {
        // Only the click listener is removed; the coordinate touch listener set in
        // setClickListener stays on the view.
        clickView.setOnClickListener(null);
    }

    /**
     * 设置自定义数据
     *
     * @param data 自定义数据
     * @param isPressed 是否按下状态
     * @param args 其他参数
     */
    public abstract void setCustomViewData(String data, boolean isPressed, Object... args);

}
