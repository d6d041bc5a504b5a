package app.rtc.sdk.core;

import com.oplus.ortc.EglBase;

/** Makes the GL base the engine's renderers and codecs share. */
public class EglBaseFactory {
    public static EglBase create() {
        return EglBase.create();
    }
}
