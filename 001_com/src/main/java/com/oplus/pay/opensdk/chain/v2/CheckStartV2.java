/*
 * Runs as the starting step of a pre-order check chain: it sets up a trade trace id, payment
 * statistics and a payment broadcast receiver, then runs an EU flag check and a region check. Each
 * failed check sends an error event and writes a PaySdkEnum status into the shared Resource. That
 * Resource and the same parameters then go to the next step through checkChain.check, whatever the
 * two checks found.
 */
package com.oplus.pay.opensdk.chain.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.pay.opensdk.PaySdkHelper;
import com.oplus.pay.opensdk.chain.CheckChain;
import com.oplus.pay.opensdk.chain.ICheck;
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

public class CheckStartV2 implements ICheck {

    /**
     * 初始化统计
     *
     * @param context           上下文
     * @param preOrderParameters 预下单参数
     */
    private void initStatistic(Context context, PreOrderParameters preOrderParameters) {
        // 初始化统计
        PaySdkStatistic.initStatistic(context,
                ConvertUtil.convertPayParameters(preOrderParameters));
        // Sends the start-pay success event only after initStatistic has been called with the same
        // parameters turned into PayParameters.
        PaySdkStatisticHelper.eventIdPayGetOrderDetail(preOrderParameters.inputParameters,
                BizNode.START_PAY.getValue()
                , TransactionProcessStatusCodes.CODE_00_000_0000.getStatusCode(),
                BizResult.SUCCESS.getValue());
    }

    /**
     * Picks the key for the trace id in one of three ways, then in each case fetches the id,
     * stores it in the parameters' trace context and hands that context to TradeTraceHelper.
     */
    private void initTradeTraceId(PreOrderParameters preOrderParameters){
        String preOrderInfo = PaySdkUtil.stringValue(preOrderParameters.inputParameters, "preOrderAction");
        String prePayToken = preOrderParameters.prePayToken;
        boolean isHasPreOrderInfo = false;
        // Both values must be non-empty; for example, preOrderAction "a" with an empty prePayToken
        // falls through to the other branches.
        if(!TextUtils.isEmpty(preOrderInfo) && !TextUtils.isEmpty(prePayToken)){
            isHasPreOrderInfo = true;
        }
        // An incoming trace id from expandInfo is passed in every branch.
        String fromTradeTraceId = PayParamUtil.getTraceId(preOrderParameters.expandInfo);
        if(isHasPreOrderInfo){
            // Pre-order case: the flag is true, no partner order is used, and only prePayToken
            // keys the id.
            TradeTraceHelper.INSTANCE.initTradeTraceId(true, null, preOrderParameters.prePayToken, fromTradeTraceId);
            // The getTradeTraceId arguments in each branch match the ones passed to
            // initTradeTraceId just before, so the id just set up is the one read back.
            String tradeTraceId = TradeTraceHelper.INSTANCE.getTradeTraceId(null, preOrderParameters.prePayToken);
            PayParamUtil.updateTradeTraceContext(tradeTraceId, preOrderParameters);
            // Reads the trace context from expandInfo after updateTradeTraceContext has run on the
            // parameters.
            TradeTraceHelper.INSTANCE.setTradeTraceContext(tradeTraceId, PayParamUtil.getTradeTraceContext(preOrderParameters.expandInfo));
        }else if(preOrderParameters instanceof PayParameters){
            PayParameters payParameters = (PayParameters) preOrderParameters;
            // Plain payment case: the partner order is used with prePayToken as the key.
            TradeTraceHelper.INSTANCE.initTradeTraceId(false, payParameters.mPartnerOrder, payParameters.prePayToken, fromTradeTraceId);
            String tradeTraceId = TradeTraceHelper.INSTANCE.getTradeTraceId(payParameters.mPartnerOrder, payParameters.prePayToken);
            PayParamUtil.updateTradeTraceContext(tradeTraceId, preOrderParameters);
            TradeTraceHelper.INSTANCE.setTradeTraceContext(tradeTraceId, PayParamUtil.getTradeTraceContext(preOrderParameters.expandInfo));
        }else{
            // Neither pre-order info nor a PayParameters instance, so no partner order is
            // available.
            TradeTraceHelper.INSTANCE.initTradeTraceId(false,null, preOrderParameters.prePayToken, fromTradeTraceId);
            String tradeTraceId = TradeTraceHelper.INSTANCE.getTradeTraceId(null, preOrderParameters.prePayToken);
            PayParamUtil.updateTradeTraceContext(tradeTraceId, preOrderParameters);
            TradeTraceHelper.INSTANCE.setTradeTraceContext(tradeTraceId, PayParamUtil.getTradeTraceContext(preOrderParameters.expandInfo));
        }
    }

