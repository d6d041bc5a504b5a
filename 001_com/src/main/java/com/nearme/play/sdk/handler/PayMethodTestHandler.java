/*
 * Creates a demo pay order and checks a paid order over the network, reporting each outcome to a
 * NativeFuncCallback. cpOrderResult fills a DemoOrderRequestDTO with fixed defaults plus the
 * caller's token and price. It sends the DTO through OrderCreateRequest, and on a "200" response
 * it passes timestamp, orderNo and paySign back as a JSON string. testPay sends an
 * OrderQueryRequest for the given orderId, and on success it shows a toast and reports "success".
 * Both requests go through the QgNetWorkManager instance, so their results arrive later through a
 * listener, after the calling method has returned.
 */
package com.nearme.play.sdk.handler;

import app.core.JsonRequest;

import android.content.Context;

import com.heytap.instant.game.web.proto.gamelist.rsp.PayResultRsp;
import com.nearme.network.proto.ProtoBody;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndUIListener;
import com.oppo.cdo.jits.open.domain.base.Response;
import com.oppo.cdo.jits.open.domain.demo.DemoOrderRequestDTO;
import com.oppo.cdo.jits.open.domain.demo.DemoOrderResultDTO;

import org.json.JSONObject;

public class PayMethodTestHandler extends BaseMethodHandler {

    /**
     * Builds the default order: count 1 and price 1, so a caller that sends no price, or a price
     * of 0, orders this single unit at that price.
     */
    private static DemoOrderRequestDTO generateDemoOrderRequestDTO() {
        DemoOrderRequestDTO demoOrderRequestDTO = new DemoOrderRequestDTO();
        demoOrderRequestDTO.setDeviceInfo("findx");
        demoOrderRequestDTO.setModel("");
        demoOrderRequestDTO.setProductName("手机");
        demoOrderRequestDTO.setProductDesc("一元钱手机");
        demoOrderRequestDTO.setCount(1L);
        demoOrderRequestDTO.setPrice(1L);
        demoOrderRequestDTO.setCurrency("CNY");
        demoOrderRequestDTO.setAppVersion("1.0.0");
        demoOrderRequestDTO.setEngineVersion("1.0.0");
        return demoOrderRequestDTO;
    }

