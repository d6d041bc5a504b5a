/*
 * Holds four strings (version, detail URL, detail hash and code secret) and converts them to and
 * from an AES-encrypted JSON string through AESUtil. parse decrypts first and then reads the
 * object, while toJson builds the object and then encrypts it, so a toJson result can be passed
 * back to parse. Both methods return null instead of throwing.
 */
package com.nearme.play.game;

import com.nearme.play.sdk.common.AESUtil;

import org.json.JSONObject;

public class CoreInfo {
    private String mVersion;
    private String mDetailUrl;
    private String mDetailHash;
    private String mCodeSecret;

    public CoreInfo(String version, String detailUrl, String detailHash, String codeSecret) {
        this.mVersion = version;
        this.mDetailUrl = detailUrl;
        this.mCodeSecret = codeSecret;
        this.mDetailHash = detailHash;
    }

    /**
     * Any failure returns null after the stack trace is printed, so callers must null-check. This
     * covers decryption, malformed JSON, and a missing key, since getString throws for absent
     * keys.
     */
    public static CoreInfo parse(String jsonStr) {
        try {
            jsonStr = AESUtil.decrypt(jsonStr);
            JSONObject data = new JSONObject(jsonStr);
            return new CoreInfo(data.getString("version"), data.getString("detailUrl"), data.getString("detailHash"), data.getString("codeSecret"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The keys match the ones parse reads. JSONObject.put drops a key whose value is null, so a
     * null field produces a string that parse would later reject for the missing key.
     */
    public String toJson() {
        try {
            JSONObject data = new JSONObject();
            data.put("version", mVersion);
            data.put("detailUrl", mDetailUrl);
            data.put("detailHash", mDetailHash);
            data.put("codeSecret", mCodeSecret);
            return AESUtil.encrypt(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "CoreInfo{" +
                "mVersion='" + mVersion + '\'' +
                ", mDetailUrl='" + mDetailUrl + '\'' +
                ", mCodeSecret='" + mCodeSecret + '\'' +
                ", mDetailHash='" + mDetailHash + '\'' +
                '}';
    }

    public String getCodeSecret() {
        return mCodeSecret;
    }

    public String getDetailHash() {
        return mDetailHash;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setCodeSecret(String codeSecret) {
        mCodeSecret = codeSecret;
    }

    public void setDetailHash(String detailHash) {
        mDetailHash = detailHash;
    }

    public void setDetailUrl(String detailUrl) {
        mDetailUrl = detailUrl;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