    /**
     * 注册广播
     *
     * @param context           上下文
     * @param preOrderParameters 预下单参数
     */
    private void registerReceiver(Context context, PreOrderParameters preOrderParameters) {
        // The receiver needs PayParameters; other parameter types are converted first.
        if (preOrderParameters instanceof PayParameters) {
            PayParameters payParameters =(PayParameters) preOrderParameters;
            PaySdkHelper.INSTANCE.registerReceiver(context, payParameters);
        } else {
                 PaySdkHelper.INSTANCE.registerReceiver(context,
                    ConvertUtil.convertPayParameters(preOrderParameters));
        }
    }

    @Override
    public void check(Context context, PreOrderParameters preOrderParameters,
                      Resource<Intent> resource, CheckChain checkChain, CheckCallback checkCallback) {
        PayLogUtil.d("CheckStart");
        // Setup runs before both checks, so it happens even when a check fails.
        initTradeTraceId(preOrderParameters);
        initStatistic(context, preOrderParameters);
        registerReceiver(context, preOrderParameters);
        // 欧盟政策判断
        boolean euFlag = PaySdkUtil.boolValue(preOrderParameters.inputParameters,
                "isEU");
        // A true isEU value records CheckEU but does not return; the region check and the next
        // step still run.
        if (euFlag) {
            // 上报错误 欧盟
            PaySdkStatisticHelper.eventIdPayCenterStartUpStatus(preOrderParameters.inputParameters,
                    BizNode.START_PAY.getValue()
                    , TransactionProcessStatusCodes.CODE_00_000_0001.getStatusCode(),
                    BizResult.ERROR.getValue(), PaySdkEnum.CheckEU.getCode() + PaySdkEnum.CheckEU
                            .getMsg(), TransactionProcessStatusCodes.CODE_00_000_0001.getDesc()
                    , "", "");
            // 更新状态
            resource.updateStatus(PaySdkEnum.CheckEU);
        }
        // 判断地区是否支持
        boolean region = PaySdkUtil.isMatchArea(context, preOrderParameters.mCountryCode);
        // A region mismatch records CheckStart. If both checks fail, this later updateStatus call
        // comes after the CheckEU update.
        if (!region) {
            // 上报错误 地区不支持
            PaySdkStatisticHelper.eventIdPayCenterStartUpStatus(preOrderParameters.inputParameters,
                    BizNode.START_PAY.getValue()
                    , TransactionProcessStatusCodes.CODE_00_000_0002.getStatusCode(),
                    BizResult.ERROR.getValue(),
                    PaySdkEnum.CheckStart.getCode() + PaySdkEnum.CheckStart.getMsg(),
                    TransactionProcessStatusCodes.CODE_00_000_0002.getDesc(), "", "");
            // 更新状态
            resource.updateStatus(PaySdkEnum.CheckStart);
        }
        // Hands on the same parameters, Resource and callback, so a later step can read a status
        // set here.
        checkChain.check(context, preOrderParameters, resource, checkChain, checkCallback);
    }

}
