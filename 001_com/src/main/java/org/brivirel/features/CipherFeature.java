package org.brivirel.features;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.cipher: rsa and aes {action: "encrypt" or "decrypt", text, key, transformation, iv}
 * through javax.crypto, the page's keys and data in Base64: encrypting takes plain text and
 * answers {text} in Base64, decrypting takes Base64 and answers the plain text. An RSA key is an
 * X.509 public key for encrypting, a PKCS#8 private key for decrypting; the AES iv defaults to
 * the key's first 16 bytes. The param and answer keys and the default transformations
 * (RSA/ECB/PKCS1Padding, AES/CBC/PKCS5Padding) are chosen here: the JS side is not in the tree.
 */
@FeatureExtensionAnnotation(
        name = CipherFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = CipherFeature.ACTION_RSA, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = CipherFeature.ACTION_AES, mode = Extension.Mode.ASYNC)
        })
public class CipherFeature extends FeatureExtension {
    public static final String FEATURE_NAME = "system.cipher";
    public static final String ACTION_RSA = "rsa";
    public static final String ACTION_AES = "aes";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int AES_BLOCK = 16;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (!ACTION_RSA.equals(action) && !ACTION_AES.equals(action)) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String mode = params == null ? "" : params.optString("action");
        String text = params == null ? "" : params.optString("text");
        String key = params == null ? "" : params.optString("key");
        boolean encrypt = "encrypt".equals(mode);
        if ((!encrypt && !"decrypt".equals(mode)) || TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "action, text and key are required"));
            return Response.SUCCESS;
        }
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        byte[] input = encrypt ? text.getBytes(StandardCharsets.UTF_8) : Base64.decode(text, Base64.DEFAULT);
        int cipherMode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        Cipher cipher;
        if (ACTION_RSA.equals(action)) {
            cipher = Cipher.getInstance(params.optString("transformation", RSA_TRANSFORMATION));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Key rsaKey = encrypt ? factory.generatePublic(new X509EncodedKeySpec(keyBytes))
                    : factory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            cipher.init(cipherMode, rsaKey);
        } else {
            cipher = Cipher.getInstance(params.optString("transformation", AES_TRANSFORMATION));
            SecretKeySpec aesKey = new SecretKeySpec(keyBytes, "AES");
            if (cipher.getAlgorithm().contains("/ECB/")) {
                cipher.init(cipherMode, aesKey);
            } else {
                String iv = params.optString("iv");
                byte[] ivBytes = TextUtils.isEmpty(iv) ? keyBytes : Base64.decode(iv, Base64.DEFAULT);
                cipher.init(cipherMode, aesKey, new IvParameterSpec(ivBytes, 0, AES_BLOCK));
            }
        }
        byte[] output = cipher.doFinal(input);
        request.getCallback().callback(new Response(new JSONObject().put("text", encrypt
                ? Base64.encodeToString(output, Base64.NO_WRAP) : new String(output, StandardCharsets.UTF_8))));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
