/*
 * Wraps a zip payload as an upload request. Its headers declare application/zip and the payload
 * length, its body is the raw bytes, and its URL carries a signature computed over the payload's
 * first 50 bytes followed by a salt.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class ZipRequestBody extends BaseRequest3 {
    /* 文件的内容 */
    public byte[] zipData;
    public String packageName = "1";

    public ZipRequestBody(byte[] bytes, String packageName) {
        // The array is cloned so later changes by the caller do not alter the uploaded body or its
        // signature.
        this.zipData = bytes.clone();
        this.packageName = packageName;
    }

    /**
     * get headers with Content-Length , Content-Type
     * @return Map<String, String>
     */
    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content-Type", "application/zip");
        map.put("Content-Length", zipData.length + "");
        return map;
    }

    /**
     * get body params
     * @return null
     */
    @Override
    public final Map<String, String> getBodyParams() {
        return null;
    }

    /**
     * get url
     * @return url
     */
    @Override
    public final String getUrl() {
        byte[] bytes = DateFormatter.toBytes(RequestConfig.SIGN_SALT);
        // The signature input is the first 50 zip bytes followed by the salt bytes, so the payload
        // must hold at least 50 bytes or arraycopy throws IndexOutOfBoundsException.
        byte[]  signInput =  new byte[50 +bytes.length];
        // 拿到前50字节
        System.arraycopy(zipData, 0, signInput, 0, 50);
        // 把 SIGN_SALT 的字节添加到后面
        System.arraycopy(bytes, 0, signInput, 50, bytes.length);
        return String.format(DateFormatter.toText(RequestConfig.URL_FORMAT), "1", packageName,
                "1", "open", SignUtil.sign(signInput));
    }

    /**
     * get body
     */
    @Override
    public final byte[] getBody() {
        return zipData;
    }
}
