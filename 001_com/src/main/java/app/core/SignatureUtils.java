/*
 * Computes and checks package signing-certificate fingerprints through PackageManager. A
 * fingerprint is the chosen digest of a certificate's encoded form, written as uppercase hex pairs
 * joined by colons. Below Android P the legacy signatures array is read; from P on, SigningInfo is
 * used. The check methods never compare fingerprints directly. Each candidate has its colons
 * stripped, is prefixed with the package name, hashed with SHA-256 and Base64-encoded, and only
 * that string is matched against the expected value. Failures are printed and become empty
 * strings, null or false rather than exceptions.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class SignatureUtils {
    public static final String TAG;
    public static final String SHA256_ALGORITHM = "SHA256";
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String MD5_ALGORITHM = "MD5";

    static {
        TAG = "iu0";
    }

    public static String getSha256Signature(Context context, String pkgName) {
        return getSignatureDigest(context, SHA256_ALGORITHM, pkgName);
    }

    /** The package's signing certificate fingerprint, the form in which two packages' signatures are compared. */
    public static String getSignature(Context context, String pkgName) {
        return getSha256Signature(context, pkgName);
    }

    public static String getSha1Signature(Context context, String pkgName) {
        return getSignatureDigest(context, SHA1_ALGORITHM, pkgName);
    }

    /**
     * Unlike the SHA variants, the MD5 result comes back without separators; for example "AB:CD"
     * becomes "ABCD".
     */
    public static String getMd5Signature(Context context, String pkgName) {
        return stripColons(getSignatureDigest(context, MD5_ALGORITHM, pkgName));
    }

    /**
     * Scans from the last signature to the first and returns on the first match; a missing package
     * or an empty array gives false. The expected string must be the Base64 output of
     * digestBase64, so with Base64.DEFAULT it includes the trailing newline.
     */
    public static boolean checkSignatures(Context context, String hashAlgorithm, String pkgName, String hexHashSignature) {
        Signature[] signatures = getSignatures(context, pkgName);
        if (signatures != null && signatures.length > 0) {
            for (int i = signatures.length - 1; i >= 0; i--) {
                if (digestBase64(pkgName, certificateFingerprint(signatures[i].toByteArray(), hashAlgorithm)).equals(hexHashSignature)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkSignatureSha1(Context context, String pkgName, String hexHashSignature) {
        // Below P only the legacy signatures path exists; from P on, SigningInfo is used. Both
        // hash with SHA1 before the shared Base64 step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return checkSignatures(context, SHA1_ALGORITHM, pkgName, hexHashSignature);
        }
        return checkSigningInfo(context, SHA1_ALGORITHM, pkgName, hexHashSignature);
    }

    @SuppressLint("NewApi")
    public static boolean checkSigningInfo(Context context, String hashAlgorithm, String pkgName, String hexHashSignature) {
        SigningInfo info = getSigningInfo(context, pkgName);
        // Null when the package is not found.
        if (info == null) {
            return false;
        }
        // The history also holds the current signer; it is null when there are several signers
        Signature[] signingCertificateHistory = info.hasMultipleSigners()
                ? info.getApkContentsSigners() : info.getSigningCertificateHistory();
        if (signingCertificateHistory != null) {
            // A match at any index returns true, so any entry in the signing history is accepted,
            // not just the current one.
            for (int i = signingCertificateHistory.length - 1; i >= 0; i--) {
                if (digestBase64(pkgName, certificateFingerprint(signingCertificateHistory[i].toByteArray(), hashAlgorithm)).equals(hexHashSignature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取特定包名的签名摘要
     *
     *
     * @param hashAlgorithm 签名算法{@link #SHA1_ALGORITHM}, {@link #SHA256_ALGORITHM}, {@link #MD5_ALGORITHM}
     *
     * @return 签名摘要, 多个签名时排序后以 ":" 连接
     */

    public static String getSignatureDigest(Context context, String hashAlgorithm, String pkgName) {
        int sdk = Build.VERSION.SDK_INT;
        int index = 0;
        if (sdk < Build.VERSION_CODES.P) {
            Signature[] signatures = getSignatures(context, pkgName);
            if (signatures != null && signatures.length > 0) {
                // Only the first legacy signature is used, even if more are present.
                return certificateFingerprint(signatures[0].toByteArray(), hashAlgorithm);
            }
            return "";
        }
        SigningInfo info = getSigningInfo(context, pkgName);
        if (info == null) {
            return "";
        }
        Signature[] apkContentsSigners = info.getApkContentsSigners();
        // A single signer gives a plain fingerprint with no sorting or joining.
        if (apkContentsSigners.length == 1) {
            return certificateFingerprint(apkContentsSigners[0].toByteArray(), hashAlgorithm);
        }
        if (info.hasMultipleSigners()) {
            AppLogger.d("has multiple signers");
            int length = apkContentsSigners.length;
            String[] fingerprints = new String[length];
            for (int i = 0; i < apkContentsSigners.length; i++) {
                fingerprints[i] = certificateFingerprint(apkContentsSigners[i].toByteArray(), hashAlgorithm);
            }
            // Sorting makes the result independent of signer order. For example, "BB:01" and
            // "AA:02" give "AA:02:BB:01", where the joining colon looks the same as the colons
            // inside each fingerprint.
            Arrays.sort(fingerprints);
            StringBuilder builder = new StringBuilder();
            for (; index < length; index++) {
                if (index != length - 1) {
                    builder.append(fingerprints[index]);
                    builder.append(":");
                } else {
                    builder.append(fingerprints[index]);
                }
            }
            return builder.toString();
        }
        // Reached when the array does not have exactly one entry and multiple signers are not
        // reported; the first signer is then used.
        return certificateFingerprint(apkContentsSigners[0].toByteArray(), hashAlgorithm);
    }

    public static String getCertificateSha256(PackageInfo packageInfo) {
        Signature[] signatures = packageInfo.signatures;
        // A caller-supplied PackageInfo has non-empty signatures only if it was fetched with
        // GET_SIGNATURES; otherwise the result is "".
        if (signatures != null && signatures.length > 0) {
            return certificateFingerprint(signatures[0].toByteArray(), SHA256_ALGORITHM);
        }
        return "";
    }

    /**
     * 将字节数组转成十六进制显示
     */

    public static String toHexString(byte[] block) {
        StringBuilder builder = new StringBuilder(block.length * 2);
        for (int i = 0; i < block.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab" and
            // only the last two digits are kept. A value such as 0x5 gives "5" and is padded to
            // "05". So {0xAB, 0x05} becomes "AB:05".
            String hex = Integer.toHexString(block[i]);
            int length = hex.length();
            if (length == 1) {
                hex = "0" + hex;
            }
            if (length > 2) {
                hex = hex.substring(length - 2, length);
            }
            builder.append(hex.toUpperCase());
            if (i < block.length - 1) {
                builder.append(':');
            }
        }
        return builder.toString();
    }

    /**
     * 获取签名数组
     */

    public static Signature[] getSignatures(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // A missing package is caught and turned into a null result rather than thrown;
            // callers still check the returned array for null and for being empty.
            packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    @SuppressLint("NewApi")
    public static SigningInfo getSigningInfo(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Same lookup as getSignatures but with GET_SIGNING_CERTIFICATES, so it is only
            // meaningful on P and later.
            packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signingInfo;
    }

    public static String certificateFingerprint(byte[] signatures, String hashAlgorithm) {
        ByteArrayInputStream stream = new ByteArrayInputStream(signatures);
        Certificate certificate = null;
        CertificateFactory factory;
        try {
            // If no X.509 factory or parse is available, certificate stays null and the
            // fingerprint stays "".
            factory = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
            factory = null;
        }
        if (factory != null) {
            try {
                certificate = (X509Certificate) factory.generateCertificate(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fingerprint = "";
        try {
            // An algorithm name the platform does not recognize throws NoSuchAlgorithmException,
            // which is printed and leaves "".
            MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
            if (certificate != null) {
                fingerprint = toHexString(digest.digest(certificate.getEncoded()));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * Returns the raw 32-byte SHA-256 digest of the same input that digestBase64 encodes; an empty
     * array means SHA-256 was unavailable.
     */
    public static byte[] digestBytes(String pkgName, String sha256) {
        String stripped = stripColons(sha256);
        try {
            // For example, package "a.b" with fingerprint "AB:CD" hashes the UTF-8 bytes of
            // "a.bABCD".
            byte[] bytes = sha256Digest(pkgName + stripped);
            // Logs the digest size at error level on every call.
            Log.e(TAG, "bytes size -- " + bytes.length);
            return bytes;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "you should use correct algorithm");
            return new byte[0];
        }
    }

    public static byte[] concatBytes(String pkgName, String signature) {
        // These are the unhashed bytes that digestBytes and digestBase64 pass to SHA-256.
        return (pkgName + stripColons(signature)).getBytes(StandardCharsets.UTF_8);
    }

    public static String digestBase64(String pkgName, String signature) {
        String stripped = stripColons(signature);
        try {
            byte[] bytes = sha256Digest(pkgName + stripped);
            Log.e(TAG, "bytes size -- " + bytes.length);
            // Base64.DEFAULT wraps lines and ends with a newline, so a 32-byte digest gives 44
            // characters plus "\n"; expected values compared with equals must match that exactly.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "you should use correct algorithm");
            return "";
        }
    }

    public static byte[] sha256Digest(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(text.getBytes(StandardCharsets.UTF_8));
        return digest.digest();
    }

    /**
     * Produces lowercase hex with no separators, unlike toHexString, so a SHA1 digest gives 40
     * characters.
     */
    public static String sha1Hex(String pkgName) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        digest.update(pkgName.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        byte[] bytes = digest.digest();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            int value = bytes[i];
            if (value < 0) {
                // Adding 256 maps a negative byte to 128..255; for example, -1 becomes 255, which
                // gives "ff".
                value += 256;
            }
            if (value < 16) {
                // Values under 16 get a leading zero, so 10 becomes "0a" rather than "a".
                builder.append("0");
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

    public static String stripColons(String signature) {
        // replaceAll treats ":" as a regex, which here matches only the literal colon; a string
        // without colons is returned as is.
        return signature.contains(":") ? signature.replaceAll(":", "") : signature;
    }

    public SignatureUtils() {
        super();
    }

    public static byte getBit(byte it, int i) {
        // Returns bit i of the byte as 0 or 1, counting 0 as the least significant bit; because
        // the byte is sign-extended, i from 7 to 31 yields the sign bit.
        return (byte) (it >> i & 1);
    }

    public static String toBinaryString8(byte data) {
        // Adding 256 to the unsigned value forces nine binary digits, and dropping the leading 1
        // leaves exactly eight. For example, 5 becomes 261, which is "100000101", and the result
        // is "00000101".
        return Integer.toBinaryString((data & 0xff) + 256).substring(1);
    }
}