    /**
     * Reads "token" and "price" from argsJSON, with "" and 0 as the values when a key is absent.
     * Because getString and getLong throw when a present value has the wrong type, a malformed
     * argument ends the call before any request is sent. The callback may be null, and every
     * branch checks it before use.
     */
    public static void cpOrderResult(final Context context, JSONObject argsJSON, String callbackMethodName, final NativeFuncCallback callback) throws Exception {
        String obj = argsJSON.has("token") ? argsJSON.getString("token") : "";
        long priceLong  = 0;
        if (argsJSON.has("price")){
            priceLong = argsJSON.getLong("price");
        }
        QGLog.d("PayMethodTestHandler", "argsJSON="+ argsJSON.toString());

        com.oppo.cdo.jits.open.domain.demo.DemoOrderRequestDTO preOrderRequest = generateDemoOrderRequestDTO();
        preOrderRequest.setOpenId(obj);
        // A price of 0 counts as "not given". For example, {"token":"t","price":600} sets openId
        // "t" and price 600, while {"token":"t"} keeps the default price 1.
        if(priceLong != 0){
            preOrderRequest.setPrice(priceLong);
        }
        QGLog.d("PayMethodTestHandler", "preOrderRequest="+ preOrderRequest.toString());

        com.nearme.play.sdk.handler.PayMethodTestHandler.OrderCreateRequest.create(preOrderRequest).request(new TransactionEndUIListener<Response<DemoOrderResultDTO>>() {
            // Transport failures are logged and reported to the callback.
            public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                QGLog.d("Resp PayMethodTestHandler", "OrderCreateRequest onTransactionFailed code=" + code + "， failedReason= " + failedReason);
                if(callback != null){
                    callback.onFailure(failedReason != null ? failedReason.toString() : "unknown error", code);
                }
            }

            // The transaction can succeed while the server still rejects the order, so the
            // business code inside Response is checked separately from the transport result.
            public void onTransactionSuccess(int type, int id, int code, Response<DemoOrderResultDTO> response) {

                QGLog.d("Resp PayMethodTestHandler", response == null ? "resp=null" : "code=" + response.getCode());
                if (response == null || !response.getCode().equals("200")) {
                    NativeFuncCallback nativeFuncCallback = callback;
                    if(nativeFuncCallback != null){
                        nativeFuncCallback.onFailure("resp error,"+(response == null ? "resp = null " : "code = "+ response.getCode()), -1);
                    }
                    QGLog.d("PayMethodTestHandler", "resp error");
                    return;
                }

                DemoOrderResultDTO demoOrderResultDTO = response.getData();

                // Code "200" was already confirmed above, so the failure code passed here is
                // always -200. This branch also returns early when callback is null, which is what
                // lets the JSON building below call callback without a check.
                if (demoOrderResultDTO == null || callback == null) {
                    NativeFuncCallback nativeFuncCallback = callback;
                    if(nativeFuncCallback != null){
                        nativeFuncCallback.onFailure("resp code error", -Integer.parseInt(response.getCode()));
                    }
                    QGLog.d("PayMethodTestHandler", "demoOrderResultDTO== null or callback ==null");
                    return;
                }
                QGLog.d("PayMethodTestHandler", demoOrderResultDTO.toString());

                // JSON building errors are only logged, so in that case the callback receives
                // neither onSuccess nor onFailure.
                try {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("timestamp", demoOrderResultDTO.getTimestamp());
                    resultJson.put("orderNo", demoOrderResultDTO.getOrderNo());
                    resultJson.put("paySign", demoOrderResultDTO.getPaySign());

                    //回调游戏引擎
                    callback.onSuccess( resultJson.toString());


                } catch (Exception e2) {
                    QGLog.d("PayMethodTestHandler", e2.getMessage());
                    e2.printStackTrace();
                }

            }
        });
    }

    /**
     * Request that posts a DemoOrderRequestDTO as a protostuff body and decodes the reply into a
     * Response<DemoOrderResultDTO>. The fixed URL means every instance targets the same endpoint.
     */
    public static class OrderCreateRequest extends JsonRequest<Response<DemoOrderResultDTO>> {

        private static final String URL = "http://test-server.example/jitsopen/api/pay/demo/preOrder";
        /**
         * Object handed to setResult as the target for the decoded reply. It is created once per
         * request instance.
         */
        private Response<DemoOrderResultDTO> responseDto = new Response<DemoOrderResultDTO>();

        public static OrderCreateRequest create(DemoOrderRequestDTO demoOrderRequestDTO) {
            return new OrderCreateRequest(demoOrderRequestDTO);
        }


        public void request(TransactionEndUIListener<Response<DemoOrderResultDTO>> transactionEndUIListener) {
            QgNetWorkManager.getInstance().request(this, transactionEndUIListener);
        }

        /**
         * Private, so instances come only from create. The Accept header and the body's getType
         * both declare the same protostuff media type, so the request and the reply use one
         * format.
         */
        private OrderCreateRequest(final DemoOrderRequestDTO demoOrderRequestDTO) {
            super(1, URL);
            addHeader("Accept", "application/x-protostuff; charset=UTF-8");
            setResult(responseDto);
            setRequestBody(new ProtoBody(demoOrderRequestDTO) {
                public String getType() {
                    return "application/x-protostuff; charset=UTF-8";
                }
            });
        }
    }

    /**
     * Request that asks the server about one order. The orderId is carried in the URL, the body is
     * a ProtoBody wrapping "", and the reply is decoded as PayResultRsp through setClazz.
     */
    public static class OrderQueryRequest extends JsonRequest<PayResultRsp> {

        private OrderQueryRequest(String url) {
            super(1, url);
            addHeader("Accept", "application/x-protostuff; charset=UTF-8");
            setClazz(PayResultRsp.class);
            setRequestBody(new ProtoBody(String.valueOf(""))  {
                public String getType() {
                    return "application/x-protostuff; charset=UTF-8";
                }
            });
        }

        /**
         * The orderId is passed unchanged to URLConfig, which builds the full query URL.
         */
        public static OrderQueryRequest create(String orderId) {
            String serverUrl = URLConfig.getPayOrderQueryServerUrl(orderId);
            return new OrderQueryRequest(serverUrl);
        }

        public void request(TransactionEndUIListener<PayResultRsp> transactionEndUIListener) {
            QgNetWorkManager.getInstance().request(this, transactionEndUIListener);
        }
    }

    /**
     * A missing "orderId" becomes "" and is still sent. Exceptions thrown while building or
     * enqueueing the request are caught and reported with code -1. Failures that come later reach
     * onTransactionFailed with the transport's code instead.
     */
    public static void testPay(Context context, JSONObject argsJSON, String callbackMethodName, final NativeFuncCallback callback) throws Exception {
        String obj = argsJSON.has("orderId") ? argsJSON.getString("orderId") : "";

        try {
            OrderQueryRequest.create(obj).request(new TransactionEndUIListener<PayResultRsp>() {
                public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                    QGLog.d("PayMethodTestHandler", "OrderQueryRequest onTransactionFailed code=" + code + "， failedReason=" + failedReason);
                    if(callback != null){
                        callback.onFailure(failedReason != null ? failedReason.toString() : "unknown error",code);
                    }
                }

                public void onTransactionSuccess(int type, int id, int code, PayResultRsp response) {
                    QGLog.d("PayMethodTestHandler", "OrderQueryRequest onTransactionSuccess code=" + code + "， resp=" + response);

                    ToastUtil.showToast("服务端查询到订单："+response.getOrderId()+" 支付成功");

                    if(callback != null) {
                        callback.onSuccess("success");
                    }

                }
            });
        } catch (Exception e) {
            if(callback != null){
                callback.onFailure("request failed: " + e.getMessage(), -1);
            }

        }
    }

}
