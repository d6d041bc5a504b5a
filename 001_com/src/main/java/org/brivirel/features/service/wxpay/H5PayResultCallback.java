package org.brivirel.features.service.wxpay;

public abstract class H5PayResultCallback {

  public static final int RESULT_SUCCESS = 1;
  public static final int RESULT_USER_CLOSE = 3;
  public static final int RESULT_AUTO_CLOSE = 2;

  public @interface RESULT_TYPE {}

  /**
   * H5 支付对话框关闭时的结果回调。
   * @param resultCode 结果类型：成功跳转、用户关闭或超时关闭
   * @param duration 对话框的显示时间
   */
  public abstract void onResultFromJump(@RESULT_TYPE int resultCode, long duration);
}
