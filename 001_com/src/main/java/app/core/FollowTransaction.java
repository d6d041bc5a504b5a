package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.base.ResponseCode;
import com.heytap.cdo.jits.domain.dto.service.UserFollowDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * Sends the user's follow record of an app's service to the server: status 1 follows, 2 unfollows,
 * 3 asks whether it is followed. onTask answers true when the server answers success (for 3: and
 * the service is followed), and hands the outcome to the listener or callback given.
 */
public class FollowTransaction extends BaseTransaction<Boolean> {
    public static final String TAG = "FollowTransaction";

    private final UserFollowDto userFollowDto;
    private final String packageName;
    private final int status;
    private QuickAppServiceManager.ResultListener<Object> listener;
    private RequestCallback callback;

    public FollowTransaction(UserFollowDto userFollowDto, String packageName, int status) {
        this.userFollowDto = userFollowDto;
        this.packageName = packageName;
        this.status = status;
    }

    public FollowTransaction(UserFollowDto userFollowDto, String packageName, int status,
                             QuickAppServiceManager.ResultListener<Object> listener) {
        this(userFollowDto, packageName, status);
        this.listener = listener;
    }

    public FollowTransaction(UserFollowDto userFollowDto, String packageName, int status, RequestCallback callback) {
        this(userFollowDto, packageName, status);
        this.callback = callback;
    }

    @Override
    public Boolean onTask() {
        Response response = null;
        try {
            response = RequestManager.getNetRequestEngine().request(null, new FollowRequest(), null);
        } catch (Exception e) {
            LogUtility.e(TAG, "follow request " + status + " of " + packageName + " failed: " + e.getMessage());
        }
        if (response == null || !ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
            Response error = response != null ? response
                    : new Response(ResponseCode.SYS_ERROR.getCode(), ResponseCode.SYS_ERROR.getDesc());
            if (listener != null) {
                listener.onError(getTag(), status, error);
            }
            if (callback != null) {
                callback.onFailure(status, error);
            }
            return false;
        }
        boolean result = status != 3 || Boolean.TRUE.equals(response.getData());
        if (listener != null) {
            listener.onResult(getTag(), status, result);
        }
        if (callback != null) {
            callback.onSuccess(status, result);
        }
        return result;
    }

    private final class FollowRequest extends PostRequest {
        @Override
        public NetRequestBody getRequestBody() {
            return new ProtoBody(userFollowDto);
        }

        @Override
        public Class<?> getResultDtoClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return status == 1 ? UrlConfig.followQuickAppService()
                    : status == 2 ? UrlConfig.unfollowQuickAppService() : UrlConfig.quickAppServiceFollowRelations();
        }
    }
}
