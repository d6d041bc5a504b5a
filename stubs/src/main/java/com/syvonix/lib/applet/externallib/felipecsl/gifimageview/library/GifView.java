// Stand-in for the vendored gif view library's view interface (not served by the registry): the members GifImageView
// implements.
package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library;

public interface GifView {

    void setGif(byte[] data);

    void startAnimation();

    void stopAnimation();

    int getGifWidth();

    int getGifHeight();
}
