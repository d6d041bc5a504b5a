/*
 * Implements three JavaScript-facing APIs for an app's Baijiahao account: a follow modal, an
 * account info lookup and a home page opener. Each public entry point hands its raw params to
 * handleParseCommonParam, gets back a parsed JSONObject and a callback name, and returns a
 * synchronous result right away. The lookup and modal paths deliver their real outcome later
 * through invokeCallback with that callback name. The modal is built on the UI thread. Its follow
 * button checks the network, may log the user in, reports the follow to the server and then opens
 * the home page. Each user action along the way is also recorded as a statistics event through
 * followBaijiahaoUBCEvent.
 */
package com.baidu.swan.apps.api.module.baijiahao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.searchbox.unitedscheme.SchemeRouter;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.account.OnSwanAppLoginResultListener;
import com.baidu.swan.apps.account.SwanAppAccount;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppWebViewFragment;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.res.widget.dialog.AlertDialogEvent;
import com.baidu.swan.apps.res.widget.dialog.BaseDialog;
import com.baidu.swan.apps.res.widget.toast.ToastTemplate;
import com.baidu.swan.apps.res.widget.toast.UniversalToast;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.oauth.TaskResult;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.statistic.StatRouter;
import com.baidu.swan.apps.statistic.event.SwanAppUBCBaseEvent;
import com.baidu.swan.apps.util.SwanAppActivityUtils;
import com.baidu.swan.apps.util.SwanAppJSONUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apt.common.api.annotations.BindApi;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

@SuppressWarnings("all")
public class FollowBaijiahaoApi extends SwanBaseApi {
    private final static String TAG = "FollowBaijiahaoApi";
    
    private static final String SHOW_BAIJIAHAO_MODAL = "showBaijiahaoModal";
    private static final String WHITELIST_NAME_SHOW_BAIJIAHAO_MODAL = "swanAPI/showBaijiahaoModal";
    private static final String GET_BAIJIAHAO_INFO = "getBaijiahaoInfo";
    private static final String WHITELIST_NAME_GET_BAIJIAHAO_INFO = "swanAPI/getBaijiahaoInfo";
    private static final String OPEN_BAIJIAHAO_HOME_PAGE = "openBaijiahaoHomePage";
    private static final String WHITELIST_NAME_OPEN_BAIJIAHAO_HOME_PAGE = "swanAPI/openBaijiahaoHomePage";

    /**
     * Status code sent to the callback when the device is offline before a follow, or when the
     * follow report's server call fails outright.
     */
    private static final int NETWORK_ERROR_CODE = 10002;
    /**
     * Status code sent to the callback every time the modal closes without a follow: cancel, the
     * close icon, or a tap on the info or count area.
     */
    private static final int DIALOG_NOT_SHOW = 10010;
    private static final String NETWORK_ERROR_MSG = "network disconnected";
    private static final String DIALOG_NOT_SHOW_MESSAGE = "this dialog not show";
    /**
     * Compared as an exact string, so "0" hides the count row but "00" or "0.0" does not.
     */
    private static final String LIKE_OR_FANS_COUNT_ZERO = "0";

    /**
     * Request keys. homePageType and homePageUrl are also read back from the same params when the
     * modal opens the home page.
     */
    private static final String BAIJIAHAO_ID = "id";
    private static final String BAIJIAHAO_DATA_TYPE = "type";
    private static final String HOME_PAGE_URL = "homePageUrl";
    private static final String HOME_PAGE_TYPE = "homePageType";

    /**
     * Keys of the result object that getBaijiahaoInfo returns. The modal reads its display fields
     * from the caller's params under the same names.
     */
    private static final String NAME = "name";
    private static final String AVATAR = "avatar";
    private static final String V_ICON = "icon";
    private static final String AUTH_INTRODUCTION = "authIntroduction";
    private static final String FANS_COUNT = "fansCount";
    private static final String LIKE_COUNT = "likeCount";
    private static final String FOLLOWED_STATE = "followed";

    /**
     * homePageType values. A missing homePageType reads as 0 through optInt, so it selects the
     * scheme route.
     */
    private static final int HOME_PAGE_TYPE_SCHEME = 0;
    private static final int HOME_PAGE_TYPE_H5 = 1;

