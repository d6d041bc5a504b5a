/*
 * Starts a payment check chain. It sets up a trade trace id and trace context for the request,
 * starts statistics, and registers a payment receiver. It then checks two scenes: the EU flag and
 * the global scene. When the global scene matches, it first refreshes the server host and only
 * continues down the chain from the config callback. Problems are only written into the shared
 * Resource, never raised. So each path ends in exactly one call to chain.check, with the callback
 * passed along unchanged.
 */
package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.pay.opensdk.PaySdkHelper;
import com.oplus.pay.opensdk.config.ConfigHelper;
import com.oplus.pay.opensdk.config.IBaseConfigCallback;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.statistic.PaySdkStatistic;
import com.oplus.pay.opensdk.statistic.PaySdkStatisticHelper;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.statistic.model.BizNode;
import com.oplus.pay.opensdk.statistic.model.BizResult;
import com.oplus.pay.opensdk.statistic.model.TransactionProcessStatusCodes;
import com.oplus.pay.opensdk.statistic.trace.TradeTraceHelper;
import com.oplus.pay.opensdk.utils.ConvertUtil;
import com.oplus.pay.opensdk.utils.PayParamUtil;
import com.oplus.pay.opensdk.utils.PaySdkUtil;
import com.oplus.pay.opensdk.utils.Resource;

/**
 * First link of the chain. It keeps no fields of its own, so all per-request state lives in the
 * request, the Resource and the helper singletons.
 */
public class CheckStart implements ICheck {

    private void initStatistic(Context context, PreOrderParameters payRequest) {
        PaySdkStatistic.initStatistic(context, ConvertUtil.convertPayParameters(payRequest));
        // Reports the start-pay node as a success, using the first transaction status code.
        PaySdkStatisticHelper.eventIdPayGetOrderDetail(payRequest.inputParameters, BizNode.START_PAY.getValue(),
                TransactionProcessStatusCodes.CODE_00_000_0000.getStatusCode(), BizResult.SUCCESS.getValue());
    }

    private void initTradeTraceId(PreOrderParameters payRequest) {
        String preOrderAction = PaySdkUtil.stringValue(payRequest.inputParameters, "preOrderAction");
        String prePayToken = payRequest.prePayToken;
        // preOrderAction 和 PrePayToken 均不为空则是预下单对接模式
        boolean isPreOrder = !TextUtils.isEmpty(preOrderAction) && !TextUtils.isEmpty(prePayToken);
        String traceId = PayParamUtil.getTraceId(payRequest.expandInfo);
        // Pre-order requests and plain PreOrderParameters carry no partner order number. For them
        // the trace id is keyed only by prePayToken, with null in place of the partner order.
        if (isPreOrder || !(payRequest instanceof PayParameters)) { // 预下单请求或者非 PayParameters 请求
            TradeTraceHelper.INSTANCE.initTradeTraceId(isPreOrder, null, payRequest.prePayToken, traceId);
            // 更新traceContext
            String tradeTraceId = TradeTraceHelper.INSTANCE.getTradeTraceId(null, payRequest.prePayToken);
            // The trace id is pushed into the request first. The context is then read back from
            // its expandInfo and stored in TradeTraceHelper under the same id.
            PayParamUtil.updateTradeTraceContext(tradeTraceId, payRequest);
            TradeTraceHelper.INSTANCE.setTradeTraceContext(tradeTraceId, PayParamUtil.getTradeTraceContext(payRequest.expandInfo));
        } else { // 带商户订单号的 PayParameters 请求
            PayParameters parameters = (PayParameters) payRequest;
            // Plain PayParameters pass isPreOrder as false. They key the trace id on both the
            // partner order number and the token.
            TradeTraceHelper.INSTANCE.initTradeTraceId(false, parameters.mPartnerOrder, parameters.prePayToken, traceId);
            String tradeTraceId = TradeTraceHelper.INSTANCE.getTradeTraceId(parameters.mPartnerOrder, parameters.prePayToken);
            PayParamUtil.updateTradeTraceContext(tradeTraceId, payRequest);
            TradeTraceHelper.INSTANCE.setTradeTraceContext(tradeTraceId, PayParamUtil.getTradeTraceContext(payRequest.expandInfo));
        }
    }

    private void registerReceiver(Context context, PreOrderParameters request) {
        if (request instanceof PayParameters) {
            PayParameters payParameters = (PayParameters) request;
            PaySdkHelper.INSTANCE.registerReceiver(context, payParameters);
        } else {
            // The receiver helper takes PayParameters, so any other request type is converted
            // first.
            PaySdkHelper.INSTANCE.registerReceiver(context,  ConvertUtil.convertPayParameters(request));

        }
    }

    /**
     * 初始化链路追踪与埋点并注册广播；
     * 命中海外场景时先更新服务器地址，再继续执行检测链。
     */
    @Override
    public void check(final Context context, final PreOrderParameters payRequest,
                      final Resource<Intent> resource, final CheckChain chain, CheckCallback callback) {
        PayLogUtil.d("CheckStart");
        // Trace setup runs before statistics start and before the receiver is registered. These
        // three steps run on every request, before any scene check.
        initTradeTraceId(payRequest);
        initStatistic(context, payRequest);
        registerReceiver(context, payRequest);
        // 1. 欧盟 UI 模式检测
        boolean isEU = PaySdkUtil.boolValue(payRequest.inputParameters, "isEU");
        if (isEU) {
            PaySdkStatisticHelper.eventIdPayCenterStartUpStatus(payRequest.inputParameters, BizNode.START_PAY.getValue(),
                    TransactionProcessStatusCodes.CODE_00_000_0001.getStatusCode(), BizResult.ERROR.getValue(),
                    PaySdkEnum.CheckEU.getCode() + PaySdkEnum.CheckEU.getMsg(), TransactionProcessStatusCodes.CODE_00_000_0001.getDesc(),
                    "", "");
            // The EU case only marks the Resource with CheckEU. It does not stop the chain, so the
            // global-scene check below still runs.
            resource.updateStatus(PaySdkEnum.CheckEU);
        }

        boolean isExtendChannel = PaySdkUtil.isMatchGlobalScene(context,
                payRequest.userRegisterCountry);
        if (isExtendChannel) {
            PaySdkStatisticHelper.eventIdPayCenterStartUpStatus(payRequest.inputParameters, BizNode.START_PAY.getValue(),
                    TransactionProcessStatusCodes.CODE_00_000_0002.getStatusCode(), BizResult.ERROR.getValue(),
                    PaySdkEnum.CheckStart.getCode() + PaySdkEnum.CheckStart.getMsg(), TransactionProcessStatusCodes.CODE_00_000_0002.getDesc(),
                    "", "");
            // The host update is asynchronous. check returns before later links run, and they
            // continue from onConfig or onError.
            ConfigHelper.updateServerHost(context, payRequest.mCountryCode,
                    payRequest.prePayToken, new IBaseConfigCallback() {
                        @Override
                        public void onConfig(String serverHost) {
                            PayLogUtil.d("serverHost " + serverHost);
                            chain.check(context, payRequest, resource, chain, callback);
                        }

                        @Override
                        public void onError() {
                            // A failed host lookup records CheckStart in the Resource but still
                            // passes on to the next check.
                            resource.updateStatus(PaySdkEnum.CheckStart);
                            chain.check(context, payRequest, resource, chain, callback);
                        }
                    });
        } else {
            // Outside the global scene, the next link runs right away on the same call stack.
            chain.check(context, payRequest, resource, chain, callback);
        }
    }
}
