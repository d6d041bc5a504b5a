package app.core;

/**
 * The account net SDK's signing secrets (SignedRequest): the key appended to the signed text and the seed its biz key
 * is made from when the AppConfig gives none. Neither is in the tree, so both fail.
 */
public final class SignKeys {
    private SignKeys() {
    }

    public static String getSignKey() {
        // The sign key is not in the tree.
        throw new IllegalStateException("sign key is not in the tree");
    }

    public static String getBizKeySeed() {
        // The biz-key seed is not in the tree.
        throw new IllegalStateException("biz key seed is not in the tree");
    }
}