    private static final String HOST_NAME_BAIDUBOXAPP = "baiduboxapp";

    /**
     * Fields of the statistics event. The value is one of view, succ, cancel or subscribe,
     * depending on which user action fired it.
     */
    private static final String UBC_FOLLOW_BAIJIAHAO_TYPE = "favor_0";
    private static final String UBC_FOLLOW_BAIJIAHAO_PAGE = "popup";
    private static final String UBC_FOLLOW_BAIJIAHAO_VALUE_VIEW = "view";
    private static final String UBC_FOLLOW_BAIJIAHAO_VALUE_SUCC = "succ";
    private static final String UBC_FOLLOW_BAIJIAHAO_VALUE_CANCEL = "cancel";
    private static final String UBC_FOLLOW_BAIJIAHAO_VALUE_SUBSCRIBE = "subscribe";
    private static final String UBC_BAIJIAHAO_ID = "app_id";
    
    /**
     * Operation type passed to the follow report. Only "add" is ever sent from this class.
     */
    private static final String OPERATE_FOLLOW_BAIJIAHAO_STATE_TYPE_ADD = "add";

    /**
     * Shared meaning: a server errno of 0 counts as success, and 0 is also the success status
     * given to the callback.
     */
    private static final int RESULT_OK = 0;

    /**
     * Applied through each TextView's Paint to adjust how heavy the modal's name, count and button
     * text look.
     */
    private static final float DEFAULT_DIALOG_TEXT_STROKE_WIDTH = 0.6f;
    private static final float DIALOG_BUTTON_TEXT_STROKE_WIDTH = 0.7f;

    public FollowBaijiahaoApi(@NonNull ISwanApiContext apiContext) {
        super(apiContext);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getApiModule() {
        return "Baijiahao";
    }

    @BindApi(module = "Baijiahao", name = SHOW_BAIJIAHAO_MODAL, whitelistName = WHITELIST_NAME_SHOW_BAIJIAHAO_MODAL)
    public SwanApiResult showBaijiahaoModal(String params) {
        logInfo("#showBaijiahaoModal", false);
        // The handler returns ok before the modal exists. The final outcome reaches the caller
        // only through cb, from a dialog listener or from the server report.
        return handleParseCommonParam(params, true, true, true, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(SwanApp swanApp, Activity activity, @NonNull JSONObject paramsJo, String cb) {
                handleShowBaijiahaoModal(cb, activity, paramsJo);
                return SwanApiResult.ok();
            }
        });
    }

