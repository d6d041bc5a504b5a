package com.oplus.oarsdk;

import androidx.core.content.FileProvider;

/**
 * Exposes files through the androidx FileProvider; all behavior comes from the superclass.
 */
public class ARProvider extends FileProvider {
    // Do not modify it!
}
