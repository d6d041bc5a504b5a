// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppQRCode of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.apps.ioc.interfaces;

import android.graphics.Bitmap;

public interface ISwanAppQRCode {
    /** A square black-on-white QR code of the text, size pixels wide with a margin of blank modules. */
    Bitmap generateQRCode(String content, int size, int margin);
}
