// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameErrorManager of Baidu's swan
// (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import org.json.JSONObject;

public interface ISwanGameErrorManager {
    void recordAuthorizeError(CallbackHandler callbackHandler, String errorMsg);

    void recordLoginError(CallbackHandler callbackHandler, String errorMsg);

    void recordRequestError(String url, int httpCode, String errorMsg, boolean onlyReportByForceUploadType);

    void recordGetUserInfoError(CallbackHandler callbackHandler, String errorMsg);

    void recordJsError(String putExtra);

    void recordCheckSessionError(CallbackHandler callbackHandler, String errorMsg);

    void recordFileError(String errorMsg);

    JSONObject getErrorReportList();
}
