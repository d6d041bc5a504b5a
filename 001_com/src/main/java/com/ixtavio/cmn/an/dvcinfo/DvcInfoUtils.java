/*
 * Supplies the device brand and the screen orientation, preferring values held in memory over
 * fresh lookups. setBrand caches the brand at once and passes it to BrandTool on an IO thread, and
 * getBrand uses the cache when it is not empty. preLoadOriByClockWise stores an orientation from a
 * background thread, which getOriByClockWise can use once.
 */
package com.ixtavio.cmn.an.dvcinfo;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.ext.BrandTool;

public final class DvcInfoUtils {

    /**
     * Written only by setBrand; while null or empty, getBrand falls through to BrandTool.
     */
    private static String mBrand = null;

    public static void setBrand(final Context context, final String brand) {
        mBrand = brand;
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                BrandTool.setBrand(context, brand);
            }
        });
    }

    //获取品牌【系统属性】
    public static String getBrand(Context context) {
        if (!TextUtils.isEmpty(mBrand)) {
            return mBrand;
        }
        return BrandTool.getBrand(context);
    }

    public static final String TAG = "DvcInfoUtils";
    /**
     * Holds at most one preloaded orientation; volatile because an IO thread writes it and the
     * caller's thread reads and clears it.
     */
    private static volatile Integer mOri = null;

    public static void preLoadOriByClockWise(final Context context) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                mOri = WinMgrTool.getOriByClockWise(context);
            }
        });
    }

    //获取屏幕方向，可使用一次预加载的值
    public static int getOriByClockWise(Context context, boolean usePreLoad) {
        // The preloaded value is single-use: it is cleared after being read, so the next call
        // queries WinMgrTool again unless another preload has finished.
        if(usePreLoad && mOri != null){
            LogTool.d(TAG, "getOriByClockWise: " + mOri);
            int ori = mOri;
            mOri = null;
            return ori;
        }
        return WinMgrTool.getOriByClockWise(context);
    }
}
