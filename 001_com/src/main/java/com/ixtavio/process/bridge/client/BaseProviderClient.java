package com.ixtavio.process.bridge.client;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.process.bridge.annotation.IBridgeTargetIdentify;
import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;
import com.ixtavio.process.bridge.provider.BundleUtil;

/**
 * Calls a bridge handler in the process of a content provider: ContentResolver.call on the first
 * of the default authorities that answers, with the handler's class as the method, the method id
 * as the argument and the parameters in the extras.
 */
public abstract class BaseProviderClient {
    private static final String TAG = "BaseProviderClient";
    public static final String KEY_IDENTIFY = "bridge_identify";
    public static final String KEY_DISPATCH_INFO = "bridge_dispatch_info";
    private static final String APPLICATION_ID = "${applicationId}";
    /**
     * No provider answered for any of the authorities.
     */
    private static final int CODE_UNREACHABLE = -1;
    private static final int CODE_RETURN_NOT_MATCH = 102004;

    protected final Context mContext;
    protected final IBridgeTargetIdentify mTargetIdentify;
    private final Bundle mData;
    /**
     * The provider authorities tried in turn; ${applicationId} stands for the app's package.
     */
    protected String[] defaultAuthorities;

    public BaseProviderClient(Context context, IBridgeTargetIdentify targetIdentify, Bundle dispatchInfo) {
        mContext = context;
        mTargetIdentify = targetIdentify;
        mData = dispatchInfo != null ? dispatchInfo : new Bundle();
    }

    /**
     * The class of the provider that serves this client's calls.
     */
    public abstract String getTargetClass();

    public Bundle getData() {
        return mData;
    }

    protected void checkMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogTool.w(TAG, "bridge call to " + getTargetClass() + " on the main thread");
        }
    }

    protected void checkNullResultType(Object result, Class<?> type) throws BridgeExecuteException {
        if (result == null && type.isPrimitive()) {
            throw new BridgeExecuteException("return value is null for " + type, CODE_RETURN_NOT_MATCH);
        }
    }

    protected void call(Context context, String targetClass, IBridgeTargetIdentify identify, int methodId, Object... params) throws BridgeExecuteException, BridgeDispatchException {
        callForResult(context, targetClass, identify, methodId, params);
    }

    protected Object callForResult(Context context, String targetClass, IBridgeTargetIdentify identify, int methodId, Object... params) throws BridgeExecuteException, BridgeDispatchException {
        Bundle extras = new Bundle();
        extras.putBundle(KEY_DISPATCH_INFO, mData);
        if (identify != null) {
            extras.putParcelable(KEY_IDENTIFY, identify);
        }
        BundleUtil.putParams(extras, params);
        Bundle answer = null;
        IllegalArgumentException unknown = null;
        if (defaultAuthorities != null) {
            for (String authority : defaultAuthorities) {
                Uri uri = Uri.parse("content://" + authority.replace(APPLICATION_ID, context.getPackageName()));
                try {
                    answer = context.getContentResolver().call(uri, targetClass, String.valueOf(methodId), extras);
                } catch (IllegalArgumentException e) {
                    unknown = e;
                }
                if (answer != null) {
                    break;
                }
            }
        }
        if (answer == null) {
            throw new BridgeDispatchException("no provider answers for " + targetClass, CODE_UNREACHABLE, unknown);
        }
        answer.setClassLoader(getClass().getClassLoader());
        int code = answer.getInt(BundleUtil.KEY_CODE);
        if (code != 0) {
            throw new BridgeExecuteException(answer.getString(BundleUtil.KEY_MESSAGE), code);
        }
        return BundleUtil.getResult(answer);
    }
}
