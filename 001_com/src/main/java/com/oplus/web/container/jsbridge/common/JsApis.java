/*
 * Declares executors for the "vip" product. Each nested class pairs a Method name from
 * JsApiConstant with a host security level through @SecurityLevelExecutor. Levels run from NONE
 * for getClientContext and goBack, through LOW and MEDIUM, to HIGH for getHeaderJson and
 * operateSp. Only GetHeaderJsonExecutor adds code; the others take all their handling from
 * BaseJsApiExecutor. Classes nested in an interface are implicitly public and static, so each can
 * be created without an enclosing instance, and @Keep on the interface and on every class keeps
 * them through code shrinking.
 */
package com.oplus.web.container.jsbridge.common;

import androidx.annotation.Keep;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.web.container.jsbridge.account.model.JsApiConstant;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.web.container.safe.model.SecurityLevelExecutor;

@Keep
public interface JsApis {
    @Keep
    @JsApi(method = JsApiConstant.Method.GET_CLIENT_CONTEXT, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.NONE)
    class GetClientContextExecutor extends BaseJsApiExecutor {
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.MAKE_TOAST, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.LOW)
    class MakeToastExecutor extends BaseJsApiExecutor {
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.MANAGE_PERMISSION, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.LOW)
    class ManagePermissionExecutor extends BaseJsApiExecutor {
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.GO_BACK, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.NONE)
    class GoBackExecutor extends BaseJsApiExecutor {
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.LAUNCH_ACTIVITY, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.LOW)
    class LaunchActivityExecutor extends BaseJsApiExecutor {
    }


    @Keep
    @JsApi(method = JsApiConstant.Method.GET_HEADER_JSON, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.HIGH)
    class GetHeaderJsonExecutor extends BaseJsApiExecutor {
        /**
         * Overrides the base handling so that getHeaderJson replies through invokeSuccess with no
         * data, whatever the params contain.
         */
        @Override
        public void handleJsApi(IJsApiFragment jsApiCore, JsApiObject params, IJsApiCallback callback) throws Throwable {
            invokeSuccess(callback);
        }
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.OPERATE_SP, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.HIGH)
    class OperateSpExecutor extends BaseJsApiExecutor {
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.JS_LOG, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.MEDIUM)
    class PrintLogExecutor extends BaseJsApiExecutor {
    }

    @Keep
    @JsApi(method = JsApiConstant.Method.STATISTICS, product = JsApiConstant.PRODUCT_VIP)
    @SecurityLevelExecutor(level = HostSecurityLevel.MEDIUM)
    class StatisticsExecutor extends BaseJsApiExecutor {
    }
}
