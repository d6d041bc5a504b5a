package com.ixtavio.mobad.cmn.func.adhandler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.IDlClickListener;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.data.ActivatingActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.DeeplinkData;
import com.ixtavio.mobad.cmn.func.adhandler.data.DownloaderData;
import com.ixtavio.mobad.cmn.func.adhandler.data.HomePageData;
import com.ixtavio.mobad.cmn.func.adhandler.data.IActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.InstantData;
import com.ixtavio.mobad.cmn.func.adhandler.data.LandPageActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.MarketDPlinkData;
import com.ixtavio.mobad.cmn.func.adhandler.data.MiniProgramData;
import com.ixtavio.mobad.cmn.func.adhandler.data.OapsDownloadData;
import com.ixtavio.mobad.cmn.func.adhandler.data.PrepareInstantActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WeChatNativePageData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WebPageData;
import com.ixtavio.mobad.cmn.service.downloader.DownloadMgr;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.PosData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs what a click of an ad does: the click's action (HandlerParams.actionData) through the app's
 * interactor, then, while they fail, its fallbacks in order; the click's ResultCallback gets the
 * first (target) and the last result. Activation of an installed app and the preparing of an
 * instant app run the same way.
 */
public class AdHandler {
    private static final String TAG = "AdHandler";
    /**
     * Result codes of an action: done, its data is not enough to run, it was tried and failed.
     */
    private static final int CODE_SUCCESS = AdHandlerCombination.RESULT_CODE_SUCCESS;
    private static final int CODE_INVALID_DATA = -1;
    private static final int CODE_FAILED = -3;

    private final AdContext mContext;
    private final String mPosId;
    private final IInteractor mInteractor;
    private final IUnlockHandler mUnlockHandler;
    private IReceivedDownloadConfirmHandler mDownloadConfirmHandler;
    private IDlClickListener mDlClickListener;
    private volatile boolean mDestroyed;

    /**
     * Asks the user to confirm a download the ad starts; the ad that shows it destroys it.
     */
    public interface IReceivedDownloadConfirmHandler {
        void destroy();
    }

    public AdHandler(AdContext context, String posId, IInteractor interactor, IUnlockHandler unlockHandler) {
        mContext = context;
        mPosId = posId;
        mInteractor = interactor;
        mUnlockHandler = unlockHandler;
    }

    public AdHandler(AdContext context, PosData posData, IInteractor interactor, IUnlockHandler unlockHandler) {
        this(context, PosData.getPosId(posData), interactor, unlockHandler);
    }

    public void setIReceivedDownloaderConfirmHandler(IReceivedDownloadConfirmHandler handler) {
        mDownloadConfirmHandler = handler;
    }

    public void setDlClickListener(IDlClickListener listener) {
        mDlClickListener = listener;
    }

    /**
     * A handler for another ad of the same position, with the same interactor and listeners.
     */
    public AdHandler cloneHandler() {
        AdHandler handler = new AdHandler(mContext, mPosId, mInteractor, mUnlockHandler);
        handler.mDownloadConfirmHandler = mDownloadConfirmHandler;
        handler.mDlClickListener = mDlClickListener;
        return handler;
    }

    public void destroy() {
        mDestroyed = true;
        mDlClickListener = null;
        mDownloadConfirmHandler = null;
    }

    public void handleActivating(AdItemData adItemData) {
        handle(HandlerParams.createParams(mContext.getContext(), adItemData, HandlerParams.INTERACTION_TYPE_ACTIVATING_APP));
    }

    public void prepareInstantIfNeed(AdItemData adItemData) {
        handle(HandlerParams.createParams(mContext.getContext(), adItemData, HandlerParams.INTERACTION_TYPE_PREPARE_INSTANT));
    }

    /**
     * Runs the click's action, then its fallbacks until one succeeds, and answers the params'
     * result callback. Nothing runs once the handler is destroyed or when there is no action.
     */
    public void handle(HandlerParams params) {
        if (mDestroyed || params == null || params.actionData == null) {
            LogTool.d(TAG, "handle but destroyed or no action");
            return;
        }
        AdHandlerCombination.Result target = run(params, params.actionData);
        AdHandlerCombination.Result last = target;
        List<IActionData> fallbacks = params.baseDataList;
        if (fallbacks != null) {
            for (int i = 0; i < fallbacks.size() && !last.isSuccess(); i++) {
                last = run(params, fallbacks.get(i));
            }
        }
        if (params.resultCallback != null) {
            params.resultCallback.onResult(new AdHandlerCombination.ResultObject(target, last, params));
        }
    }

