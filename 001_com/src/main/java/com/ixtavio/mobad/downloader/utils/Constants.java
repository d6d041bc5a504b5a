/*
 * Shared keys and codes for the downloader: intent extra names, action and command codes, and
 * download status codes. The notification class switches on the status codes to choose each
 * notification's text, progress bar and intents.
 */
package com.ixtavio.mobad.downloader.utils;

public class Constants {


  /**
   * Action type codes run from 0 to 3, and -1 lies outside that range.
   */
  public static final int ACTION_INIT_FILTER = 0;
  public static final int ACTION_BT_FILTER = 1;
  public static final int ACTION_BT_DELETE_FILTER = 2;
  public static final int ACTION_SYSTEM_DELETE_FILTER = 3;
  public static final int ACTION_UNKNOWN_TYPE = -1;

  public static final String EXTRA_KEY_DOWNLOAD_TASK_NUMS = "key_download_tasks";

  public static final String DOWNLOAD_URL = "savePath";
  public static final String EXTRA_KEY_URL = "key_url";
  public static final String EXTRA_KEY_SERVER_URL = "key_server_url";
  public static final String EXTRA_KEY_ACTION_TYPE = "key_action_type";
  public static final String EXTRA_KEY_SHOW_NOTIFICATION = "key_show_notification";
  public static final String EXTRA_KEY_RESOURCE_CONTROLLER = "key_resource_controller";



  public static final String EXTRA_KEY_APK_NAME = "key_pkg_name";
  public static final String EXTRA_KEY_APK_MD5 = "key_apk_md5";
  public static final String EXTRA_KEY_APP_NAME = "key_app_name";
  public static final String EXTRA_KEY_ERROR_CODE = "key_error_code";
  public static final String EXTRA_KEY_PERCENT = "key_percent";


  public static final int KEY_DOWNLOADER_ADD = 1;
  public static final int KEY_DOWNLOADER_PAUSE = 2;
  public static final int KEY_DOWNLOADER_RESUME = 3;
  public static final int KEY_DOWNLOADER_CANCEL = 4;
  public static final int KEY_DOWNLOADER_INSTALL_COMPLETE = 5;
  public static final int KEY_DOWNLOADER_LAUNCH_APP = 6;
  public static final int KEY_DOWNLOADER_UNBIND_SERVICE = 7;


  //下载状态
  public static final int STATUS_INIT = 101;  //初始状态
  /**
   * In the notification, only this status marks the notification ongoing and draws a progress bar
   * out of 100.
   */
  public static final int STATUS_DOWNLOADING = 102; //下载中
  public static final int STATUS_PAUSED = 103; //暂停下载
  /**
   * Canceled and installed have no case in the notification switch, so they fall to default and
   * leave the content text empty.
   */
  public static final int STATUS_CANCELED = 104; //取消下载
  /**
   * Only this status builds the tap intent with getActivity; every other status builds it with
   * getService.
   */
  public static final int STATUS_COMPLETE = 105; //下载完成
  public static final int STATUS_FAILED = 106;  //下载失败
  public static final int STATUS_WAITING = 107; //等待状态
  public static final int STATUS_INSTALLED = 200; //已安装

}
