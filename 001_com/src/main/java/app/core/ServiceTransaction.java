package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.base.ResponseCode;
import com.nearme.instant.quickappservice.QuickAppServiceDto;
import com.nearme.transaction.BaseTransaction;

/**
 * Looks up an app's service (by package name or by service id) and hands it to the listener as
 * status 4. The details request's query form is not in the tree (only its address,
 * UrlConfig.getQuickAppServiceDetail): no service is found, and the listener hears the error.
 */
public class ServiceTransaction extends BaseTransaction<QuickAppServiceDto> {
    public static final int STATUS_SERVICE = 4;

    private String stringId;
    private long longId;
    private QuickAppServiceManager.ResultListener listener;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public QuickAppServiceDto onTask() {
        if (listener != null) {
            listener.onError(getTag(), STATUS_SERVICE,
                    new Response(ResponseCode.DATA_NOTEXIST.getCode(), ResponseCode.DATA_NOTEXIST.getDesc()));
        }
        return null;
    }

    public static class Builder {
        private final ServiceTransaction transaction = new ServiceTransaction();

        public Builder setStringId(String id) {
            transaction.stringId = id;
            return this;
        }

        public Builder setLongId(long id) {
            transaction.longId = id;
            return this;
        }

        public Builder setCallback(QuickAppServiceManager.ResultListener listener) {
            transaction.listener = listener;
            return this;
        }

        public ServiceTransaction build() {
            return transaction;
        }
    }
}
