/*
 * Default game error manager that records nothing. Each record method ignores its arguments,
 * including any CallbackHandler, which is never called back. getErrorReportList returns null
 * rather than an empty JSONObject.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameErrorManager;

import org.json.JSONObject;

public class DefaultSwanGameErrorManagerImpl implements ISwanGameErrorManager {
    @Override
    public void recordAuthorizeError(CallbackHandler callbackHandler, String errorMsg) {
        //empty implement
    }

    @Override
    public void recordLoginError(CallbackHandler callbackHandler, String errorMsg) {
        //empty implement
    }

    @Override
    public void recordRequestError(String url, int httpCode, String errorMsg, boolean onlyReportByForceUploadType) {
        //empty implement
    }

    @Override
    public void recordGetUserInfoError(CallbackHandler callbackHandler, String errorMsg) {
        //empty implement
    }

    @Override
    public void recordJsError(String putExtra) {
        //empty implement
    }

    @Override
    public void recordCheckSessionError(CallbackHandler callbackHandler, String errorMsg) {
        //empty implement
    }

    @Override
    public void recordFileError(String errorMsg) {
        //empty implement
    }

    @Override
    public JSONObject getErrorReportList() {
        return null;
    }
}
