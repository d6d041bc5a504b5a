package com.nearme.play.sdk.game.toolbar;

import android.graphics.Bitmap;

public interface IPicConvertCallback {
    void onGetBitmap(Bitmap bitmap);
}
