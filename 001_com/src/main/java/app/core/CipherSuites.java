/*
 * Maps a TLS cipher suite name to the symmetric key length in bits of the first known cipher
 * marker the name contains.
 */
package app.core;

public class CipherSuites {

    /**
     * Checks the markers in order and returns on the first hit; a null or unmatched name gives 0.
     * For example, TLS_RSA_WITH_3DES_EDE_CBC_SHA gives 168.
     */
    public static int getCipherKeyLength(String cipherSuite){
        if(cipherSuite == null){
            return 0;
        }
        if (cipherSuite.indexOf("WITH_AES_256_") >= 0) {
            return 256;
        }
        if (cipherSuite.indexOf("WITH_RC4_128_") >= 0) {
            return 128;
        }
        if (cipherSuite.indexOf("WITH_AES_128_") >= 0) {
            return 128;
        }
        if (cipherSuite.indexOf("WITH_RC4_40_") >= 0) {
            return 40;
        }
        if (cipherSuite.indexOf("WITH_3DES_EDE_CBC_") >= 0) {
            return 168;
        }
        if (cipherSuite.indexOf("WITH_IDEA_CBC_") >= 0) {
            return 128;
        }
        if (cipherSuite.indexOf("WITH_RC2_CBC_40_") >= 0) {
            return 40;
        }
        if (cipherSuite.indexOf("WITH_DES40_CBC_") >= 0) {
            return 40;
        }
        if (cipherSuite.indexOf("WITH_DES_CBC_") >= 0) {
            return 56;
        }
        return 0;
    }
}
