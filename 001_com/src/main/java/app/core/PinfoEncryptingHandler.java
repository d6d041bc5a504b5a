/*
 * Wraps a payload in a pinfo field: encode turns the bytes into text, fills a decoded template
 * with the stored arguments, encrypts that text, and returns the joined result as bytes. The
 * jsonHandler is only handed on to BaseEncoder.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PinfoEncryptingHandler extends BaseEncoder {

    public Context context;
    public String formatTemplate;
    public Object[] formatArgs;
    public Encryptor encryptor;

    public PinfoEncryptingHandler(Context context, BaseEncoder jsonHandler, Encryptor encryptor, String template, Object... args) {
        super(jsonHandler);
        this.context = context;
        this.formatTemplate = template;
        this.encryptor = encryptor;
        this.formatArgs = args;
    }

    @Override
    public final byte[] encode(byte[] packedData) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        String encoded = DateFormatter.bytesToString(packedData);
        // TextUtils.isEmpty is true for null or an empty string, so an empty payload yields null
        // rather than a wrapped result.
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        String keyString = formatTemplateString();
        // The encrypted template text follows the pinfo key, the payload text follows it directly,
        // and the result ends with ]}.
        String result = "{\"pinfo\":\"" + DateFormatter.bytesToString(encryptor.encrypt(DateFormatter.stringToBytes(keyString))) + "" + encoded + "]}";
        return DateFormatter.stringToBytes(result);
    }

    public final String formatTemplateString() {
        String result = "";
        try {
            String decoded = DateFormatter.decode(formatTemplate);
            result = String.format(decoded, formatArgs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter2.report(throwable, "", "");
        }
        return result;
    }

}
