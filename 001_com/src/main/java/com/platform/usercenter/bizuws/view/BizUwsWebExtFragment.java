package com.platform.usercenter.bizuws.view;

import com.platform.usercenter.uws.view.UwsWebExtFragment;
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;

/**
 * The account web page of the business pages: its web view gets a BizUwsWebViewClient.
 */
public class BizUwsWebExtFragment extends UwsWebExtFragment {

    @Override
    public UwsWebViewClient onCreateUcWebViewClient() {
        return new BizUwsWebViewClient(this);
    }
}
