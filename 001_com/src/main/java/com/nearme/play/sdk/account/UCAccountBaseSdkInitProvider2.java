package com.nearme.play.sdk.account;

import com.heytap.usercenter.accountsdk.utils.UCAccountSDKInitProvider;

/**
 * ucaccount base sdk init provider 用来做初始化配置
 */
public class UCAccountBaseSdkInitProvider2 extends UCAccountSDKInitProvider {

}
