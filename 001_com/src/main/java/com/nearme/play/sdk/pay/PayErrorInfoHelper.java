/*
 * Turns a payment error plus a detail code into a PayErrorInfo carrying one numeric code and a
 * readable message. init fills a static code-to-text table, and getPayErrorInfo looks codes up in
 * it. Until init has run the table is empty, so every message falls back to the bare detail code.
 */
package com.nearme.play.sdk.pay;

import android.text.TextUtils;

import com.fenrenia.pay.entity.PayError;

import java.util.HashMap;

public class PayErrorInfoHelper {

    /**
     * Shared static table, keyed by the combined code that getPayErrorInfo computes; it is filled
     * only by init.
     */
    private static HashMap<Integer, String> errorMsgMap = new HashMap<>();


    public static PayErrorInfo getPayErrorInfo(PayError error, int detailCode) {
        PayErrorInfo info = new PayErrorInfo();
        // The error type sits in the digits above the low five, so type 3 with detail 1002 gives
        // 301002. The table keys therefore start with their type digit.
        info.code = error.getType() * 100000 + detailCode;
        try {
            String msg = errorMsgMap.get(info.code);
            // A missing key returns null, which isEmpty treats as empty, so the message becomes
            // the detail code as text, for example "1002".
            if (TextUtils.isEmpty(msg)) {
                info.message = detailCode + "";
            } else {
                info.message = msg;
            }
        } catch (Exception e) {
            // If the lookup throws, the message is built from the error's own message and the
            // detail code instead.
            info.message = "错误类型：" + error.getMessage() + " ,错误码：" + detailCode + " ，错误详情请查询错误码对照表";
        }
        // The error's message is appended in parentheses on every path, including the fallback and
        // the catch branch.
        info.message = info.message + "(" + error.getMessage() + ")";
        return info;
    }


    /**
     * A second call writes the same keys again with the same text, so repeated calls leave the
     * table unchanged. Several values start with a tab, and that tab is carried into the message.
     */
    public static void init() {
        //支付行为
        errorMsgMap.put(501001, "\t用户取消支付");
        errorMsgMap.put(501002, "\t用户取消人脸识别");
        errorMsgMap.put(501003, "\t用户人脸识别失败");
        //订单号重复
        errorMsgMap.put(301002, "\t订单号重复");
        errorMsgMap.put(301003, "超过最大限额");
        errorMsgMap.put(301004, "\t取消");
        errorMsgMap.put(310040, "\t通知支付发起者支付app 需要安装或者更新");
        errorMsgMap.put(301005, "\t结果未知");
        errorMsgMap.put(301007, "\t版本无更新");
        errorMsgMap.put(301010, "支付失败");
        errorMsgMap.put(301012, "\t正在处理中");
        errorMsgMap.put(301100, "\t支付失败");
        errorMsgMap.put(301200, "\t签名错误");
        errorMsgMap.put(301201, "缺少参数");

        errorMsgMap.put(302000, "支付宝免密签约状态查询结果:已签约");
        errorMsgMap.put(302001, "支付宝免密签约状态查询结果:未签约");
        errorMsgMap.put(302002, "支付宝免密签约状态查询结果:未知");
        errorMsgMap.put(302003, "对应应用没有开通免费权限");
        errorMsgMap.put(302004, "签约成功，支付失败");

        errorMsgMap.put(305000, "金额错误");
        errorMsgMap.put(305001, "系统错误");
        errorMsgMap.put(305002, "余额不足");
        errorMsgMap.put(305003, "参数异常");
        errorMsgMap.put(305004, "用户不存在");
        errorMsgMap.put(305005, "登录鉴权失败");
        errorMsgMap.put(305006, "商户订单号重复");
        errorMsgMap.put(305555, "支付失败");


        errorMsgMap.put(330000, "余额查询成功");
        errorMsgMap.put(330001, "余额查询失败");
        errorMsgMap.put(330002, "余额查询结果未知");

        errorMsgMap.put(200001, "无效的请求参数");
        errorMsgMap.put(200002, "token过期");
        errorMsgMap.put(200003, "下单失败或者服务异常");
        errorMsgMap.put(201006, "支付账号与游戏账号不一致，无法支付");

        errorMsgMap.put(100001, "账号异常，可能用户账户没登录无法获取token");

    }
}
