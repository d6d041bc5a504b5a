/*
 * Decrypts AES-CTR text with a string key, trying two input forms in turn. aesDecrypt first
 * Base64-decodes the input and, in mode 1, takes the IV from its first 16 bytes. If that attempt
 * fails or yields empty text, it retries on the raw string's ISO-8859-1 bytes, with the key bytes
 * as IV. Failures are logged and turned into null rather than thrown.
 */
package app.core.v100800;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Result;

public final class AesUtils {
    public static final AesUtils instance;
    public static final Charset utf8Charset;
    public static final Charset isoCharset;

    private AesUtils() {

    }

    /**
     * Returns data unchanged if either argument is empty. Otherwise it returns the Base64 result
     * if that is non-empty, else the ISO-8859-1 result, which is null when that attempt throws.
     */
    public static String aesDecrypt(int opmodel, String data, String ivkey) {

        Intrinsics.checkNotNullParameter(data, "source");
        Intrinsics.checkNotNullParameter(ivkey, "key");
        String deData = data;

        // If data or key-chain are empty, return raw data.
        if (!TextUtils.isEmpty(deData) && !TextUtils.isEmpty(ivkey)) {
            // Try decrypt data with Base64.
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // The key is the first 16 UTF-8 bytes of ivkey, zero-padded, so the cipher always
                // gets a 16-byte key. For example, "abc" gives 61 62 63 followed by 13 zero bytes,
                // and a 20-byte key loses its last 4 bytes.
                byte[] bytes = ivkey.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                byte[] keyBytes = new byte[16];
                for (int i = 0; i < bytes.length && i < 16; i++) {
                    keyBytes[i] = bytes[i];
                }
                // Flag 2 is Base64.NO_WRAP; malformed Base64 throws here and sends control to the
                // catch.
                byte[] inputBytes = Base64.decode(deData, 2);
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                // In mode 1 the first 16 bytes of the input are the IV, otherwise the key bytes are used.
                boolean ivDataMode = opmodel == 1;
                byte[] ivBytes;
                if (ivDataMode) {
                    // Example: 40 decoded bytes give a 16-byte IV and 24 bytes of ciphertext.
                    ivBytes = ByteArrayUtils.copyOfRange(inputBytes, 0, 16);
                } else {
                    ivBytes = keyBytes;
                }
                if (ivDataMode) {
                    inputBytes = ByteArrayUtils.copyOfRange(inputBytes, 16, inputBytes.length);
                }
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                Intrinsics.checkNotNullExpressionValue(cipher, "getInstance(TRANSFORMATION_CTR_NO_PADDING)");
                // Mode 2 is Cipher.DECRYPT_MODE. CTR with no padding accepts input of any length,
                // so a wrong key gives garbled text rather than an exception.
                cipher.init(2, key, iv);
                byte[] original = cipher.doFinal(inputBytes);
                Intrinsics.checkNotNullExpressionValue(original, "original");
                // UTF-8 decoding replaces invalid byte sequences instead of throwing.
                result = Result.constructor_impl(new String(original, utf8Charset));
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                result = Result.constructor_impl(ProviderArgParser.createFailure(e));
            }

            Throwable error = Result.exceptionOrNull_impl(result);
            if (error != null) {
                com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "AESUtils", "decryptWithBase64: error=" + Logger6.describe(error), null, 12);
            }

            // On failure deData becomes null, which TextUtils.isEmpty treats as empty, so the
            // ISO-8859-1 attempt runs; an empty decryption triggers it too.
            deData = (String) (Result.isFailure_impl(result) ? null : result);
        }
        // Try decrypt data with ISO-8859-1.
        if (TextUtils.isEmpty(deData)) {
            Charset charset = isoCharset;
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(ivkey)) {
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    // ISO-8859-1 maps each char below 256 to one byte, so the string itself is
                    // used as ciphertext, without Base64.
                    byte[] dataBytes = data.getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(dataBytes, "this as java.lang.String).getBytes(charset)");
                    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    byte[] keyBytes = ivkey.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(keyBytes, "this as java.lang.String).getBytes(charset)");
                    byte[] keyBytes15 = new byte[16];

                    for (int i = 0; i < keyBytes.length && i < 16; i++) {
                        keyBytes15[i] = keyBytes[i];
                    }

                    SecretKeySpec key = new SecretKeySpec(keyBytes15, "AES");
                    // opmodel is ignored in this attempt: the key bytes are always the IV.
                    cipher.init(2, key, new IvParameterSpec(keyBytes15));
                    byte[] plainBytes = cipher.doFinal(dataBytes);
                    Intrinsics.checkNotNullExpressionValue(plainBytes, "cipher.doFinal(data)");
                    // The output is decoded as ISO-8859-1, one char per byte, unlike the UTF-8
                    // result of the first attempt.
                    result = Result.constructor_impl(new String(plainBytes, charset));
                } catch (Throwable e) {
                    Result.Companion companion2 = Result.Companion;
                    result = Result.constructor_impl(ProviderArgParser.createFailure(e));
                }

                Throwable error = Result.exceptionOrNull_impl(result);
                if (error != null) {
                    com.oplus.nearx.track.internal.utils.d.b(Logger6.logger, "AESUtils", "decryptWithISO8859: error=" + Logger6.describe(error), null, 12);
                }

                deData = (String) (Result.isFailure_impl(result) ? null : result);
            }
        }

        return deData;
    }

    static {
        // Fills the singleton and the two charset constants once, when the class is initialized.
        AesUtils aesUtils = new AesUtils();
        instance = aesUtils;
        Charset charset = Charsets.UTF_8;
        utf8Charset = charset;
        charset = Charsets.ISO_8859_1;
        isoCharset = charset;
    }
}
