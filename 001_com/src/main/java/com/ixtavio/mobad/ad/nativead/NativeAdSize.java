package com.ixtavio.mobad.ad.nativead;

/**
 * Size of the container a native template will be shown in, in dp; 0 means the template's own
 * width or height.
 */
public class NativeAdSize {
    public final int widthInDp;
    public final int heightInDp;

    private NativeAdSize(Builder builder) {
        widthInDp = builder.widthInDp;
        heightInDp = builder.heightInDp;
    }

    public static class Builder {
        private int widthInDp;
        private int heightInDp;

        public NativeAdSize build() {
            return new NativeAdSize(this);
        }
    }
}
