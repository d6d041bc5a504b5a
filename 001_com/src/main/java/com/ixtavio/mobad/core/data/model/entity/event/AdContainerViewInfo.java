/*
 * Records the on-screen position and size of an ad container view in dip so they can be sent
 * through a Parcel. Values come from a live view through setAdContainer, from another instance by
 * copying, or from a parcel. writeToParcel and the Parcel constructor both use the order x, y,
 * width, height.
 */
package com.ixtavio.mobad.core.data.model.entity.event;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

public class AdContainerViewInfo  implements Parcelable {
	private static final String TAG = "AdContainerViewInfo";
    /**
     * 广告容器位置X坐标（单位：dip）
     */
    public int adLocationXInDp;
    /**
     * 广告容器位置Y坐标（单位：dip）
     */
    public int adLocationYInDp;
    /**
     * 广告容器宽度（单位：dip）
     */
    public int adWidthInDp;
    /**
     * 广告容器高度（单位：dip）
     */
    public int adHeightInDp;

    /**
     * Reads into locals first and then assigns all four fields. If a read throws, the values read
     * before the failure are kept and the rest become 0.
     */
    public AdContainerViewInfo(Parcel parcel) {
    	int locationXInDp = 0;
    	int locationYInDp = 0;
    	int width = 0;
    	int height = 0;
		try {
			locationXInDp = parcel.readInt();
			locationYInDp = parcel.readInt();
			width = parcel.readInt();
			height = parcel.readInt();
		} catch (Throwable e) {
			LogTool.w(TAG,"AdContainerViewInfo(Parcel) failed",e);
		}
		adLocationXInDp = locationXInDp;
		adLocationYInDp = locationYInDp;
		adWidthInDp = width;
		adHeightInDp = height;
	}

    /**
     * getLocationOnScreen fills loc with the view's top-left corner in screen pixels (loc[0] is x,
     * loc[1] is y). These, together with the pixel width and height, are each converted to dip by
     * WinMgrTool.px2dip with the view's own context. Before layout getWidth and getHeight return
     * 0, so the size is stored as 0. A null container fails at getContext before any field is
     * written, and the exception is caught and logged.
     */
    public void setAdContainer(View container){
        try {
            Context context = container.getContext();
            int[] loc = new int[2];
            container.getLocationOnScreen(loc);
            adLocationXInDp = WinMgrTool.px2dip(context,loc[0]);
            adLocationYInDp = WinMgrTool.px2dip(context,loc[1]);
            adWidthInDp = WinMgrTool.px2dip(context,container.getWidth());
            adHeightInDp = WinMgrTool.px2dip(context,container.getHeight());
        } catch (Exception e) {
			LogTool.w(TAG,"setAdContainer() fail",e);
        }
    }

	/**
	 * This order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeInt(adLocationXInDp);
			dest.writeInt(adLocationYInDp);
			dest.writeInt(adWidthInDp);
			dest.writeInt(adHeightInDp);
		} catch (Throwable e) {
			LogTool.w(TAG,"writeToParcel() failed",e);
		}
	}

	/**
	 * Copies the four values; a null source leaves them all 0.
	 */
	public AdContainerViewInfo(AdContainerViewInfo viewInfo) {
        if (viewInfo != null) {
            this.adHeightInDp = viewInfo.adHeightInDp;
            this.adWidthInDp = viewInfo.adWidthInDp;
            this.adLocationXInDp = viewInfo.adLocationXInDp;
            this.adLocationYInDp = viewInfo.adLocationYInDp;
        }
    }

	public AdContainerViewInfo(View container) {
        setAdContainer(container);
    }

    public static final Creator<AdContainerViewInfo> CREATOR = new Creator<AdContainerViewInfo>() {
        @Override
        public AdContainerViewInfo createFromParcel(Parcel source) {
            return new AdContainerViewInfo(source);
        }

        @Override
        public AdContainerViewInfo[] newArray(int size) {
            return new AdContainerViewInfo[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}
}
