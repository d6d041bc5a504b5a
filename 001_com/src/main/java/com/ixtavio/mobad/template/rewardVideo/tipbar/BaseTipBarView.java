package com.ixtavio.mobad.template.rewardVideo.tipbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;

/**
 * A video's bottom tip bar: its views are built by initView into mBannerRootView; a click on the
 * button goes to the listener's onBtnClick, one elsewhere on the bar to onExtClick.
 */
public abstract class BaseTipBarView {
    protected final Context mContext;
    protected final IBitmapCache mBitmapCache;
    protected final BaseRelativeLayout mBannerRootView;
    protected IAdTemplate.ActionListener mListener;
    protected volatile boolean mHasDestroy;

    public BaseTipBarView(Context context, IBitmapCache bitmapCache) {
        mContext = context;
        mBitmapCache = bitmapCache;
        mBannerRootView = new BaseRelativeLayout(context);
        initView();
    }

    /**
     * A bar is shown when the ad has an icon and a title for it.
     */
    public static boolean hasTipBarMaterial(AdShowData showData) {
        return showData != null && showData.iconUrl != null && !TextUtils.isEmpty(showData.iconUrl.url)
                && !TextUtils.isEmpty(showData.title);
    }

    public abstract void initView();

    public abstract void render(AdShowData showData);

    public View getView() {
        return mBannerRootView;
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }

    public void destroyAd() {
        mHasDestroy = true;
    }

    protected void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    protected void setBtClickListener(View view) {
        setClick(view, new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (!mHasDestroy && mListener != null) {
                    mListener.onBtnClick(v, coordinate);
                }
            }
        });
    }

    protected void setNonBtClickListener(View view) {
        setClick(view, new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] coordinate) {
                if (!mHasDestroy && mListener != null) {
                    mListener.onExtClick(v, coordinate);
                }
            }
        });
    }

    protected void setNullClickListener(View view) {
        setClick(view, null);
    }

    private static void setClick(View view, OnCoordinateClickListener listener) {
        view.setOnClickListener(listener);
        view.setOnTouchListener(listener);
    }

    protected void setInterceptListener(View view) {
        InterceptListener listener = new InterceptListener() {
            @Override
            public void onMockEventIntercepted(View v, int mockEvent, boolean fromInteract) {
                if (!mHasDestroy && mListener != null) {
                    mListener.onMockEventIntercepted(v, mockEvent, fromInteract);
                }
            }
        };
        if (view instanceof BaseRelativeLayout) {
            ((BaseRelativeLayout) view).setInterceptListener(listener);
        } else if (view instanceof BaseTextView) {
            ((BaseTextView) view).setInterceptListener(listener);
        }
    }
}
