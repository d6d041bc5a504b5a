/*
 * Static helpers for native ad views: tree checks on views (whether a view has children, is fully
 * visible, contains given views or is partly covered), a check that a click area maps to a
 * configured action in the ad's material, splash logo sizing, playback time formatting and an
 * aspect ratio comparison. The class holds no mutable state, only constants. Each method stands
 * alone, except that the containment check for a list calls the single-target search, and both
 * tree walks recurse into child ViewGroups.
 */
package com.ixtavio.mobad.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 工具类
 */
public final class Utils {
    private static final String TAG = "Utils";

    /**
     * Fallback height in pixels, returned only when no context is given to measure the screen.
     */
    private static final int AD_RL_HEIGHT_IN_PX = 504;

    private static final float SPLASH_LOGO_IMG_HEIGHT_IN_SCALE = 0.3778f;

    public static Drawable getDrawable(Context context, int id) {
        return com.ixtavio.cmn.module.ui.utils.Utils.getDrawable(context, id);
    }

    public static int getSplashLogoHeightInPx(Context context) {
        if (context != null) {
            int screenWidth = WinMgrTool.getScreenWidth(context);
            // The logo height is a fixed fraction of the screen width, and adding 0.5 before the
            // int cast rounds to the nearest pixel. For example, 1080 * 0.3778 = 408.024, plus 0.5
            // is 408.524, which casts to 408.
            return (int) (screenWidth * SPLASH_LOGO_IMG_HEIGHT_IN_SCALE + 0.5f);
        } else {
            return AD_RL_HEIGHT_IN_PX;
        }
    }

    /**
     * 判断该View下是否有子view
     */
    public static boolean hasChildView(View view){
        boolean result = false;
        // A view that is not a ViewGroup can have no children, so it yields false.
        if(view !=null && view instanceof ViewGroup){ // 存在该View并且是viewGroup类型
            ViewGroup group = (ViewGroup)view;
            int childViewNum = group.getChildCount();
            if(childViewNum>=1)  // 该view包含子view
            {
                result = true;
            }
        }
        LogTool.d(TAG, "hasChildView :"+result);
        return result;
    }

