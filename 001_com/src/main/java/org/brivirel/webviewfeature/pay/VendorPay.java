package org.brivirel.webviewfeature.pay;

import com.nearme.instant.common.utils.ProviderUtil;
import com.nearme.instant.oms.pay.Pay;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;

/**
 * system.vendorpay: the device vendor's payment for web apps, the web face of service.pay.
 * getVendorPaymentProvider answers the vendor's pay provider and requestVendorPayment opens the
 * vendor's cashier for the order's payinfo (prePayToken, detailCode), both as service.pay's
 * getProvider and requestPayment do; the cashier's answer reaches the page through the callback.
 */
@FeatureSchema(
        actions = {
                @APISchema(api = VendorPay.ACTION_GET_PROVIDER),
                @APISchema(api = VendorPay.ACTION_REQUEST_PAY, objectParam = @ParamSchema(param = Pay.orderInfoParamKey))
        }
)
@WebFeatureExtensionAnnotation(
        name = VendorPay.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = VendorPay.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = VendorPay.ACTION_REQUEST_PAY, mode = Extension.Mode.ASYNC)
        }
)
public class VendorPay extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.vendorpay";
    public static final String ACTION_GET_PROVIDER = "getVendorPaymentProvider";
    public static final String ACTION_REQUEST_PAY = "requestVendorPayment";

    private final Pay pay = new Pay();

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        if (ACTION_GET_PROVIDER.equals(action)) {
            return new Response(ProviderUtil.getProvider());
        } else if (ACTION_REQUEST_PAY.equals(action)) {
            pay.handleRequestPayment(request);
            return null;
        }
        return Response.NO_ACTION;
    }
}
