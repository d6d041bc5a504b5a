// Stand-in for com.tencent.connect.common.AssistActivity of the QQ connect (sign-in) SDK (no registry serves
// it): the SDK's helper activity that the app's AssistActivitys subclass; a plain activity here.
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
