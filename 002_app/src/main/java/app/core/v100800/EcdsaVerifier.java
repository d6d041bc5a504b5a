/*
 * Checks an ECDSA signature over a byte array against a public key supplied as a string.
 * verifySignature decodes the key text with KeyDecoder and rebuilds it as an X.509 public key,
 * using the algorithm in the static keyAlgorithm field. It then runs SHA1withECDSA verification
 * over the data.
 */
package app.core.v100800;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class EcdsaVerifier {
    public static final EcdsaVerifier INSTANCE;

    public static String keyAlgorithm;

    private EcdsaVerifier() {
    }

    /**
     * A signature that simply does not match returns false. A bad key, an unknown algorithm or
     * malformed signature bytes throw inside the try and surface as a RuntimeException that wraps
     * the cause.
     */
    public static boolean verifySignature(byte[] data, byte[] sign, String publicKey) {
        try {
            byte[] decodedPublicKey = KeyDecoder.decode(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedPublicKey);
            // keyAlgorithm is public and mutable and is read on every call, so changing it affects
            // all later verifications.
            KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
            PublicKey publicKeyObj = keyFactory.generatePublic(keySpec);

            // Verify with ECDSA
            Signature signatureObj = Signature.getInstance("SHA1withECDSA");
            signatureObj.initVerify(publicKeyObj);
            signatureObj.update(data);

            return signatureObj.verify(sign);
        } catch (Exception e) {
            throw new RuntimeException("verify sign with ecdsa error", e);
        }
    }

    static {
        keyAlgorithm = "EC";
        INSTANCE = new EcdsaVerifier();
        keyAlgorithm = "EC";
    }
}