    @BindApi(module = "Baijiahao", name = GET_BAIJIAHAO_INFO, whitelistName = WHITELIST_NAME_GET_BAIJIAHAO_INFO)
    public SwanApiResult getBaijiahaoInfo(String params) {
        logInfo("#getBaijiahaoInfo", false);
        // Unlike the other two APIs, this one passes false as its second flag to
        // handleParseCommonParam.
        return handleParseCommonParam(params, true, false, true, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(SwanApp swanApp, Activity activity, @NonNull JSONObject paramsJo, String cb) {
                // Every request first has to pass the scope_follow_baijiahao authorization check.
                // The server is queried only from inside this callback, after that check succeeds.
                swanApp.getSetting().checkOrAuthorize(getContext(), "scope_follow_baijiahao", new TypedCallback<TaskResult<Authorize.Result>>() {
                    @Override
                    public void onCallback(TaskResult<Authorize.Result> result) {
                        // On an authorization failure, the callback gets the authorization error
                        // code together with the message OAuthUtils maps to that code.
                        if (!OAuthUtils.isAuthorizeOk(result)) {
                            int errCode = result.getErrorCode();
                            String errMsg = OAuthUtils.getErrorMessage(errCode);
                            SwanAppLog.logToFile(TAG, "getBaijiahaoInfo failed:auth fail(" + errCode + "," + errMsg + ")");
                            invokeCallback(cb, new SwanApiResult(errCode, errMsg));
                            return;
                        }
                        // optString gives "" for a missing id, so the @NonNull parameter below
                        // never receives null. optInt gives 0 for a missing type.
                        String baijiahaoId = paramsJo.optString(BAIJIAHAO_ID);
                        int baijiahaoDataType = paramsJo.optInt(BAIJIAHAO_DATA_TYPE);
                        handleGetBaijiahaoInfo(baijiahaoId, baijiahaoDataType, cb);
                    }
                });
                // This ok only acknowledges the call. The authorization result and the info data
                // both arrive later through cb.
                return SwanApiResult.ok();
            }
        });
    }

    @BindApi(module = "Baijiahao", name = OPEN_BAIJIAHAO_HOME_PAGE, whitelistName = WHITELIST_NAME_OPEN_BAIJIAHAO_HOME_PAGE)
    public SwanApiResult openBaijiahaoHomePage(String params) {
        return handleParseCommonParam(params, true, true, false, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(SwanApp swanApp, Activity activity, @NonNull JSONObject paramsJo, String cb) {
                return handleOpenBaijiahaoHomePage(activity, paramsJo);
            }
        });
    }

    /**
     * Builds one statistics event from fixed type and page fields plus the given action value. It
     * adds the running app's key and the account id as extras, then fires it under event id
     * "5545". It assumes a running app, because it dereferences Swan.get().getApp() directly.
     */
    private void followBaijiahaoUBCEvent(String baijiahaoId, String value) {
        SwanAppUBCBaseEvent event = new SwanAppUBCBaseEvent();
        event.mType = UBC_FOLLOW_BAIJIAHAO_TYPE;
        event.mPage = UBC_FOLLOW_BAIJIAHAO_PAGE;
        event.mValue = value;
        event.addExt("appkey", Swan.get().getApp().getInfo().getAppKey());
        event.addExt(UBC_BAIJIAHAO_ID, baijiahaoId);
        StatRouter.onEvent("5545", event.toJSONObject());
    }

    /**
     * 处理获取百家号关注信息
     *
     * @param baijiahaoId
     * @param dataType
     * @param cb
     */
    private void handleGetBaijiahaoInfo(@NonNull String baijiahaoId, int dataType, String cb) {
        // Turns the server response into a callback result. A null response or a fetch failure
        // gives 1001. A nonzero errno is passed through with the server's msg. Errno 0 with data
        // gives a flat object of nine fields. For example, {"errno":0,"data":{...}} becomes {name,
        // avatar, icon, authIntroduction, followed, fansCount, likeCount, homePageType,
        // homePageUrl}.
        BaijiahaoManager.fetchBaijiahaoInfoFromServer(baijiahaoId, dataType, new CallbackFromServer() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                if (resultJson == null) {
                    invokeCallback(cb, new SwanApiResult(1001, "execute api fail"));
                    return;
                }
                // optInt turns a missing errno into 0, so a response with no errno field is
                // handled as a success.
                int errorNo = resultJson.optInt("errno");
                String errorMsg = resultJson.optString("msg");
                if (errorNo == RESULT_OK) {
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    BaijiahaoInfoData userInfo = BaijiahaoInfoData.parseFromJson(dataJson, dataType);
                    // Parsing runs before the null check on dataJson. A missing data object or an
                    // unparseable one both end with 1001.
                    if (dataJson == null || userInfo == null) {
                        invokeCallback(cb, new SwanApiResult(1001, "execute api fail"));
                        return;
                    }
                    JSONObject dataRes = new JSONObject();
                    SwanAppJSONUtils.setValue(dataRes, NAME, userInfo.name);
                    SwanAppJSONUtils.setValue(dataRes, AVATAR, userInfo.avatar);
                    SwanAppJSONUtils.setValue(dataRes, V_ICON, userInfo.vIcon);
                    SwanAppJSONUtils.setValue(dataRes, AUTH_INTRODUCTION, userInfo.authIntroduction);
                    SwanAppJSONUtils.setValue(dataRes, FOLLOWED_STATE, userInfo.followed);
                    SwanAppJSONUtils.setValue(dataRes, FANS_COUNT, userInfo.fansCount);
                    SwanAppJSONUtils.setValue(dataRes, LIKE_COUNT, userInfo.likeCount);
                    SwanAppJSONUtils.setValue(dataRes, HOME_PAGE_TYPE, userInfo.homePageType);
                    SwanAppJSONUtils.setValue(dataRes, HOME_PAGE_URL, userInfo.homePageUrl);
                    invokeCallback(cb, new SwanApiResult(RESULT_OK, dataRes));
                } else {
                    invokeCallback(cb, new SwanApiResult(errorNo, errorMsg));
                }
            }

            @Override
            public void onFail() {
                invokeCallback(cb, new SwanApiResult(1001, "execute api fail"));
            }
        });
    }

    /**
     * 处理打开百家号主页
     *
     * @param activity
     * @param paramsJo
     * @return
     */
    private SwanApiResult handleOpenBaijiahaoHomePage(Activity activity, JSONObject paramsJo) {

        // Returns its result synchronously. Both navigation routes are started here, but neither
        // one is waited on.
        final String baijiahaoId = paramsJo.optString(BAIJIAHAO_ID);
        final int homePageType = paramsJo.optInt(HOME_PAGE_TYPE);
        final String homePageJumpUrl = paramsJo.optString(HOME_PAGE_URL);

        // A missing id or URL fails with 1001 before any navigation starts. The id itself is never
        // used past this check.
        if (TextUtils.isEmpty(baijiahaoId) ||
                TextUtils.isEmpty(homePageJumpUrl)) {
            return new SwanApiResult(1001, "execute api fail");
        }
        // The scheme route is invoked on the calling thread. The H5 route is posted to the UI
        // thread, because launching a web fragment touches the view hierarchy.
        if (homePageType == HOME_PAGE_TYPE_SCHEME) {
            SchemeRouter.invoke(activity, homePageJumpUrl);
            return new SwanApiResult(RESULT_OK);
        } else if (homePageType == HOME_PAGE_TYPE_H5) {
            SwanAppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwanAppWebViewFragment.launcher(homePageJumpUrl).launch();
                }
            });
            return new SwanApiResult(RESULT_OK);
        }
        // Any homePageType other than 0 or 1, for example 2, fails with 1001 here.
        // openModalBaijiahaoHomePage handles the same value as H5 instead.
        return new SwanApiResult(1001, "execute api fail");
    }

    /**
     * 处理弹出关注百家号弹窗
     *
     * @param cb
     * @param activity
     * @param paramsJo
     */
    private void handleShowBaijiahaoModal(String cb, Activity activity, JSONObject paramsJo) {
        // The modal needs a non-empty name and id and an activity that is still active. If any of
        // these is missing, the callback gets 1001 and no dialog is created.
        String baijiahaoName = paramsJo.optString(NAME);
        String baijiahaoId = paramsJo.optString(BAIJIAHAO_ID);
        if (!SwanAppActivityUtils.isActivityActive(activity) ||
                TextUtils.isEmpty(baijiahaoName) ||
                TextUtils.isEmpty(baijiahaoId)) {
            invokeCallback(cb,
                    new SwanApiResult(1001, "execute api fail"));
            return;
        }
        // The dialog has to be created and shown on the UI thread. The API call may arrive on
        // another thread.
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFollowBaijiahaoDialog(cb, activity, paramsJo, baijiahaoId, baijiahaoName);
            }
        });
    }

    /**
     * 处理关注百家号弹窗
     * @param cb
     * @param activity
     * @param paramsJo
     * @param baijiahaoId
     * @param baijiahaoName
     */
    private void showFollowBaijiahaoDialog(String cb, Activity activity, JSONObject paramsJo, String baijiahaoId, String baijiahaoName) {
        // The display fields come straight from the caller's params. Missing ones arrive as "",
        // which selects the default avatar or hides the matching view below.
        String baijiahaoAvatarUrl = paramsJo.optString(AVATAR);
        String baijiahaoVIconUrl = paramsJo.optString(V_ICON);
        String baijiahaoFansCount = paramsJo.optString(FANS_COUNT);
        String baijiahaoLikeCount = paramsJo.optString(LIKE_COUNT);
        String baijiahaoAuthInfo = paramsJo.optString(AUTH_INTRODUCTION);

        BaijiahaoDialog dialog = new BaijiahaoDialog(activity, R.style.swan_app_follow_baijiahao_dialog);
        dialog.setContentView(R.layout.swan_app_baijiahao_dialog);
        // Back press and touching outside both count as cancel, so they reach the OnCancelListener
        // below and report 10010. Explicit dismiss() calls do not fire that listener, so each
        // click handler invokes the callback itself.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                followBaijiahaoUBCEvent(baijiahaoId, UBC_FOLLOW_BAIJIAHAO_VALUE_CANCEL);
                invokeCallback(cb, new SwanApiResult(DIALOG_NOT_SHOW, DIALOG_NOT_SHOW_MESSAGE));
            }
        });

        // These lookups assume the inflated layout has every id. A missing view would throw when
        // its paint or listener is set.
        ImageView closeBaijiahaoDialogBtn = dialog.findViewById(R.id.close_baijiahao_dialog);
        LinearLayout baijiahaoBasicInfoLayout = dialog.findViewById(R.id.ll_baijiahao_info);
        SimpleDraweeView baijiahaoAvatarView = dialog.findViewById(R.id.baijiahao_avatar);
        SimpleDraweeView baijiahaoVIconView = dialog.findViewById(R.id.baijiahao_v_icon);
        TextView baijiahaoNameView = dialog.findViewById(R.id.baijiahao_name);
        baijiahaoNameView.getPaint().setStrokeWidth(DEFAULT_DIALOG_TEXT_STROKE_WIDTH);
        TextView baijiahaoAuthInfoView = dialog.findViewById(R.id.bajiahao_auth_info);
        LinearLayout baijiahaoCountLayout = dialog.findViewById(R.id.ll_baijiahao_like_and_fans_count);
        TextView baijiahaoLikeCountView = dialog.findViewById(R.id.like_count_num);
        baijiahaoLikeCountView.getPaint().setStrokeWidth(DEFAULT_DIALOG_TEXT_STROKE_WIDTH);
        TextView baijiahaoFansCountView = dialog.findViewById(R.id.fans_count_num);
        baijiahaoFansCountView.getPaint().setStrokeWidth(DEFAULT_DIALOG_TEXT_STROKE_WIDTH);

        Button followBaijiahaoButton = dialog.findViewById(R.id.btn_follow_baijiaho);
        followBaijiahaoButton.getPaint().setStrokeWidth(DIALOG_BUTTON_TEXT_STROKE_WIDTH);

        // 关闭弹窗事件
        closeBaijiahaoDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followBaijiahaoUBCEvent(baijiahaoId, UBC_FOLLOW_BAIJIAHAO_VALUE_CANCEL);
                dialog.dismiss();
                invokeCallback(cb, new SwanApiResult(DIALOG_NOT_SHOW, DIALOG_NOT_SHOW_MESSAGE));
            }
        });

        // 打开百家号主页事件
        baijiahaoBasicInfoLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping the info area or the count row closes the modal, opens the home page and
            // reports 10010, because no follow happened.
            @Override
            public void onClick(View v) {
                followBaijiahaoUBCEvent(baijiahaoId, UBC_FOLLOW_BAIJIAHAO_VALUE_VIEW);
                dialog.dismiss();
                openModalBaijiahaoHomePage(activity, paramsJo);
                invokeCallback(cb, new SwanApiResult(DIALOG_NOT_SHOW, DIALOG_NOT_SHOW_MESSAGE));
            }
        });

        // 百家号名称
        baijiahaoNameView.setText(baijiahaoName);

        // 展示百家号头像
        Uri baijiahaoAvatarUri = Uri.parse(baijiahaoAvatarUrl);
        // Uri.parse does not throw on "", so the emptiness check decides whether the default
        // avatar drawable is used.
        if (TextUtils.isEmpty(baijiahaoAvatarUrl) || baijiahaoAvatarUri == null) {
            baijiahaoAvatarView.setImageResource(R.drawable.swanapp_baijiahao_default_avatar);
        } else {
            baijiahaoAvatarView.setImageURI(baijiahaoAvatarUri);
        }

        // 展示百家号V标
        Uri baijiahaoVIconUri = Uri.parse(baijiahaoVIconUrl);
        // With no verification icon URL, the icon view is removed from the layout rather than left
        // blank.
        if (TextUtils.isEmpty(baijiahaoVIconUrl) || baijiahaoVIconUri == null) {
            baijiahaoVIconView.setVisibility(View.GONE);
        } else {
            baijiahaoVIconView.setVisibility(View.VISIBLE);
            baijiahaoVIconView.setImageURI(baijiahaoVIconUri);
        }

        // 展示百家号认证信息
        if (TextUtils.isEmpty(baijiahaoAuthInfo)) {
            baijiahaoAuthInfoView.setVisibility(View.GONE);
        } else {
            baijiahaoAuthInfoView.setVisibility(View.VISIBLE);
            baijiahaoAuthInfoView.setText(baijiahaoAuthInfo);
        }

        // 判断百家号粉丝和点赞数是否为0
        if (TextUtils.isEmpty(baijiahaoLikeCount) || TextUtils.isEmpty(baijiahaoFansCount) ||
                TextUtils.equals(baijiahaoLikeCount, LIKE_OR_FANS_COUNT_ZERO) ||
                TextUtils.equals(baijiahaoFansCount, LIKE_OR_FANS_COUNT_ZERO)) {
            // Either count empty or exactly "0" hides the whole row. For example, likeCount "0"
            // with fansCount "12" hides both numbers. Only when the row is shown does it get a
            // click listener.
            baijiahaoCountLayout.setVisibility(View.GONE);
        } else {
            baijiahaoCountLayout.setVisibility(View.VISIBLE);

            baijiahaoLikeCountView.setText(baijiahaoLikeCount);
            baijiahaoFansCountView.setText(baijiahaoFansCount);
            baijiahaoCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followBaijiahaoUBCEvent(baijiahaoId, UBC_FOLLOW_BAIJIAHAO_VALUE_VIEW);
                    dialog.dismiss();
                    openModalBaijiahaoHomePage(activity, paramsJo);
                    invokeCallback(cb, new SwanApiResult(DIALOG_NOT_SHOW, DIALOG_NOT_SHOW_MESSAGE));
                }
            });
        }

        // 关注按钮
        followBaijiahaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscribe event is recorded and the dialog closed before any check. So an
                // offline or failed login still counts as a subscribe tap, and the modal is
                // already gone.
                followBaijiahaoUBCEvent(baijiahaoId, UBC_FOLLOW_BAIJIAHAO_VALUE_SUBSCRIBE);
                dialog.dismiss();
                // When offline, the callback gets 10002 and a toast is shown. The server is not
                // contacted.
                if (!SwanAppNetworkUtils.isNetworkConnected(activity)) {
                    invokeCallback(cb, new SwanApiResult(NETWORK_ERROR_CODE, NETWORK_ERROR_MSG));
                    UniversalToast.makeText(activity, "网络不给力，请稍后重试").show();
                    return;
                }
                String hostName = SwanAppRuntime.getConfig().getHostName();
                // The login check is skipped only when the configured host name equals
                // HOST_NAME_BAIDUBOXAPP. On every other host the user must be logged in before the
                // follow is reported.
                if (!TextUtils.equals(hostName, HOST_NAME_BAIDUBOXAPP)) {
                    SwanAppAccount account = Swan.get().getApp().getAccount();
                    boolean isLogin = account.isLogin(activity);
                    if (!isLogin) {
                        account.login(activity, null, new OnSwanAppLoginResultListener() {
                            @Override
                            public void onResult(int resultCode) {
                                // Any nonzero login result fails the call with 10004. The toast is
                                // posted to the UI thread because the thread this listener runs on
                                // is not fixed here.
                                if (resultCode != 0) {
                                    SwanAppUtils.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            UniversalToast.makeText(activity, "登录失败").show();
                                        }
                                    });
                                    invokeCallback(cb,
                                            new SwanApiResult(10004, "user not logged in"));
                                } else {
                                    reportFollowStateToServer(activity, baijiahaoId, paramsJo, cb);
                                }
                            }
                        });
                        // the login callback reports the follow state once login succeeds
                        return;
                    }
                }
                // Reached on the matching host, or when the user is already logged in.
                reportFollowStateToServer(activity, baijiahaoId, paramsJo, cb);
            }
        });

        // BaijiahaoDialog.show also posts a "show" event on the event bus after the dialog
        // appears.
        dialog.show();
    }

    /**
     * 上报关注百家号状态到server
     *
     * @param activity
     * @param baijiahaoId
     * @param paramsJo
     * @param cb
     */
    private void reportFollowStateToServer(Activity activity, String baijiahaoId, JSONObject paramsJo, String cb) {
        // Sends an "add" follow for the id. This is the only path that ends with status 0 for
        // showBaijiahaoModal. A null response gives 1001, a nonzero errno passes through with the
        // server msg, and a transport failure gives 10002.
        BaijiahaoManager.reportFollowBaijiahaoToServer(baijiahaoId, OPERATE_FOLLOW_BAIJIAHAO_STATE_TYPE_ADD, new CallbackFromServer() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                if (resultJson == null) {
                    invokeCallback(cb, new SwanApiResult(1001, "execute api fail"));
                    return;
                }
                int errorNo = resultJson.optInt("errno");
                String errorMsg = resultJson.optString("msg");
                // On success, the succ statistics event is recorded, a toast is shown on the UI
                // thread and the home page is opened, before the callback gets 0.
                if (errorNo == RESULT_OK) {
                    followBaijiahaoUBCEvent(baijiahaoId, UBC_FOLLOW_BAIJIAHAO_VALUE_SUCC);
                    SwanAppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UniversalToast.makeText(activity, "关注成功").setTemplate(ToastTemplate.T4).show();
                        }
                    });
                    // Called from the server callback, so the scheme route inside runs on that
                    // callback's thread. Only the H5 route is posted to the UI thread.
                    openModalBaijiahaoHomePage(activity, paramsJo);
                    invokeCallback(cb, new SwanApiResult(RESULT_OK));
                } else {
                    SwanAppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UniversalToast.makeText(activity, "关注失败，请稍后重试").show();
                        }
                    });
                    invokeCallback(cb, new SwanApiResult(errorNo, errorMsg));
                }
            }

            @Override
            public void onFail() {
                SwanAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UniversalToast.makeText(activity, "关注失败，请稍后重试").show();
                    }
                });
                invokeCallback(cb, new SwanApiResult(NETWORK_ERROR_CODE, NETWORK_ERROR_MSG));
            }
        });
    }

    /**
     * 打开百家号主页
     *
     * @param activity
     * @param paramsJo
     */
    private void openModalBaijiahaoHomePage(Activity activity, JSONObject paramsJo) {
        // Fire-and-forget version of handleOpenBaijiahaoHomePage. It silently does nothing when
        // the id or URL is empty. Every homePageType other than 0 opens the URL as H5.
        final String baijiahaoId = paramsJo.optString(BAIJIAHAO_ID);
        final int homePageType = paramsJo.optInt(HOME_PAGE_TYPE);
        final String homePageJumpUrl = paramsJo.optString(HOME_PAGE_URL);
        if (TextUtils.isEmpty(baijiahaoId) || TextUtils.isEmpty(homePageJumpUrl)) {
            return;
        }
        if (homePageType == HOME_PAGE_TYPE_SCHEME) {
            SchemeRouter.invoke(activity, homePageJumpUrl);
            return;
        } else {
            SwanAppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwanAppWebViewFragment.launcher(homePageJumpUrl).launch();
                }
            });
        }
    }

    /**
     * Dialog that announces its visibility on the default event bus. It posts AlertDialogEvent
     * "show" after showing and "hide" after dismissing, so other components can react while the
     * modal is up.
     */
    public static class BaijiahaoDialog extends BaseDialog {

        public BaijiahaoDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * The framework's cancel path also goes through dismiss(), so back press and outside
         * touches post "hide" as well as explicit dismiss calls.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            BdEventBus.Companion.getDefault().post(new AlertDialogEvent("hide"));
        }

        @Override
        public void show() {
            super.show();
            BdEventBus.Companion.getDefault().post(new AlertDialogEvent("show"));
        }
    }
}
