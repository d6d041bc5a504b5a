// Stand-in for com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher of Baidu's searchbox host
// framework (no registry serves it): called members only; a dispatcher of schemes.
package com.baidu.searchbox.unitedscheme;

import android.content.Context;

public class UnitedSchemeBaseDispatcher {
    /** Runs a scheme; a dispatcher with no actions of its own handles none. */
    public boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        return false;
    }
}
