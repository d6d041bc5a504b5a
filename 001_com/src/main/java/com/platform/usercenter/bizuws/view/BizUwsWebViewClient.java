package com.platform.usercenter.bizuws.view;

import androidx.annotation.NonNull;

import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;

/**
 * Page client of the business pages (BizUwsWebExtFragment): the account page client's loading and
 * error handling.
 */
public class BizUwsWebViewClient extends UwsWebViewClient {

    public BizUwsWebViewClient(@NonNull BizUwsWebExtFragment fragment) {
        super(fragment);
    }
}
