/*
 * Listener for a login tied to a PayInfo, reporting either the kind of success or a failure code.
 */
package com.fenrenia.pay.callback;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;

public interface ILoginCallback {

  void onLoginSuccess(Context context, LoginSuccessType type, PayInfo payInfo);

  void onLoginFailed(Context context, PayInfo payInfo, int code);

  enum LoginSuccessType {
    AUTO,MANUAL;
  }
}
