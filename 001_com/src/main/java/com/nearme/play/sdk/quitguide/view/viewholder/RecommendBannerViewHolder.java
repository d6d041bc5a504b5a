/*
 * Shows one recommendation banner in a list row, opens its link when tapped and sends exposure and
 * click statistics for it. bind keeps the card, its list position and the first resource if that
 * resource is a BannerDto, loads the picture, and installs the tap handler. A tap opens the
 * banner's action URI when the game hall app is installed, or otherwise asks the user to install
 * it. After either path, the tap forwards to the shared item listener and sends a click event.
 * performShow sends the exposure event, and does so only after bind has stored a banner.
 */
package com.nearme.play.sdk.quitguide.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.card.BannerDto;
import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.card.ResourceDto;
import com.nearme.play.sdk.card.SingleBannerCardDto;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.AppUtil;

import java.util.List;

import org.json.JSONObject;

public class RecommendBannerViewHolder extends RecyclerView.ViewHolder {

    private COUIRoundImageView mBannerView;
    /**
     * Card from the last non-null bind; the click report receives it as its card argument.
     */
    private SingleBannerCardDto mBannerDto;
    /**
     * Adapter position passed to bind; it is reported as the card position in both statistics
     * events.
     */
    private int mBannerDtoPosition;
    /**
     * Banner chosen by bind from the first resource. It stays null until a bind finds a BannerDto,
     * and performShow treats null as nothing to report.
     */
    private BannerDto mShowBannerDto;
    /**
     * Set only by the three-argument constructor; the tap handler calls it after every banner tap.
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    /**
     * Looks up the banner image view once, so bind and the reports reuse it for every rebind.
     */
    public RecommendBannerViewHolder(View itemView) {
        super(itemView);
        mBannerView = itemView.findViewById(R.id.banner_view);
    }