    private AdHandlerCombination.Result run(HandlerParams params, IActionData data) {
        if (data == null || !data.validData()) {
            return new AdHandlerCombination.Result(data == null ? 0 : data.getType(), CODE_INVALID_DATA);
        }
        if (data instanceof DeeplinkData) {
            final AdHandlerCombination.Result[] answer = new AdHandlerCombination.Result[1];
            ((DeeplinkData) data).handle(mContext, params, result -> answer[0] = result);
            return answer[0] != null ? answer[0] : new AdHandlerCombination.Result(data.getType(), CODE_FAILED);
        }
        boolean done;
        try {
            done = execute(params, data);
        } catch (Exception e) {
            LogTool.w(TAG, "execute type " + data.getType(), e);
            done = false;
        }
        return new AdHandlerCombination.Result(data.getType(), done ? CODE_SUCCESS : CODE_FAILED);
    }

    private boolean execute(HandlerParams params, IActionData data) {
        Context context = mContext.getContext();
        String traceId = params.getClickTraceId();
        if (data instanceof HomePageData) {
            return mInteractor != null && mInteractor.executeAppHome(context, ((HomePageData) data).pkgName, traceId);
        } else if (data instanceof WebPageData) {
            WebPageData web = (WebPageData) data;
            if (mInteractor == null) {
                return false;
            }
            mInteractor.executeWebview(mContext, "", web.webLoadUrl, params.adItemData, traceId, web.showCallback);
            return true;
        } else if (data instanceof LandPageActionData) {
            LandPageActionData land = (LandPageActionData) data;
            if (mInteractor == null) {
                return false;
            }
            mInteractor.executeWebview(mContext, "", land.webLoadUrl, params.adItemData, traceId, land.showCallback);
            return true;
        } else if (data instanceof MarketDPlinkData) {
            MarketDPlinkData market = (MarketDPlinkData) data;
            notifyDlClick(params.materialData == null ? null : params.materialData.getDownloadPkgName());
            return mInteractor != null && (market.isSafeJump
                    ? mInteractor.executeDeeplinkDownloadAppForSafe(context, market.deepLinkUrl, traceId)
                    : mInteractor.executeDeeplinkDownloadApp(context, market.deepLinkUrl, traceId));
        } else if (data instanceof OapsDownloadData) {
            OapsDownloadData oaps = (OapsDownloadData) data;
            notifyDlClick(oaps.downloadPkgName);
            IInteractor.DownloadAppParams app = new IInteractor.DownloadAppParams(oaps.downloadPkgName, mPosId, oaps.downloadChannel, oaps.traceId);
            app.token = oaps.token;
            app.style = oaps.style;
            app.clkScore = oaps.clkScore;
            app.tkExt = oaps.tkExt;
            app.trackReference = oaps.trackReference;
            app.trackContent = oaps.trackContent;
            app.atd = oaps.atd;
            return mInteractor != null && mInteractor.executeDownloadApp(context, app);
        } else if (data instanceof DownloaderData) {
            DownloaderData download = (DownloaderData) data;
            notifyDlClick(download.pkgName);
            DownloadMgr.getInstance(context).addDownloader(download.url, download.md5, download.pkgName, "", null);
            return true;
        } else if (data instanceof InstantData) {
            InstantData instant = (InstantData) data;
            if (mInteractor == null) {
                return false;
            }
            mInteractor.executeInstant(context, instant.extraUrl, mPosId, instant.traceId, null, null);
            return true;
        } else if (data instanceof PrepareInstantActionData) {
            PrepareInstantActionData instant = (PrepareInstantActionData) data;
            if (mInteractor == null) {
                return false;
            }
            mInteractor.prepareInstant(context, instant.extraUrl, mPosId, instant.traceId, null);
            return true;
        } else if (data instanceof MiniProgramData) {
            MiniProgramData mini = (MiniProgramData) data;
            return mInteractor != null && mInteractor.executeWxMiniProgram(context, mini.path, mini.id, traceId);
        } else if (data instanceof WeChatNativePageData) {
            WeChatNativePageData page = (WeChatNativePageData) data;
            return mInteractor != null && mInteractor.executeWxNativePage(context, page.extInfo, page.appId, traceId);
        } else if (data instanceof ActivatingActionData) {
            return activate(context, (ActivatingActionData) data);
        }
        LogTool.d(TAG, "no executor for action type " + data.getType());
        return false;
    }

    /**
     * Opens the target activity of the installed app, when its version is at least the one the
     * ad asks for.
     */
    private static boolean activate(Context context, ActivatingActionData data) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(data.pkgName, 0);
            if (data.minVerCode > 0 && info.versionCode < data.minVerCode) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(data.pkgName, data.target));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogTool.w(TAG, "activate " + data.pkgName, e);
            return false;
        }
    }

    private void notifyDlClick(String pkgName) {
        IDlClickListener listener = mDlClickListener;
        if (listener != null && !TextUtils.isEmpty(pkgName)) {
            Map<String, String> appInfo = new HashMap<>();
            appInfo.put(IDlClickListener.KEY_APP_PKG, pkgName);
            listener.onDlClick(appInfo);
        }
    }
}
