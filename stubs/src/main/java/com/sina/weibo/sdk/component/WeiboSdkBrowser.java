// Stand-in for com.sina.weibo.sdk.component.WeiboSdkBrowser of the Weibo sign-in SDK (no registry serves it):
// the SDK's web sign-in activity that the app's WBWebDispatcherActivity subclasses; a plain activity here.
package com.sina.weibo.sdk.component;

import android.app.Activity;

public class WeiboSdkBrowser extends Activity {
}