    /**
     * Inflates the row against the parent for its layout params but does not attach it, because
     * RecyclerView attaches item views itself.
     */
    public RecommendBannerViewHolder(final Context context, final AdapterView.OnItemClickListener itemClickListener, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.xgame_quit_recommend_item_banner, parent, false));
        mItemClickListener = itemClickListener;
    }

    /**
     * Asks whether to install the hall app. Cancel only logs. Confirm asks the engine helper, if
     * one is registered, to quit the game and download the hall.
     */
    private void showDownloadConfirmDialog(Context context) {
        String textContent = context.getResources().getString(R.string.hall_cover_dlg_text);
        // The dialog text resource holds HTML markup, so it is parsed into styled text before it
        // is shown.
        Spanned htmlSpanned = Html.fromHtml(textContent);
        View bottomView = LayoutInflater.from(context).inflate(R.layout.dialog_message_bottom_dialog, null, false);

        // The dialog is not cancelable, so the user must pick one of the two buttons to dismiss
        // it.
        new QGDialogBuilder(context)
                .setTitle(R.string.hall_cover_dlg_title)
                .setMessage(htmlSpanned)
                .setView(bottomView)
                .setCancelable(false)
                .setNegativeButton(R.string.xgame_cover_dlg_btn_left, (dialog, which) -> {
                    QGLog.d("XGame_Recommend_Resource_TAG", "点击取消");
                })
                .setPositiveButton(R.string.hall_cover_dlg_btn_right, (dialog, which) -> {
                    QGLog.d("XGame_Recommend_Resource_TAG", "点击安装");
                    //退出当前游戏 并 静默下载大厅
                    IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
                    // The engine helper may not be registered; without this check, confirming
                    // would throw inside the click callback.
                    if (gameEngineHelper != null) {
                        gameEngineHelper.quitRecommendDownloadGameHall();
                    }
                })
                .setOnShowListener(dialog -> {
                    QGLog.d("XGame_Recommend_Resource_TAG", "展示安装");
                }).show();
    }

    /**
     * A null card only logs an error and returns, so fields from any earlier bind stay as they
     * were.
     */
    public void bind(SingleBannerCardDto cardDto, int position) {
        if (cardDto == null) {
            QGLog.e("XGame_Recommend_Resource_TAG", " recommend banner view holder card dto null");
            return;
        }
        mBannerDto = cardDto;
        mBannerDtoPosition = position;
        List<ResourceDto> resourceDtoList = cardDto.getResourceDtoList();
        // An empty or null list, or a first item that is not a BannerDto, leaves mShowBannerDto
        // and the click listener as any earlier bind set them. Only index 0 is shown, so a card
        // with several resources still shows one banner.
        if (resourceDtoList != null && resourceDtoList.size() != 0) {
            ResourceDto resourceDto = resourceDtoList.get(0);
            if (resourceDto instanceof BannerDto) {
                BannerDto bannerDto = ((BannerDto) resourceDto);
                String picUrl = bannerDto.getPicUrl();
                String actionParam = bannerDto.getActionParam();
                // Glide loads the picture asynchronously and ties the request to the view, so a
                // rebind replaces the pending load for this holder.
                Glide.with(mBannerView.getContext()).load(picUrl).into(mBannerView);
                mShowBannerDto = bannerDto;
                // A new listener is set on every bind, so a recycled holder always opens the
                // action of the banner it currently shows.
                mBannerView.setOnClickListener(new View.OnClickListener() {
                    // Captures the action string of this bind; the mutable fields may change
                    // before the tap.
                    private String finalActionParam = actionParam;
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        // The branch depends on whether the hall app is installed at tap time, not
                        // at bind time.
                        if (AppUtil.isGameHallExist(context)) {
                            QGLog.d("XGame_Recommend_Resource_TAG", "banner click apk大厅存在");
                            try {
                                // A malformed or unhandled URI makes startActivity throw, for
                                // example when no activity handles it. The catch below logs this
                                // instead of crashing the tap.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalActionParam));
                                // NEW_TASK lets the start work even when the view's context is not
                                // an Activity. CLEAR_TOP reuses an existing instance of the target
                                // in that task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The windowing-mode entry travels as an activity option.
                                // LaunchUtil adds the launch-source type to the same bundle before
                                // startActivity receives it.
                                Bundle bundle = new Bundle();
                                //浮框拉起
                                bundle.putInt("android.activity.windowingMode", 100);
                                context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(bundle));
                                QGLog.d("XGame_Recommend_Resource_TAG", " click param = " + finalActionParam);
                            } catch (Exception e) {
                                QGLog.e("XGame_Recommend_Resource_TAG", " jump exception  = " + e.toString() + " , action  = " + finalActionParam);
                            }
                        } else {
                            //大厅 apk 没有安装
                            showDownloadConfirmDialog(context);
                        }
                        // Runs after both the launch and the install prompt, with a null parent
                        // and position and id of 0, so the listener cannot tell which branch ran.
                        mItemClickListener.onItemClick(null, mBannerView, 0, 0);
                        // The click event always reports banner position 0, matching the single
                        // banner shown.
                        reportRecommendBannerCardClick(context, mBannerDto, mBannerDtoPosition, mShowBannerDto, 0);
                    }
                });
            } else {
                QGLog.e("XGame_Recommend_Resource_TAG", " recommend banner view holder is not instance of banner dto");
            }

        }
    }


    //上报曝光系列
    public void performShow()
    {
        // Both checks are needed: mShowBannerDto is null until a bind has found a banner.
        if(mBannerView != null)
        {
            if(mShowBannerDto != null)
            {
                Context context = mBannerView.getContext();
                reportRecommendBannerCardShow(context, mBannerDto, mBannerDtoPosition, mShowBannerDto, 0);
            }
        }
    }

    /**
     * Sends the exposure event. Each field empty or missing in the launch-from JSON defaults to
     * "0". Any exception, including a null banner, is caught and only logged, so exposure
     * reporting cannot break the caller.
     */
    public void reportRecommendBannerCardShow(Context context, CardDto cardDto, int cardDtoPos, BannerDto showBannerDto, int bannerDtoPos)
    {
        try {
            QGLog.d("XGame_Recommend_Resource_TAG", "reportRecommendBannerCardShow;");

            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
            IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
            // The session id and the launch-from string both come from the engine helper, which
            // may be null here. LaunchUtil receives it as is.
            String sessionId = LaunchUtil.getGlobalSessionId(gameEngineHelper);
            String typeCode = "2";
            String app_pkg = showBannerDto.getPkgName();
            String app_app_id = showBannerDto.getAppId();
            String app_ver_id = showBannerDto.getvId();
            String extraFrom = LaunchUtil.getExtraLaunchFrom(gameEngineHelper);
            // An empty or unparsable launch-from string ends up as an empty object. Every source
            // field then falls back to "0" instead of failing the report.
            JSONObject launchFrom = null;
            try {
                if (TextUtils.isEmpty(extraFrom)) {
                    launchFrom = new JSONObject();
                    QGLog.e("XGame_Recommend_Resource_TAG", "extra launch from is null");
                } else {
                    launchFrom = new JSONObject(extraFrom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (launchFrom == null) {
                launchFrom = new JSONObject();
            }

            // Each key is read only if present, so a launch-from string such as {"p":"a"} gives
            // source_p "a" and "0" for the other nine fields.
            String source_p = launchFrom.has("p") ? launchFrom.getString("p") : "0";
            String source_pre_p = launchFrom.has("pre_p") ? launchFrom.getString("pre_p") : "0";
            String source_m = launchFrom.has("m") ? launchFrom.getString("m") : "0";
            String source_pre_m = launchFrom.has("pre_m") ? launchFrom.getString("pre_m") : "0";
            String source_o = launchFrom.has("o") ? launchFrom.getString("o") : "0";
            String source_pre_o = launchFrom.has("pre_o") ? launchFrom.getString("pre_o") : "0";
            String source_fApp = launchFrom.has("fApp") ? launchFrom.getString("fApp") : "0";
            String source_pre_fApp = launchFrom.has("pre_fApp") ? launchFrom.getString("pre_fApp") : "0";
            String source_t = launchFrom.has("t") ? launchFrom.getString("t") : "0";
            String source_pre_t = launchFrom.has("pre_t") ? launchFrom.getString("pre_t") : "0";

            // Module and page ids are fixed, so every report from this holder carries the same
            // pair.
            String moduleId = "30";
            String pageId = "301";
            String pos = "1";
            // The send time in milliseconds is part of the first opt_obj segment, so two exposures
            // of the same banner produce different strings.
            String currentTime = String.valueOf(System.currentTimeMillis());
            String da = "0";
            String gid = "0";

            String odsId = showBannerDto.getOdsId();
            long showBannerDtoCardId = showBannerDto.getCardId();
            long cardPos = cardDtoPos;
            long srcPosInCard = showBannerDto.getSrcPosInCard();
            String srcKey = showBannerDto.getSrcKey();
            String showBannerDtoVId = showBannerDto.getvId();
            int cardCode = showBannerDto.getSvrCardCode();
            // Without game info, the game id is reported as "0".
            String gameId = gameInfo == null ? "0" : gameInfo.getAppId();
            String expItemId = showBannerDto.getExpItemId();
            // An empty experiment item id is reported as "0" here; the click report sends an empty
            // string instead.
            if (TextUtils.isEmpty(expItemId)) {
                expItemId = "0";
            }

            String deliveryId = showBannerDto.getDeliveryId();
            int origin = 0;
            long isHomePage = 0;

            // First segment, ending in '|': module, page, time, then two zero fields. For example
            // "30-301-1700000000000-0-0|".
            String oPosId = moduleId + '-' + pageId + '-' + currentTime + '-' + da + '-' + gid + '|';
            // Second segment, ending in '#': card id, card position, server card code and 0. Card
            // id 12, position 3 and code 7 give "12-3-7-0#".
            String oPosParamsId = showBannerDtoCardId + "-" + cardPos + "-" + cardCode + "-0" + "#";
            // The remaining fields follow, joined by '-' with zero fillers in between. A null
            // field is written as the text "null" because opt_obj is not defaulted like the other
            // fields.
            String optObj = oPosId + oPosParamsId + showBannerDtoVId + "-0" + "-" + srcKey + "-" + odsId + "-0" + "-" + pos + "-" + gameId + "-0" + "-" + app_app_id + "-" + deliveryId + "-" + origin + "-" + isHomePage + "-" + expItemId;

            // Each value goes through the same empty-to-"0" rule before it is added. send
            // dispatches everything collected since begin.
            StatMgr.getInstance().begin(context, "1003", "908")
                    .add("E_session_id", TextUtils.isEmpty(sessionId) ? "0" : sessionId)
                    .add("E_typeCode", TextUtils.isEmpty(typeCode) ? "0" : typeCode)
                    .add("E_app", TextUtils.isEmpty(app_pkg) ? "0" : app_pkg)
                    .add("E_ver_id", TextUtils.isEmpty(app_ver_id) ? "0" : app_ver_id)
                    .add("E_s_package", TextUtils.isEmpty(source_p) ? "0" : source_p)
                    .add("E_source", TextUtils.isEmpty(source_o) ? "0" : source_o)
                    .add("E_scene", TextUtils.isEmpty(source_m) ? "0" : source_m)
                    .add("E_source_fApp", TextUtils.isEmpty(source_fApp) ? "0" : source_fApp)
                    .add("E_source_pre_p", TextUtils.isEmpty(source_pre_p) ? "0" : source_pre_p)
                    .add("E_source_pre_o", TextUtils.isEmpty(source_pre_o) ? "0" : source_pre_o)
                    .add("E_source_pre_m", TextUtils.isEmpty(source_pre_m) ? "0" : source_pre_m)
                    .add("E_source_pre_fApp", TextUtils.isEmpty(source_pre_fApp) ? "0" : source_pre_fApp)
                    .add("E_source_t", TextUtils.isEmpty(source_t) ? "0" : source_t)
                    .add("E_source_pre_t", TextUtils.isEmpty(source_pre_t) ? "0" : source_pre_t)
                    .add("module_id", TextUtils.isEmpty(moduleId) ? "0" : moduleId)
                    .add("page_id", TextUtils.isEmpty(pageId) ? "0" : pageId)
                    .add("opt_obj", optObj)
                    .send();

        } catch (Exception e) {
            // Logs any failure and swallows it, so a bad banner or launch-from value costs one
            // event and nothing more.
            QGLog.e("XGame_Recommend_Resource_TAG", " report Recommend BannerCard show e = " + e.toString());
        }
    }

    /**
     * Sends the click event with the same session and source fields as the exposure report, plus
     * the ods id, card id, card position, position in card and experiment id. Any exception is
     * caught and only logged.
     */
    public void reportRecommendBannerCardClick(Context context, CardDto cardDto, int cardDtoPos, BannerDto clickBannerDto, int currentClickPosBannerDto)
    {
        try {
            QGLog.d("XGame_Recommend_Resource_TAG", "reportRecommendBannerCardClick;");
            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
            String sessionId = LaunchUtil.getGlobalSessionId(gameEngineHelper);
            String typeCode = "2";
            String app_pkg = clickBannerDto.getPkgName();
            String app_app_id = clickBannerDto.getAppId();
            String app_ver_id = clickBannerDto.getvId();
            String extraFrom = LaunchUtil.getExtraLaunchFrom(gameEngineHelper);
            JSONObject launchFrom = null;

            try {
                if (TextUtils.isEmpty(extraFrom)) {
                    launchFrom = new JSONObject();
                    QGLog.e("XGame_Recommend_Resource_TAG", "extra launch from is null");
                } else {
                    launchFrom = new JSONObject(extraFrom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (launchFrom == null) {
                launchFrom = new JSONObject();
            }

            String source_p = launchFrom.has("p") ? launchFrom.getString("p") : "0";
            String source_pre_p = launchFrom.has("pre_p") ? launchFrom.getString("pre_p") : "0";
            String source_m = launchFrom.has("m") ? launchFrom.getString("m") : "0";
            String source_pre_m = launchFrom.has("pre_m") ? launchFrom.getString("pre_m") : "0";
            String source_o = launchFrom.has("o") ? launchFrom.getString("o") : "0";
            String source_pre_o = launchFrom.has("pre_o") ? launchFrom.getString("pre_o") : "0";
            String source_fApp = launchFrom.has("fApp") ? launchFrom.getString("fApp") : "0";
            String source_pre_fApp = launchFrom.has("pre_fApp") ? launchFrom.getString("pre_fApp") : "0";
            String source_t = launchFrom.has("t") ? launchFrom.getString("t") : "0";
            String source_pre_t = launchFrom.has("pre_t") ? launchFrom.getString("pre_t") : "0";

            String moduleId = "30";
            String pageId = "301";
            String odsId = clickBannerDto.getOdsId();
            String cardId = String.valueOf(clickBannerDto.getCardId());
            String cardPos = String.valueOf(cardDtoPos);
            String pos = String.valueOf(clickBannerDto.getSrcPosInCard());
            String expId = clickBannerDto.getExpItemId();
            // The experiment id defaults to an empty string, not "0", when the banner has none.
            String experimentId = "";
            if (!TextUtils.isEmpty(expId)) {
                experimentId = expId;
            }

            // The card id, positions and experiment id are added without the empty-to-"0" rule.
            // The numeric ones come from String.valueOf and are never empty.
            StatMgr.getInstance().begin(context, "10003", "308")
                .add("E_session_id", TextUtils.isEmpty(sessionId) ? "0" : sessionId)
                .add("E_typeCode", TextUtils.isEmpty(typeCode) ? "0" : typeCode)
                .add("E_app", TextUtils.isEmpty(app_pkg) ? "0" : app_pkg)
                .add("E_ver_id", TextUtils.isEmpty(app_ver_id) ? "0" : app_ver_id)
                .add("E_s_package", TextUtils.isEmpty(source_p) ? "0" : source_p)
                .add("E_source", TextUtils.isEmpty(source_o) ? "0" : source_o)
                .add("E_scene", TextUtils.isEmpty(source_m) ? "0" : source_m)
                .add("E_source_fApp", TextUtils.isEmpty(source_fApp) ? "0" : source_fApp)
                .add("E_source_pre_p", TextUtils.isEmpty(source_pre_p) ? "0" : source_pre_p)
                .add("E_source_pre_o", TextUtils.isEmpty(source_pre_o) ? "0" : source_pre_o)
                .add("E_source_pre_m", TextUtils.isEmpty(source_pre_m) ? "0" : source_pre_m)
                .add("E_source_pre_fApp", TextUtils.isEmpty(source_pre_fApp) ? "0" : source_pre_fApp)
                .add("E_source_t", TextUtils.isEmpty(source_t) ? "0" : source_t)
                .add("E_source_pre_t", TextUtils.isEmpty(source_pre_t) ? "0" : source_pre_t)
                .add("module_id", TextUtils.isEmpty(moduleId) ? "0" : moduleId)
                .add("page_id", TextUtils.isEmpty(pageId) ? "0" : pageId)
                .add("ods_id", TextUtils.isEmpty(odsId) ? "0" : odsId)
                .add("card_id", cardId)
                .add("card_pos", cardPos)
                .add("pos", pos)
                .add("experiment_id", experimentId)
                .send();

        } catch (Exception e) {
            QGLog.e("XGame_Recommend_Resource_TAG", " report Recommend BannerCard Click e = " + e.toString());
        }
    }
}
