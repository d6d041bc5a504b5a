/*
 * Sends an IpcRequest to a remote account service through an IAmsBinder and turns the answer into
 * an AcOauthApiResponse for the caller's callback. requestIpc gets the binder and registers a
 * callback wrapper with AcOauthBinderProvider. It then stamps the request with JSON basic info and
 * passes an anonymous ResultReceiver that parses the JSON result into the requested class. When
 * the service answers -32001, the jump intent from the result bundle can be started with a copy of
 * that same receiver attached, so the launched screen reports back into the same handler. Once the
 * wrapper is registered, each path that reports a result unregisters it first; a successful jump
 * leaves it registered until a later result arrives.
 */
package com.platform.usercenter.oauth.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.ResultReceiver;

import androidx.annotation.Keep;

import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.tools.json.JsonUtil;

import com.platform.usercenter.account.ams.api.AcOauthCallback;
import com.platform.usercenter.account.ams.bean.AcOauthApiResponse;
import com.platform.usercenter.account.ams.ipc.BasicInfoBean;
import com.platform.usercenter.account.ams.ipc.IAmsBinder;
import com.platform.usercenter.account.ams.ipc.IpcRequest;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.ams.ipc.ResultHelper;
import com.platform.usercenter.oauth.bean.AcOauthCallbackWrapper;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 跨进程取数tool
 */
@Keep
public class AcOauthRequestHelper {
    private static final String TAG = "AcOauthRequestHelper";

    /**
     * The instance is created lazily on the first call, through the holder class. The JVM runs the
     * holder's static initialization once, so concurrent callers get the same instance without
     * locking.
     */
    public static AcOauthRequestHelper getInstance() {
        return AcRequestHelperHolder.sINSTANCE;
    }

    public static class AcRequestHelperHolder {
        private static final AcOauthRequestHelper sINSTANCE = new AcOauthRequestHelper();

        private AcRequestHelperHolder() {}
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AcOauthRequestHelper(){

    }

