/*
 * Handles following and querying a quick-app service for a package: it builds follow DTOs and
 * service transactions, running some synchronously through onTask and handing others to
 * TaskExecutor. Asynchronous results return through internalListener, which tells the state
 * observer about add and remove outcomes and passes each result to the caller's callback. That
 * callback waits in pendingCallbacks under a tag taken from elapsedRealtime. queryService and
 * queryServiceInfo share one 400 ms throttle, and the authorization and policy flags persist
 * through MMKV.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.service.UserFollowDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oppoaccount.AccountProvider;
import com.nearme.instant.quickappservice.QuickAppServiceDto;
import com.nearme.instant.runtime.ServiceCustomDialog;
import com.nearme.transaction.BaseTransaction;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.R;

public class QuickAppServiceManager implements QuickAppServiceProvider {
    /**
     * State observer set by setStateObserver; internalListener notifies it only for status 1, add,
     * and status 2, remove, and never for other statuses.
     */
    public RequestCallback callback;
    public static final String TAG = "QuickAppServiceManager";
    public static final String KEY_POLICY_AGREED = "key_quick_service_policy_agreed";
    public boolean silentMode;
    /**
     * Shared by queryService and queryServiceInfo, so an accepted call to either one throttles the
     * other for the same 400 ms.
     */
    public static final long CLICK_INTERVAL_MS = 400L; // add click interval for avoid too many requests
    /**
     * Zero means no throttled call has been accepted yet, so the first one always passes; for
     * example, after a call accepted at 1000 ms, one at 1300 ms is rejected and one at 1400 ms
     * passes.
     */
    public long lastClickTime = 0;
    /**
     * Caller callbacks keyed by the tag set on their transaction; internalListener removes an
     * entry as it delivers it, so each callback runs at most once.
     */
    public Map<String, RequestCallback> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * A tagged result can reach two places: the observer, when the status is add or remove, and
     * the pending callback that matches its tag.
     */
    public final ResultListener<Object> internalListener = new ResultListener<Object>() {
        @Override
        public void onResult(String tag, int quickAppStatus, Object dto) {
            // 1: add request, 2: remove request
            if (quickAppStatus == 1 ||
                    quickAppStatus == 2) {
                if (callback != null) {
                    callback.onSuccess(quickAppStatus, dto);
                }
            }
            RequestCallback pendingCallback = takePendingCallback(tag);
            if (pendingCallback != null) {
                pendingCallback.onSuccess(quickAppStatus, dto);
            }
        }

        @Override
        public void onError(String tag, int quickAppStatus, Response response) {
            if (quickAppStatus == 1 ||
                    quickAppStatus == 2) {
                if (callback != null) {
                    callback.onFailure(quickAppStatus, response);
                }
            }
            RequestCallback pendingCallback = takePendingCallback(tag);
            if (pendingCallback != null) {
                pendingCallback.onFailure(quickAppStatus, response);
            }
        }

        public final RequestCallback takePendingCallback(String tag) {
            // A null or empty tag is never looked up, which matters because ConcurrentHashMap
            // throws on null keys; any other failure is logged and yields null.
            RequestCallback pendingCallback = null;
            try {
                if (!TextUtils.isEmpty(tag)) {
                    pendingCallback = pendingCallbacks.remove(tag);
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "internalListener exception: " + e.getMessage());
            }
            return pendingCallback;
        }
    };

    public interface ResultListener<T> {

        void onResult(String tag, int quickAppStatus, T dto);

        void onError(String tag, int quickAppStatus, Response response);
    }

    public boolean hasAdded(String packageName, long serviceId) {
        // Synchronous status 3 query; it has no listener, so only onTask's return value carries
        // the answer.
        UserFollowDto userFollowDto = buildFollowDto(packageName, serviceId);
        // 3: query whether the service is added
        FollowTransaction transaction =
                new FollowTransaction(userFollowDto, packageName, 3);
        return transaction.onTask();
    }

    @Override
    public boolean addToDesktop(String packageName, long serviceId) {
        UserFollowDto userFollowDto = buildFollowDto(packageName, serviceId);
        FollowTransaction transaction =
                new FollowTransaction(
                        userFollowDto, packageName, 1, internalListener);
        return transaction.onTask();
    }

    @Override
    public Map<String, Object> getServiceInfo(String packageName) {
        Map<String, Object> params = new HashMap<>();
        long serviceId;
        QuickAppServiceDto dto = buildTransaction(packageName, null).onTask();
        if (dto == null || (dto != null && dto.getId() == 0)) {
            serviceId = 0;
        } else {
            serviceId = dto.getId();
        }
        params.put("SERVICE_ID", serviceId);
        // SERVICE_STATE: 1 added, 2 not added, 3 no service
        if (dto == null || dto.getId() == 0 || dto.getStatus() == 0) {
            params.put("SERVICE_STATE", 3);
        } else {
            if (hasAdded(packageName, dto.getId())) {
                params.put("SERVICE_STATE", 1);
            } else {
                params.put("SERVICE_STATE", 2);
            }
        }
        return params;
    }

    @Override
    public boolean isAuthorized() {
        return MMKVUtil.getInstance().isQuickServiceAuthorizedStatus();
    }

    @Override
    public void follow(String packageName, long serviceId, RequestCallback t) {
        // The tag links the asynchronous result back to t through pendingCallbacks; it is stored
        // before the task runs, so even a quick result finds it.
        String tag = String.valueOf(SystemClock.elapsedRealtime());
        pendingCallbacks.put(tag, t);
        UserFollowDto userFollowDto = buildFollowDto(packageName, serviceId);
        FollowTransaction transaction =
                new FollowTransaction(
                        userFollowDto, packageName, 1, internalListener);
        transaction.setTag(tag);
        TaskExecutor.execute(transaction);
    }

    public boolean isAddedWithLogin(String packageName) {
        boolean logged = false;
        AccountProvider accountProvider =
                (AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider");
        if (accountProvider != null && accountProvider.isLogin()) {
            logged = true;
        }
        // Short-circuits: when no account is logged in it returns false without any query;
        // otherwise it is true only for state 2, not added.
        return logged && ((Integer) getServiceInfo(packageName).get("SERVICE_STATE")).intValue() ==
                2;
    }

    @Override
    public void setAuthorized(boolean status) {
        MMKVUtil.getInstance().setQuickServiceAuthorizedStatus(status);
    }

    /** Whether the user agreed to the service policy (the follow dialog's policy link), kept like the authorization. */
    @Override
    public boolean isPolicyAgreed() {
        // Defaults to false until setPolicyAgreed has stored a value.
        return MMKVUtil.getInstance().getDefaultMMKV().decodeBool(KEY_POLICY_AGREED, false);
    }

    @Override
    public void setPolicyAgreed(boolean agreed) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_POLICY_AGREED, agreed);
    }

    /** Set before the follow dialog's addToDesktop; nothing in the tree reads it. */
    @Override
    public void setSilentMode(boolean silent) {
        this.silentMode = silent;
    }

    @Override
    public void queryService(long serviceId, RequestCallback t) {
        // A rejected call fails t with code 205 and status 0, registers nothing and leaves
        // lastClickTime unchanged, so rejections do not extend the window.
        if (lastClickTime != 0 && SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL_MS) {
            Log.d("OBusiness", "click too fast");
            if (t != null) {
                t.onFailure(0, new Response<>("205", "too many request"));
            }
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        String tag = String.valueOf(lastClickTime);
        // A null t still runs the query; its result then finds no pending callback.
        if (t != null) {
            pendingCallbacks.put(tag, t);
        }
        // serviceId is boxed to Long, so buildTransaction sets the long id rather than the string
        // id.
        ServiceTransaction transaction = buildTransaction(serviceId, internalListener);
        transaction.setTag(tag);
        TaskExecutor.execute(transaction);
    }

    @Override
    public void setStateObserver(RequestCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void requestRelations(String packageName, long serviceId, RequestCallback<Boolean> callback) {
        UserFollowDto userFollowDto = buildFollowDto(packageName, serviceId);
        // The caller's callback is passed straight to the transaction, bypassing internalListener,
        // so neither the observer nor pendingCallbacks takes part.
        FollowTransaction transaction =
                new FollowTransaction(
                        userFollowDto, packageName, 3, callback);
        TaskExecutor.execute(transaction);
    }

    public boolean showAddDialogIfNeeded(Context context, String packageName,
                                         @Nullable DialogListener listener) {
        QuickAppServiceDto dto = buildTransaction(packageName, null).onTask();
        AccountProvider accountProvider =
                (AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider");
        // The dialog is offered only when an account is logged in, the lookup found a service with
        // a nonzero id and status, and a synchronous hasAdded check says it is not added yet.
        if (accountProvider != null && accountProvider.isLogin() && dto != null && dto.getId() != 0
                && dto.getStatus() != 0) {
            if (!hasAdded(packageName, dto.getId())) {
                // Posted to the UI executor, so true means the dialog was scheduled, not that it
                // is already showing.
                Executors.ui().execute(() -> showFollowDialog(context, dto, packageName, listener));
                return true;
            }
        }
        return false;
    }

    public static void showFollowDialog(Context context, QuickAppServiceDto detailDto, String pkgName,
                                        final DialogListener switchResultListener) {
        // Any failure while building or showing the dialog is logged and swallowed, so callers get
        // no error.
        try {
            ServiceCustomDialog serviceCustomDialog =
                    new ServiceCustomDialog(context, detailDto.getId(), detailDto.getServiceName(), pkgName);
            serviceCustomDialog.setResultListener(switchResultListener);
            TextView titleView = serviceCustomDialog.findViewById(R.id.title);
            // The follow title replaces the layout's title only when a listener is given.
            if (titleView != null && switchResultListener != null) {
                titleView.setText(R.string.follow_the_official_account);
            }
            serviceCustomDialog.show();
        } catch (Exception e) {
            LogUtility.e(TAG, "Fail to pop service dialog", e);
        }
    }

    public void queryServiceInfo(String packageName, QueryListener listener) {
        if (lastClickTime != 0 && SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL_MS) {
            LogUtility.w("QuickAppServiceManager", "click too fast");
            if (listener != null) {
                // Rejections report tag "0", status 0 and the TOO_MANY_REQUEST code, without
                // touching lastClickTime.
                listener.onError("0", 0, org.brivirel.bridge.Response.TOO_MANY_REQUEST.getCode(), "too many request");
            }
            return;
        }
        ResultListener<QuickAppServiceDto> getServiceInfoCallback =
                new ResultListener<QuickAppServiceDto>() {
                    @Override
                    public void onResult(String tag, int quickAppStatus, QuickAppServiceDto dto) {
                        // A null dto ends the callback silently, so the listener hears nothing for
                        // that request.
                        if (dto == null) {
                            return;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        // For a usable service the map gets status 1 and a SERVICE_STATE of 1 or 2
                        // from a synchronous hasAdded call made inside this callback; otherwise it
                        // gets only status 0, with no SERVICE_STATE.
                        if (dto == null || dto.getId() == 0 || dto.getStatus() == 0) {
                            map.put("status", 0);
                        } else {
                            if (hasAdded(packageName, dto.getId())) {
                                map.put("SERVICE_STATE", 1);
                            } else {
                                map.put("SERVICE_STATE", 2);
                            }
                            map.put("status", 1);
                        }
                        map.put("SERVICE_ID", dto.getId());
                        map.put("serviceName", dto.getServiceName());
                        map.put("logo", dto.getLogo());
                        map.put("companyName", dto.getCompanyName());
                        if (listener != null) {
                            listener.onResult(tag, quickAppStatus, map);
                        }
                    }

                    @Override
                    public void onError(String tag, int quickAppStatus, Response response) {
                        if (listener != null) {
                            // The response code string is parsed as a decimal int before it
                            // reaches the listener.
                            listener.onError(tag, quickAppStatus, Integer.parseInt(response.getCode()),
                                    response.getMsg());
                        }
                    }
                };
        // The throttle window starts only after the check passes, as in queryService.
        lastClickTime = SystemClock.elapsedRealtime();
        String tag = String.valueOf(lastClickTime);
        ServiceTransaction serviceInfoTransaction =
                buildTransaction(packageName, getServiceInfoCallback);
        serviceInfoTransaction.setTag(tag);
        TaskExecutor.execute(serviceInfoTransaction);
    }

    @Override
    public void cancelFollow(String packageName, long serviceId, RequestCallback t) {
        // Same flow as follow but with status 2, remove, so the observer and t both hear the
        // removal result.
        String tag = String.valueOf(SystemClock.elapsedRealtime());
        pendingCallbacks.put(tag, t);
        UserFollowDto userFollowDto = buildFollowDto(packageName, serviceId);
        FollowTransaction transaction =
                new FollowTransaction(
                        userFollowDto, packageName, 2, internalListener);
        transaction.setTag(tag);
        TaskExecutor.execute(transaction);
    }

    public boolean removeSync(String packageName, long serviceId) {
        UserFollowDto userFollowDto = buildFollowDto(packageName, serviceId);
        FollowTransaction transaction =
                new FollowTransaction(userFollowDto, packageName, 2);
        // Passes no listener, so no callback hears the result, unlike addToDesktop.
        return transaction.onTask();
    }

    /**
     * A String id selects lookup by package name and a Long selects lookup by service id; any
     * other type sets neither. A null callback suits the synchronous onTask callers.
     */
    public final ServiceTransaction buildTransaction(Object id, ResultListener callback) {
        ServiceTransaction.Builder builder = ServiceTransaction.builder();
        if (id instanceof String) {
            builder.setStringId((String) id);
        }
        if (id instanceof Long) {
            builder.setLongId((Long) id);
        }
        builder.setCallback(callback);
        return builder.build();
    }

    public final UserFollowDto buildFollowDto(String pkgName, long serviceId) {
        UserFollowDto user = new UserFollowDto();
        user.setServiceId(serviceId);
        // appId is set only when app info is known for the package, and token only when the
        // account provider exists; timestamp and nonce both take the current wall-clock time.
        AdPosInfo info = AppStateManager.getInstance().getAppInfo(pkgName);
        if (info != null) {
            user.setAppId(info.getId());
        }
        user.setTimestamp(System.currentTimeMillis());
        AccountProvider account = (AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider");
        if (account != null) {
            user.setToken(account.getToken());
        }
        user.setNonce(System.currentTimeMillis());
        return user;
    }
}
