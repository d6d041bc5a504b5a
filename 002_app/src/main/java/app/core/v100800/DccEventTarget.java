package app.core.v100800;

import android.content.Context;
import android.content.pm.Signature;

import org.brivirel.common.utils.SignatureUtils;

/**
 * The peer app a message channel binds to: its package and the signatures the caller expects.
 */
public final class DccEventTarget {
    public final Context context;
    public final String packageName;
    public final String[] signatures;

    public DccEventTarget(Context context, String packageName, String[] signatures) {
        this.context = context;
        this.packageName = packageName;
        this.signatures = signatures;
    }

    /** True when one of the package's signing certificates (SHA-256) is an expected one. */
    public boolean isSignatureMatched() {
        if (signatures == null) {
            return false;
        }
        for (Signature signature : SignatureUtils.getSignatureHistory(context, packageName)) {
            String digest = SignatureUtils.getSignatureSha256(signature);
            for (String expected : signatures) {
                if (digest != null && digest.equalsIgnoreCase(expected)) {
                    return true;
                }
            }
        }
        return false;
    }
}
