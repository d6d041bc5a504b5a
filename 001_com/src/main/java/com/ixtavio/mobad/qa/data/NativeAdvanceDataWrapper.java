/*
 * Wraps an ad data object so it carries a caller-supplied adId and can be written out as JSON.
 * Every interface method forwards its arguments unchanged to the wrapped delegate; only canIUse
 * also logs its result. toJson reads the ad's fields back through these same forwarding getters,
 * so each call queries the delegate again. The wrapper keeps no state besides the delegate and the
 * id, both fixed at construction.
 */
package com.ixtavio.mobad.qa.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.nativeadvance.helper.NativeAdvanceAdUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdvanceDataWrapper implements INativeAdvanceData {


    /**
     * Receives every interface call. It is never null-checked, so a null delegate fails on the
     * first forwarded call.
     */
    private final INativeAdvanceData delegate;
    /**
     * Not taken from the delegate; toJson writes it under "adId".
     */
    public final String adId;

    /**
     * 绑定容器view
     */
    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        // The bindToView overloads differ only in which view lists and extras reach the delegate;
        // none of them adds its own behaviour.
        delegate.bindToView(context, container, clickViews);
    }

    /**
     * 绑定容器view和合规view
     */
    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews, List<View> creativeViews) {
        delegate.bindToView(context, container, clickViews, creativeViews);
    }

    /**
     * 绑定容器view、开屏点睛view
     */
    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, Map<String, Object> splashMatterUrl, List<View> clickViews, List<View> creativeViews) {
        delegate.bindToView(context, container, splashMatterUrl, clickViews, creativeViews);
    }


    /**
     * 绑定视频控件
     */
    @Override
    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener mediaListener) {
        delegate.bindMediaView(context, mediaView, mediaListener);
    }


    /**
     * 是否能使用广告的功能，并打印结果
     *
     * @param s 功能
     * @return 是否能使用
     */
    @Override
    public boolean canIUse(String s) {
        // The delegate's answer is logged together with the keyword, then returned unchanged.
        boolean b = delegate.canIUse(s);
        LogTool.dArray("QGNativeAdvanceAdEntity","canIUse() keyword=", s, ", result=", b);
        return b;
    }

    /**
     * 获取广告合规详情
     *
     * @return 合规详细信息
     */
    @Override
    public INativeAdvanceComplianceInfo getComplianceInfo() {
        return delegate.getComplianceInfo();
    }

    /**
     * 获取点击按钮的文案
     *
     * @return 点击按钮文案
     */
    @Override
    public String getClickBnText() {
        return delegate.getClickBnText();
    }

    /**
     * 获取广告素材形式
     */
    @Override
    public int getCreativeType() {
        return delegate.getCreativeType();
    }

    /**
     * 获取广告内容形式
     */
    @Override
    public int getContentType() {
        return delegate.getContentType();
    }

    /**
     * 获取广告描述
     *
     * @return 描述
     */
    @Override
    public String getDesc() {
        return delegate.getDesc();
    }

    /**
     * 获取广告的标题
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    /**
     * 获取广告ecpm 价格
     *
     * @return ECPM
     */
    @Override
    public int getECPM() {
        return delegate.getECPM();
    }

    /**
     * 获取扩展字段
     *
     * @return 扩展数据
     */
    @Override
    public String getExtra() {
        return delegate.getExtra();
    }

    /**
     * 获取广告logo
     *
     * @return 图片文件
     */
    @Override
    public INativeAdFile getLogoFile() {
        return delegate.getLogoFile();
    }

    /**
     * 获取icon图标
     *
     * @return 图片文件列表
     */
    @Override
    public List<INativeAdFile> getIconFiles() {
        return delegate.getIconFiles();
    }

    /**
     * 获取广告图片
     *
     * @return 图片文件列表
     */
    @Override
    public List<INativeAdFile> getImgFiles() {
        return delegate.getImgFiles();
    }

    /**
     * 获取广告视频
     *
     * @return 视频文件列表
     */
    @Override
    public List<INativeAdFile> getVideoFiles() {
        return delegate.getVideoFiles();
    }

    /**
     * 获取广告视频时长
     *
     * @return 时长
     */
    @Override
    public int getVideoDuration() {
        return delegate.getVideoDuration();
    }

    /**
     * 判断广告是否有效
     *
     * @return 是否有效
     */
    @Override
    public boolean isAdValid() {
        return delegate.isAdValid();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        delegate.release();
    }

    /**
     * 绑定合规控件
     */
    @Override
    public void bindToComplianceView(Context context, List<View> clickViews, INativeComplianceListener clickListener,
                                     List<View> creativeViews, INativeComplianceListener creativeListener,
                                     List<View> cpOptViews, INativeComplianceListener cpOptListener){
        // Newer compliance binding, which also passes the cpOpt views and listener through.
        delegate.bindToComplianceView(context, clickViews, clickListener, creativeViews, creativeListener, cpOptViews, cpOptListener);
    }

    @Override
    @Deprecated
    public void bindToComplianceView(Context context, List<View> clickViews, INativeComplianceListener clickViewListener,
                                     List<View> creativeViews, INativeComplianceListener creativeViewListener){
        // The deprecated overload forwards to the delegate's own five-argument form, not to the
        // seven-argument one above.
        delegate.bindToComplianceView(context, clickViews, clickViewListener, creativeViews, creativeViewListener);

    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener customerAdInteractListener) {
        delegate.setInteractListener(customerAdInteractListener);
    }

    /**
     * The bidding calls pass straight through. The wrapper stores no price of its own, so getECPM
     * still reports whatever the delegate returns.
     */
    @Override
    public void setBidECPM(int winEcpm) {
        delegate.setBidECPM(winEcpm);
    }

    @Override
    public String getBidId() {
        return delegate.getBidId();
    }

    @Override
    public void notifyRankLoss(int winEcpm, String lossEcpm, int lossReason) {
        delegate.notifyRankLoss(winEcpm, lossEcpm, lossReason);
    }

    @Override
    public void notifyRankWin(int winEcpm) {
        delegate.notifyRankWin(winEcpm);
    }



    /**
     * adId and delegate are both final, so the pairing cannot change after construction.
     */
    public NativeAdvanceDataWrapper(String adId, INativeAdvanceData delegate) {
        this.adId = adId;
        this.delegate = delegate;
    }

    /**
     * Builds a flat JSON snapshot from these keys: adId, clickBtnTxt, creativeType, contentType,
     * desc, title, ECPM, logoUrl, iconUrl and imgUrlList. ECPM is stored as the nested object
     * built by createEcpmCodeJson rather than as the raw int. File fields become URL strings
     * through NativeAdvanceAdUtils.getFileUrl.
     */
    public JSONObject toJson(){
        JSONObject result = new JSONObject();
        JsonUtils2.safePutString(result, "adId", adId);
        JsonUtils2.safePutString(result, "clickBtnTxt", getClickBnText());
        JsonUtils2.safePut2(result, "creativeType", getCreativeType());
        JsonUtils2.safePut2(result, "contentType", getContentType());
        JsonUtils2.safePutString(result, "desc", getDesc());
        JsonUtils2.safePutString(result, "title", getTitle());
        JsonUtils2.safePutObject(result, "ECPM", JsonUtils2.createEcpmCodeJson(getECPM()));
        JsonUtils2.safePutString(result,"logoUrl", NativeAdvanceAdUtils.getFileUrl(getLogoFile()));
        // Only the first icon is used. iconUrl stays "" when the list is null or empty, so the key
        // is always written with a string. getIconFiles is called up to three times here, once for
        // each check and once for the read.
        String iconUrl = "";
        if (getIconFiles() != null && !getIconFiles().isEmpty()) {
            iconUrl = NativeAdvanceAdUtils.getFileUrl(getIconFiles().get(0));
        }
        JsonUtils2.safePutString(result, "iconUrl", iconUrl);
        // Keeps the image order and drops any file whose URL is null or empty, since
        // TextUtils.isEmpty is true for both. For example, three files with URLs "a", "" and "c"
        // give ["a","c"].
        JSONArray imgUrlList = new JSONArray();
        List<INativeAdFile> imgFiles = getImgFiles();
        if (imgFiles != null && !imgFiles.isEmpty()) {
            for (INativeAdFile file : imgFiles) {
                String imgFileUrl = NativeAdvanceAdUtils.getFileUrl(file);
                if (! TextUtils.isEmpty(imgFileUrl)) {
                    imgUrlList.put(imgFileUrl);
                }
            }
        }
        // The array is stored even when it is empty, so a null or empty image list produces [].
        JsonUtils2.safePutObject(result, "imgUrlList", imgUrlList);

        return result;
    }
}
