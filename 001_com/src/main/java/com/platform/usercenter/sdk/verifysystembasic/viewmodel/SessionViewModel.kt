/*
 * Holds mutable state for one verification session. The environment string and business config
 * stay null until a caller sets them. Callers post to the progress MediatorLiveData or add sources
 * to it.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean

import javax.inject.Inject

class SessionViewModel @Inject constructor() : ViewModel() {

    var mEnvStr: String? = null
    var mVerifyBusinessParamConfig: VerifyBusinessParamConfig? = null

    val mProgressLiveData: MediatorLiveData<VerifySysProgressBean> = MediatorLiveData()
}
