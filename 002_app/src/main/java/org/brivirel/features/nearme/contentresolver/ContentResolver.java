package org.brivirel.features.nearme.contentresolver;

import app.core.v100800.ContentResolverCompanion;

public final class ContentResolver extends NearmeContentResolver {
    // Creates the companion helper when the class is loaded.
    static {
        new ContentResolverCompanion(0);
    }
}
