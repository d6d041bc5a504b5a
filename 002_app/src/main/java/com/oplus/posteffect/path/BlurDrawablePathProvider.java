/*
 * Contract for building a drawable's outline into a caller-supplied Path or OplusPath; each
 * implementation chooses which one it fills.
 */
package com.oplus.posteffect.path;

import android.graphics.Path;

import com.oplus.graphics.OplusPath;
import com.oplus.posteffect.drawable.BaseDrawable;

public interface BlurDrawablePathProvider {
    void getPath(BaseDrawable baseDrawable, Path path, OplusPath oplusPath);
}
