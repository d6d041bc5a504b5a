/*
 * Immutable holder for the activity, ad context, position data, ad handler, show definition,
 * reward video listener, web show callback and action type that a controller is built from; the
 * constructor stores each argument as given and the getters hand them back, with the position id
 * derived from the position data on each request.
 */
package com.ixtavio.mobad.video.player.show;

import android.app.Activity;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.video.player.utils.IRewardVideoProxyListener;

/**
 * 控制器创建参数
 * 包含控制器所需的所有依赖项
 */
public class ControllerParams {
	private final Activity activity;
	private final AdContext adContext;
	private final AdHandler adHandler;
	private final PosData posData;
	private final AdShowDefinition adShowDefinition;
	private final IRewardVideoProxyListener iVideoListener;
	private final IWebShowCallback webShowCallback;
	private final int actionType;

	/**
	 * The parameter order puts posData before adHandler, which differs from the field order, so
	 * callers must pass the arguments in this sequence.
	 */
	public ControllerParams(Activity activity,
							AdContext adContext,
							PosData posData,
							AdHandler adHandler,
							AdShowDefinition adShowDefinition,
							IRewardVideoProxyListener iVideoListener,
							IWebShowCallback webShowCallback,
							int actionType) {
		this.activity = activity;
		this.adContext = adContext;
		this.posData = posData;
		this.adHandler = adHandler;
		this.adShowDefinition = adShowDefinition;
		this.iVideoListener = iVideoListener;
		this.webShowCallback = webShowCallback;
		this.actionType = actionType;
	}

	// Getters
	public String getPosId() {
		// Not stored: the id is computed on each call through the static PosData.getPosId from the
		// held posData.
		return PosData.getPosId(posData);
	}

	public int getActionType() {
		return actionType;
	}

	public Activity getActivity() {
		return activity;
	}

	public AdContext getAdContext() {
		return adContext;
	}

	public AdHandler getAdHandler() {
		return adHandler;
	}

	public AdShowDefinition getAdShowDefinition() {
		return adShowDefinition;
	}

	public PosData getPosData() {
		return posData;
	}

	public IWebShowCallback getWebShowCallback() {
		return webShowCallback;
	}

	public IRewardVideoProxyListener getiVideoListener() {
		return iVideoListener;
	}
}
