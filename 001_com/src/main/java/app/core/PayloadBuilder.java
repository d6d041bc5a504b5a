/*
 * Builds the body of a JSON object, without its outer braces, from the SDK version, product,
 * network type and raw details. toBytes then encodes that text through ByteStringCodec.
 */
package app.core;

import android.content.Context;

public final class PayloadBuilder {
    public Context context;
    public SdkInfo sdkInfo;
    public String details;

    /**
     * 构造消息体
     */
    public final byte[] toBytes() {
        return ByteStringCodec.encode(buildPayload(context, sdkInfo, details));
    }

    public static String buildPayload(Context context, SdkInfo sdkInfo, String details) {
        StringBuilder payloadBuilder = new StringBuilder();
        try {
            payloadBuilder.append("\"sdkversion\":\"").append(sdkInfo.getSdkVersion()).append("\",");
            payloadBuilder.append("\"product\":\"").append(sdkInfo.getProduct()).append("\",");
            payloadBuilder.append("\"nt\":\"").append(NetworkUtils.getNetworkType(context)).append("\",");
            // details is appended unquoted, so it must already be valid JSON; "{}" ends the text
            // with "details":{}.
            payloadBuilder.append("\"details\":").append(details);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return payloadBuilder.toString();
    }
}
