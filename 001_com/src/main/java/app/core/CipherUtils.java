package app.core;

/** The secure oaps uri's cipher. */
public class CipherUtils {

    /**
     * The cipher is not in the tree, so nothing is decrypted: null sends the caller
     * (OapsQueryHandler.parseSecureUri) along its decrypt error path.
     */
    public static String decrypt(String secret, String source) {
        return null;
    }
}