    /**
     * 判断View及其子view树是否可见
     */
    public static boolean isChildViewTreeVisible(View view){
        // A null view counts as visible.
        boolean result = true;
        if (null != view) {
            // INVISIBLE or GONE ends the check at once, without looking at the children.
            if (view.getVisibility() != View.VISIBLE) {
                LogTool.d(TAG, "view.getVisibility() :" + view.getVisibility());
                result = false;
            } else {
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    int childNum = group.getChildCount();
                    LogTool.d(TAG, "childCount :" + childNum);
                    for (int index = 0; index < childNum; index++) {
                        View childView = group.getChildAt(index);
                        // This recursion makes any hidden descendant at any depth fail the whole
                        // tree. Null children are skipped.
                        if (childView != null && !isChildViewTreeVisible(childView)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 检测是否所有的targetView包含在view内
     */
    public static boolean isContainTargetIncludeItself(View view,List<View> targetViewList){
        boolean result = false;
        // A null view, or a null or empty list, yields false rather than vacuous true.
        if(view !=null && targetViewList!=null && targetViewList.size()>0){
            View target;
            for(int index =0;index<targetViewList.size();index++){
                target = targetViewList.get(index);
                // A target that is the view itself counts as contained, so a list holding only the
                // view returns true.
                if(view == target)
                {
                    continue;
                }

                // Stops at the first target not found anywhere below the view.
                if(!isContainTargetViewInChildTree(view,target)){
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 检测是否有target View位于View的子树中
     */
    public static boolean isContainTargetViewInChildTree(View view,View target){
        boolean result = false;
        if(view !=null && target!=null  ){
            ViewGroup group =null;
            if(view instanceof ViewGroup){
                group = (ViewGroup)view;
            }
            if(group !=null){
                // First checks direct children, then searches depth-first into child ViewGroups.
                // The view itself never matches, so the target must be a strict descendant.
                int index = group.indexOfChild(target);
                if(index >= 0){
                    result = true;
                }else{
                    int childN = group.getChildCount();
                    for(int i =0;i<childN;i++){
                        if(group.getChildAt(i)!=null && group.getChildAt(i) instanceof ViewGroup){
                            if(isContainTargetViewInChildTree(group.getChildAt(i),target)){
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 符合有效交互点击条件的类型
     */
    public static boolean isValidClickWithInteraction(AdItemData itemData, AdClickArea clickArea){
        boolean result = false;
        if(itemData!=null){
            // Only the first material entry decides validity.
            MaterialData materialData = itemData.getMaterialDataList().get(0);
            if(materialData!=null){
                // Each click area reads its own action field of the material, and any nonzero
                // value counts as a valid interaction. Areas not listed give false.
                switch (clickArea){
                    case CLICK_BT:
                    case SHAKE:{
                        if(materialData.getInteractionType()!= 0){
                            result = true;
                        }
                        break;
                    }
                    case NON_CLICK_BT:{
                        if(materialData.getExtraActionType()!= 0){
                            result = true;
                        }
                        break;
                    }
                    case FLOAT_LAYER_CLICK_BT:{
                        if(materialData.getFloatLayerBtAction() != 0){
                            result = true;
                        }
                        break;
                    }
                    case FLOAT_LAYER_NON_CLICK_BT:{
                        if(materialData.getFloatLayerExtraAction() != 0){
                            result = true;
                        }
                        break;
                    }
                    case VIDEO:{
                        if(materialData.getVideoActionType()!=0){
                            result = true;
                        }
                        break;
                    }
                    default:{
                        result =false;
                    }
                }
            }
        }

        LogTool.d(TAG, "isValidClickWithInteraction result ="+result);
        return result;
    }

    /**
     * Judge Whether the View is covered. that is to say it is not Visible
     */
    public static boolean isViewCover(View touchView){
        boolean result = true;
        if(touchView!=null){
            Rect visibleRect = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is on screen, and the
            // view then stays counted as covered.
            result = touchView.getGlobalVisibleRect(visibleRect);
            // 如果获取的宽高小于原始的view，则认为view被遮盖了
            if(result && visibleRect.width()>=touchView.getMeasuredWidth()
                    && visibleRect.height()>=touchView.getMeasuredHeight()){
                result =false;
            }
        }
        LogTool.d(TAG, "isViewCover :"+result);
        return result;
    }

    public static void setBackgroundDrawable(View targetView, Drawable drawable) {
        if (targetView != null && drawable != null) {
            targetView.setBackground(drawable);
        }
    }

    public static String stringForTime(long timeMs) {
        // Zero, negative and 24-hour-or-longer values all fall through to "00:00".
        if (timeMs > 0 && timeMs < 86400000L) { //24*60*60*1000
            final long totalSeconds = timeMs / 1000;
            final int seconds = (int)(totalSeconds % 60);
            final int minutes = (int)(totalSeconds / 60 % 60);
            // Hours are not wrapped, but the range check keeps them below 24. For example, 3725000
            // ms is 3725 s, which formats as "1:02:05", while 65000 ms formats as "01:05".
            final int hours = (int)(totalSeconds / 3600);
            final StringBuilder stringBuilder = new StringBuilder();
            final Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            try {
                return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                        : formatter.format("%02d:%02d", minutes, seconds).toString();
            } finally {
                // Closing in finally runs after the string has already been built for the return
                // value.
                formatter.close();
            }
        }
        return "00:00";
    }

    public static boolean isBiggerTargetAspectRatio(int curWidth, int curHeight,int targetWidth,int targetHeight){
        boolean result =false;
        // Cross-multiplying compares curHeight/curWidth with targetHeight/targetWidth without
        // division. For a current size of 100x200 and a target of 16x9, 100*9 = 900 < 200*16 =
        // 3200, so the current height-to-width ratio is larger and the result is true.
        if(curWidth*targetHeight < curHeight*targetWidth){   //判断高宽比是否比目标值更大
            result = true;
        }
        return result;
    }

}