    /**
     * Launches the jump intent with the receiver attached as the "KEY_RESULT_RECEIVER" extra. The
     * callback is invoked only when the intent is null or startActivity throws. A successful
     * launch reports nothing here and leaves the outcome to whatever the started screen sends
     * back.
     */
    private <T> void jumpIntent(Context context, Intent intent, ResultReceiver resultReceiver, final AcOauthCallback<AcOauthApiResponse<T>> callback) {
        if (intent == null) {
            AcLogUtil.e(TAG, "jumpIntent failed: intent is null");
            callback.call(
                    new AcOauthApiResponse<T>(ResponseEnum.ERROR_JUMP_INTENT_NULL.getCode(), ResponseEnum.ERROR_JUMP_INTENT_NULL.getRemark(), null));
            return;
        }
        // A non-Activity context, such as the application context, cannot start an activity into
        // an existing task, so FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            AcLogUtil.e(TAG, "jumpIntent in newTask: context is not Activity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_RESULT_RECEIVER", receiverForSending(resultReceiver));
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "jumpIntent error", e);
            callback.call(
                    new AcOauthApiResponse<T>(ResponseEnum.ERROR_JUMP_UNKNOWN.getCode(), ResponseEnum.ERROR_JUMP_UNKNOWN.getRemark(), null));
        }
    }

    /**
     * Writes the receiver to a Parcel and reads it back as a plain ResultReceiver that carries
     * only the binder of the original. Results sent to the copy arrive in the original's
     * onReceiveResult, and the intent extra no longer needs the anonymous subclass to be loadable
     * on the receiving side.
     */
    private ResultReceiver receiverForSending(ResultReceiver actualReceiver) {
        Parcel parcel = Parcel.obtain();
        actualReceiver.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0);
        ResultReceiver resultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return resultReceiver;
    }

    /**
     * <p>
     * 请求IPC接口并对结果分发
     *
     * @param needJump 当IPC返回 -32001 时，跳转IPC提供的Activity
     */
    public <R> void requestIpc(final boolean needJump, Context context, final IpcRequest ipcRequest,
                               final BasicInfoBean basicInfoBean,
                               final Class<R> clazz, final String traceId,
                               final AcOauthCallback<AcOauthApiResponse<R>> ipcListener) {
        // Held weakly so a pending remote call does not keep an Activity alive. If the context is
        // collected before a -32001 answer, the jump is skipped and ERROR_JUMP_CONTEXT_ERROR is
        // reported.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // context must be non-null, because it is dereferenced here.
        Context applicationContext = context.getApplicationContext();
        final IAmsBinder binder = AcOauthBinderProvider.getInstance().get(applicationContext, traceId);
        // A missing or dead binder is reported at once as REMOTE_UNKNOWN_ERROR. No wrapper has
        // been registered yet, so nothing needs undoing.
        if (binder == null || !binder.asBinder().isBinderAlive()) {
            AcLogUtil.e(TAG, "request error: binder is null, traceId: " + traceId);
            ipcListener.call(new AcOauthApiResponse<R>(ResponseEnum.REMOTE_UNKNOWN_ERROR.getCode(), "require binder is null", null));
            return;
        }
        // The wrapper is tagged with traceId and forwards any object it is called with to
        // ipcListener, with an unchecked cast to AcOauthApiResponse<R>.
        final AcOauthCallbackWrapper callbackWrapper = new AcOauthCallbackWrapper(
                traceId, o -> ipcListener.call((AcOauthApiResponse<R>) o));
        AcOauthBinderProvider.getInstance().register(callbackWrapper);
        // basicInfoBean travels inside the request as a JSON string.
        ipcRequest.setBasicInfo(JsonUtil.toJson(basicInfoBean));
        try {
            // With a null handler, onReceiveResult runs on the thread that calls send; for a
            // remote sender that is a binder thread, so ipcListener may be invoked off the main
            // thread.
            binder.execute(ipcRequest, new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle bundle) {
                    // Both the success and the error paths read their fields from the bundle under
                    // the fixed keys "KEY_RESULT" and "Message".
                    String resultStr = bundle.getString("KEY_RESULT");
                    if (resultCode == ResponseEnum.SUCCESS.getCode()) {
                        AcOauthBinderProvider.getInstance().unregister(callbackWrapper);
                        // 返回null表示IPC返回的数据有问题，此时包装数据提示数据问题
                        if (resultStr == null) {
                            ipcListener.call(new AcOauthApiResponse<R>(
                                    ResponseEnum.REMOTE_DATA_NULL.getCode(),
                                    ResponseEnum.REMOTE_DATA_NULL.getRemark(),
                                    null));
                            return;
                        }
                        // A null parse result is reported as REMOTE_DATA_NULL, the same as a
                        // missing string, so callers cannot tell the two cases apart by code.
                        R r = JsonUtil.stringToClass(resultStr, clazz);
                        AcLogUtil.i(TAG, "onReceiveResult, data is null? " + (r == null) + ", traceId: " + traceId);
                        // 表示IPC本身服务器返回的数据就为空
                        if (r == null) {
                            ipcListener.call(new AcOauthApiResponse<R>(
                                    ResponseEnum.REMOTE_DATA_NULL.getCode(),
                                    ResponseEnum.REMOTE_DATA_NULL.getRemark(),
                                    null));
                            return;
                        }
                        // Success carries the parsed object and a null message.
                        ipcListener.call(new AcOauthApiResponse<R>(
                                ResponseEnum.SUCCESS.getCode(), null, r));
                    } else {
                        String msg = bundle.getString("Message");
                        AcLogUtil.e(TAG, "onReceiveResult error: code " + resultCode + ", msg " + msg + ", traceId: " + traceId);
                        // Only this code can trigger a jump. Any other non-success code is passed
                        // through to ipcListener with its own code and the bundle message.
                        if (resultCode == -32001) {
                            final Intent intent = ResultHelper.INSTANCE.getJumpAction(bundle);
                            if (needJump && contextRef.get() != null) {
                                // Passes this receiver so the launched screen's result re-enters
                                // onReceiveResult and goes through the same success or error
                                // handling. The lambda runs only if the launch itself fails, and
                                // then it undoes the registration.
                                jumpIntent(contextRef.get(), intent, this, (AcOauthApiResponse<R> response) -> {
                                    AcOauthBinderProvider.getInstance().unregister(callbackWrapper);
                                    ipcListener.call(response);
                                });
                            } else {
                                // With needJump false or the context gone, the -32001 answer is
                                // reported as ERROR_JUMP_CONTEXT_ERROR instead of the remote code.
                                AcLogUtil.e(TAG, "contextRef is null needJump = " + needJump);
                                AcOauthBinderProvider.getInstance().unregister(callbackWrapper);
                                ipcListener.call(
                                        new AcOauthApiResponse<R>(ResponseEnum.ERROR_JUMP_CONTEXT_ERROR.getCode(),
                                                ResponseEnum.ERROR_JUMP_CONTEXT_ERROR.getRemark(), null));
                            }
                        } else {
                            AcOauthBinderProvider.getInstance().unregister(callbackWrapper);
                            ipcListener.call(new AcOauthApiResponse<R>(resultCode, msg, null));
                        }
                    }
                }
            });

        } catch (final Throwable e) {
            // Registration has already happened at this point and is undone before either failure
            // path reports.
            AcOauthBinderProvider.getInstance().unregister(callbackWrapper);
            // A DeadObjectException means the service process died during the call and gets its
            // own code. Any other throwable is reported with its toString as the message.
            if (e instanceof DeadObjectException) {
                AcLogUtil.e(TAG, "request error: binder is dead, traceId: " + traceId);
                ipcListener.call(new AcOauthApiResponse<R>(ResponseEnum.REMOTE_SERVICE_DEAD.getCode(), ResponseEnum.REMOTE_SERVICE_DEAD.getRemark(), null));
                return;
            }
            AcLogUtil.e(TAG, "request error: " + e + ", traceId: " + traceId);
            ipcListener.call(new AcOauthApiResponse<R>(ResponseEnum.REMOTE_UNKNOWN_ERROR.getCode(), e.toString(), null));
        }

    }
}
