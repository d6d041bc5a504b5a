/*
 * Fixed ARGB colour constants, each parsed once when the class loads. Each constant is black or
 * gray with a given alpha.
 */
package app.core.v100800;

import android.graphics.Color;

public final class ShadowColors {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ShadowColors INSTANCE = new ShadowColors();

    public static final int BLACK = Color.parseColor("#ff000000");

    /**
     * The alpha byte gives the opacity: 0xe6 is 230, and 230/255 is about 90%, hence the suffix.
     */
    public static final int BLACK_90 = Color.parseColor("#e6000000");
    
    /**
     * Has the same parsed value as BLACK_90.
     */
    public static final int BLACK_90_ALT = Color.parseColor("#e6000000");
    
    public static final int BLACK_54 = Color.parseColor("#8a000000");
    
    public static final int BLACK_40 = Color.parseColor("#66000000");
    
    public static final int BLACK_26 = Color.parseColor("#42000000");
    
    public static final int BLACK_8 = Color.parseColor("#14000000");
    
    public static final int BLACK_18 = Color.parseColor("#2e000000");
    
    /**
     * Alpha 0 makes this fully transparent, and the two constants below share the value.
     */
    public static final int TRANSPARENT = Color.parseColor("#00000000");
    
    public static final int TRANSPARENT_ALT = Color.parseColor("#00000000");
    
    public static final int TRANSPARENT_ALT2 = Color.parseColor("#00000000");
    
    /**
     * Alpha 0x4d is 77, and 77/255 is about 30%, over a light gray of 0xcc per channel.
     */
    public static final int LIGHT_GRAY_30 = Color.parseColor("#4dcccccc");

    static {
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
        Color.parseColor("#00000000");
    }

    private ShadowColors() {
    }
}
