// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppAuthDialogBuilder of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the builder of the dialog that
// asks the user to grant a permission scope (SwanAppAuthDialogBuilder implements it).
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.swan.apps.res.widget.dialog.SwanAppAlertDialog;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.setting.oauth.ScopeInfo;

import org.json.JSONObject;

public interface ISwanAppAuthDialogBuilder {
    SwanAppAlertDialog.Builder getAuthDialogBuilder(Context context, SwanApp swanApp, ScopeInfo scopeInfo,
            JSONObject openData, DialogInterface.OnClickListener clickListener);

    View createRootView();

    void initBaseView();

    void initCustomView();

    boolean isFaceScopeDetail(ScopeInfo scopeDetailInfo);

    boolean isShowScopeDetail(ScopeInfo scopeDetailInfo);

    void initScopeExplain();
}
