/*
 * Shares a one-shot Boolean event through a ViewModel, so each value set is consumed once.
 */
package com.oplus.web.container.webview.viewmodel;

import androidx.lifecycle.ViewModel;

import com.oplus.web.container.webview.utils.SingleLiveData;

public class WebContainerModel extends ViewModel {
    public SingleLiveData<Boolean> userCancel = new SingleLiveData<>();
}
