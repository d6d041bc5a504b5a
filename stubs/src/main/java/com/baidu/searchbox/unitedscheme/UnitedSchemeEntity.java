// Stand-in for com.baidu.searchbox.unitedscheme.UnitedSchemeEntity of Baidu's searchbox host
// framework (no registry serves it): called members only; a scheme URI to dispatch, where it came
// from, and whether it is only to be verified rather than run.
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;

public class UnitedSchemeEntity {
    private final Uri mUri;
    private final String mSource;
    private boolean mOnlyVerify;

    public UnitedSchemeEntity(Uri uri) {
        this(uri, null);
    }

    public UnitedSchemeEntity(Uri uri, String source) {
        mUri = uri;
        mSource = source;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isOnlyVerify() {
        return mOnlyVerify;
    }

    public void setOnlyVerify(boolean onlyVerify) {
        mOnlyVerify = onlyVerify;
    }
}
