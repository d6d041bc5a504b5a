/*
 * Resolves a game's permission request coming from script and reports the outcome to native code
 * through JNI.onAuthorize. authorizePermission takes the first name from a JSON array and looks up
 * its stored status through a CorePermissionListener. Depending on that status it either shows an
 * in-app consent dialog or checks and requests the matching Android runtime permission. Answers
 * from the system dialog and returns from the app settings screen come back through
 * onRequestAuthResult and onActResult, which the host must forward with request codes 8401 and
 * 8402. Each finished request ends in _finishAuth, which sends the callback and clears the
 * listener and permission arrays that the steps share.
 */
package com.nearme.instant.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nearme.instant.game.InstantGameHandle.Permission;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixHelper;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Permission utility class.
 *
 */
class GamePermissionUtil implements InstantGameHandle.GameAuthDialogHandle {

  private static String TAG = "GamePermissionUtil";

  /**
   * Sent as the err argument of JNI.onAuthorize when the name cannot be parsed, looked up or
   * recognised.
   */
  private static final String _ERR_INVALID_PERMISSION =
    "invalid permission string";
  /**
   * Stored status codes returned by getSinglePermission. _updateAuth writes the same values, 1 and
   * 2, when the user answers the in-app dialog; any other value, including 0 for never asked,
   * leads to the dialog.
   */
  private final static int PERMISSION_GRANTED = 0x01;
  private final static int PERMISSION_DENIED = 0x02;
  private final static int PERMISSION_DEFAULT = 0x00;
  /**
   * When set, this replaces the built-in consent dialog. The listener receives this object, and
   * the request goes on only when it calls handleGamePermission.
   */
  private InstantGameHandle.GameQueryPermissionDialogListener mAuthDlgStyleListener;
  /**
   * When set, this replaces the built-in settings-tip dialog. The request goes on only when the
   * listener calls handleSystemPermission.
   */
  private InstantGameHandle.GameOpenSysPermTipDialogListener mDeniedListener;
  /**
   * Texts of the built-in dialog shown after a permanent denial; its positive button opens the app
   * settings screen.
   */
  private String mDeniedRationale = "如果没有请求的权限，这个应用程序可能无法正常工作。打开app设置界面，修改app权限。";
  private String mDeniedTitle = "权限要求";
  private String mDeniedPositiveText = "去设置";
  private String mDeniedNegativeText = "取消";
  /**
   * Texts of the built-in in-app consent dialog, which is shown before any system request.
   */
  private String mNeverTitle = "权限申请";
  private String mNeverPositiveText = "允许";
  private String mNeverNegativeText = "拒绝";
  private String[] mNonSystemPermission;
  /**
   * Script permission names checked again after returning from the settings screen;
   * handleSystemPermission sets them and _finishAuth clears them.
   */
  private String[] mSystemPermission;

  /**
   * Reads and writes stored permission status. authorizePermission sets it for each request and
   * _finishAuth nulls it; after that, _updateAuth does nothing.
   */
  private GameHandleInternal.CorePermissionListener mPerListener;

  public GamePermissionUtil() {}

  /**
   * Decides one request from its stored status: it either finishes at once, starts a system
   * permission request, or shows the in-app dialog. authorizePermission calls it first, and
   * handleGamePermission calls it again after the user agrees, so the status is looked up anew
   * each time.
   */
  private void _authorizePermission(String per) {
    int result = 0;
    try {
      String appId = GameHandle.getInstance().getAppID();
      result = mPerListener.getSinglePermission(appId, per);
    } catch (Throwable t) {
      // A failed lookup reports an error to JNI and clears mPerListener, and the request ends
      // here.
      _finishAuth(_ERR_INVALID_PERMISSION, null, null);
      result = 0;
      return;
    }
    // Only userInfo is app-level. Every other name, unknown ones included, is treated as an
    // Android runtime permission.
    boolean isSystemPermission = !"userInfo".equals(per);
    int currentApiVersion = android.os.Build.VERSION.SDK_INT;
    // From Android 10 (API 29) on, readPhoneState is reported granted right away, before the
    // stored status or the system is consulted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && "readPhoneState".equals(per)) {
      _finishAuth(null, new String[]{per}, null);
      return;
    }
    int status = result;
    switch (status) {
      case PERMISSION_GRANTED:
        if (!isSystemPermission) {
          _finishAuth(null, new String[]{per}, null);
          break;
        }
        // A stored grant still needs the runtime permission. If that permission is already held,
        // the request ends here without any dialog.
        boolean result1 = _hasPermissions(ElrarixActivity.getContext(), per);
        if (result1) {
          _finishAuth(null, new String[]{per}, null);
          return;
        }
        String SystemPer = _mapCustomToSystem(per);
        List<String> permsToRequest = new ArrayList<>();
        permsToRequest.add(SystemPer);
        // On Android 12 (API 31) and later, fine location has to be requested together with coarse
        // location, so "location" becomes [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION].
        if(currentApiVersion > 30 && Manifest.permission.ACCESS_FINE_LOCATION.equals(SystemPer)){
          permsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (currentApiVersion >= 33) {
          // Android 13 及以上：精准处理 READ/WRITE 外部存储的映射
          if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(SystemPer)) {
            // 替换为 Android 13 的新型存储权限
            permsToRequest.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
            permsToRequest.add(Manifest.permission.READ_MEDIA_AUDIO);
            permsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
          }
        } else {
          // Android 12 及以下：同时获取读写权限
          if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(SystemPer)) {
            // Below API 33, writePhotosAlbum maps to WRITE_EXTERNAL_STORAGE, so the request
            // becomes [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE].
            permsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
          }
        }
        String[] permsArray = permsToRequest.toArray(new String[0]);
        // Request code 8401 routes the system dialog's answer to _onRequestPermissionsResult
        // through onRequestAuthResult.
        ActivityCompat.requestPermissions(
          ElrarixHelper.getActivity(),
          permsArray,
          8401);
        break;
      // Denied, never-asked and any other status all lead to the in-app dialog, whose answer comes
      // back through handleGamePermission.
      case PERMISSION_DENIED:
      case PERMISSION_DEFAULT:
      default:
        /* 展示 dialog */
        _showAuthDialog(new String[]{per});
    }
  }

  /**
   * Turns both lists into JSON text and calls JNI.onAuthorize, then clears the per-request state
   * so the next request starts fresh. A null list becomes "[]".
   */
  private void _finishAuth(String err,
                           String[] authorizedPermissions,
                           String[] unauthorizedPermissions) {
    String secPermsArrayStr =
      convertPermissionJsonArrayToString(authorizedPermissions);

    String denPermsArrayStr =
      convertPermissionJsonArrayToString(unauthorizedPermissions);

    JNI.onAuthorize(secPermsArrayStr, denPermsArrayStr, err);

    // Because mPerListener is cleared here, handleGamePermission has to call _updateAuth before
    // this method.
    mNonSystemPermission=null;
    mSystemPermission=null;
    mPerListener=null;
  }

  /**
   * 获取权限 enum 类型
   *
   * @param jsParam
   * @return
   */
  private InstantGameHandle.Permission _getEnumPermissionFromJs(
    String jsParam) {
    // Returns null for any name outside the six cases; _showAuthDialog uses that null as its
    // validity check.
    InstantGameHandle.Permission permission = null;
    switch (jsParam) {
      case "readPhoneState":
        permission = InstantGameHandle.Permission.READ_PHONE_STATE;
        break;
      case "userInfo":
        permission = InstantGameHandle.Permission.USER_INFO;
        break;
      case "writePhotosAlbum":
        permission = InstantGameHandle.Permission.WRITE_PHOTOS_ALBUM;
        break;
      case "location":
        permission = InstantGameHandle.Permission.LOCATION;
        break;
      case "record":
        permission = InstantGameHandle.Permission.RECORD;
        break;
      case "camera":
        permission = InstantGameHandle.Permission.CAMERA;
        break;
    }
    return permission;
  }

  /**
   * Maps a system permission name back to the enum for the settings-tip dialog. Both
   * WRITE_EXTERNAL_STORAGE and READ_MEDIA_IMAGES give WRITE_PHOTOS_ALBUM, because writePhotosAlbum
   * maps to one or the other by API level. Any unlisted name, such as ACCESS_COARSE_LOCATION,
   * gives null.
   */
  private InstantGameHandle.Permission _getMainfestPermission(String AndroidPermission) {
    InstantGameHandle.Permission permission = null;
    switch (AndroidPermission) {
      case Manifest.permission.READ_PHONE_STATE:
        permission = InstantGameHandle.Permission.READ_PHONE_STATE;
        break;
      case "userInfo":
        permission = InstantGameHandle.Permission.USER_INFO;
        break;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
      case Manifest.permission.READ_MEDIA_IMAGES:
        permission = InstantGameHandle.Permission.WRITE_PHOTOS_ALBUM;
        break;
      case Manifest.permission.ACCESS_FINE_LOCATION:
        permission = InstantGameHandle.Permission.LOCATION;
        break;
      case Manifest.permission.RECORD_AUDIO:
        permission = InstantGameHandle.Permission.RECORD;
        break;
      case Manifest.permission.CAMERA:
        permission = InstantGameHandle.Permission.CAMERA;
        break;
    }
    return permission;
  }


  /**
   * 获取当前权限状态
   *
   * @param context
   * @param systemPermissions
   * @return
   */
  private boolean _hasPermissions(@NonNull Context context,
                                  @NonNull String systemPermissions) {
    // Runtime permissions exist only from Android 6.0 (API 23); below that they are granted at
    // install, so the check passes.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      XGameLogger.w(TAG,
                    "_hasPermissions: API version < M, returning true by default");
      return true;
    }
    // userInfo has no Android counterpart and is decided only by the stored status.
    if (systemPermissions.equals("userInfo")) {
      return true;
    }
    String SystemPermission = _mapCustomToSystem(systemPermissions);
    // For record, the answer comes from a live recording probe rather than the granted flag.
    if (Manifest.permission.RECORD_AUDIO.equals(SystemPermission)) {
      return SystemPermission != null &&
             _isHasRecordPermission(context);
    }
    // An unknown name maps to null and is reported as not held.
    return SystemPermission != null &&
           ContextCompat.checkSelfPermission(context, SystemPermission) ==
           PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 通过实际启动录音检测录音权限
   *
   * @param context
   * @return
   */
  private boolean _isHasRecordPermission(Context context) {
    // Asks for 44.1 kHz stereo 16-bit PCM. getMinBufferSize returns a negative error code when
    // that format is unsupported, and that case is treated as no permission.
    int minBuffer = AudioRecord.getMinBufferSize(44100,
                                                 AudioFormat.CHANNEL_IN_STEREO,
                                                 AudioFormat.ENCODING_PCM_16BIT);
    if (minBuffer < 0) {
      return false;
    }
    try {
      AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                                44100,
                                                AudioFormat.CHANNEL_IN_STEREO,
                                                AudioFormat.ENCODING_PCM_16BIT,
                                                minBuffer);
      // If startRecording throws, the recorder is released before the exception is rethrown.
      // IllegalStateException and IllegalArgumentException then become false; any other runtime
      // exception reaches the caller.
      try {
        audioRecord.startRecording();
      } catch (RuntimeException e) {
        audioRecord.release();
        throw e;
      }
      // The recording state decides the result. The recorder is stopped if it is running and
      // released in both branches.
      if (audioRecord.getRecordingState() !=
          AudioRecord.RECORDSTATE_RECORDING) {
        audioRecord.release();
        return false;
      } else {
        audioRecord.stop();
        audioRecord.release();
        return true;
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
      return false;
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      return false;
    }
  }


  /**
   * Some of permission are denied. Is there any permanently denied?
   *
   * @param deniedPermissionList
   * @return true: some of given permission are denied. false: Denied
   * permissions should be requested permission.
   */
  private boolean _isSomePermissionPermanentlyDenied(@NonNull List<String> deniedPermissionList) {
    // After a denial, shouldShowRequestPermissionRationale returning false means the user chose
    // not to be asked again, so one such permission makes the result true. An empty list gives
    // false.
    for (String deniedPermission : deniedPermissionList) {
      if (!ActivityCompat.shouldShowRequestPermissionRationale(
          ElrarixHelper.getActivity(),
          deniedPermission)) {
        return true;
      }
    }
    return false;
  }

  /**
   * h5 到 Android 的映射
   *
   * @param customPermission
   * @return
   */
  private String _mapCustomToSystem(String customPermission) {
    // writePhotosAlbum maps to READ_MEDIA_IMAGES from Android 13 (API 33) and to
    // WRITE_EXTERNAL_STORAGE below that. Unknown names give null.
    switch (customPermission) {
      case "location":
        return Manifest.permission.ACCESS_FINE_LOCATION;
      case "record":
        return Manifest.permission.RECORD_AUDIO;
      case "camera":
        return Manifest.permission.CAMERA;
      case "writePhotosAlbum":
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
               Manifest.permission.READ_MEDIA_IMAGES :
               Manifest.permission.WRITE_EXTERNAL_STORAGE;
      case "readPhoneState":
        return Manifest.permission.READ_PHONE_STATE;
      default:
        return null;
    }
  }

  /**
   * h5 到 Android 的映射
   *
   * @param customPermission
   * @return
   */
  private String[] _mapCustomToSystemArr(String[] customPermission) {
    List<String> ls = new ArrayList<>();
    for (String p : customPermission) {
      String sysPermission = _mapCustomToSystem(p);
      if (sysPermission != null) {
        ls.add(sysPermission);
      }
    }
    return ls.toArray(new String[ls.size()]);
  }

  /**
   * Android 到 h5 的映射
   *
   * @param systemPermission
   * @return
   */
  private String _mapSystemToCustom(String systemPermission) {
    // All media and storage permissions fold into writePhotosAlbum. Names not listed, such as
    // ACCESS_COARSE_LOCATION or READ_EXTERNAL_STORAGE, give null.
    switch (systemPermission) {
      case Manifest.permission.ACCESS_FINE_LOCATION:
        return "location";
      case Manifest.permission.READ_PHONE_STATE:
        return "readPhoneState";
      case Manifest.permission.RECORD_AUDIO:
        return "record";
      case Manifest.permission.CAMERA:
        return "camera";
      case Manifest.permission.READ_MEDIA_IMAGES:
      case Manifest.permission.READ_MEDIA_VIDEO:
      case Manifest.permission.READ_MEDIA_AUDIO:
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        return "writePhotosAlbum";
      default:
        return null;
    }
  }

  /**
   * Android 到 h5 的映射
   *
   * @param sysPermissions
   * @return
   */
  private String[] _mapSystemToCustomArr(String[] sysPermissions) {
    // Skips nulls and removes duplicates, keeping first-seen order. For example,
    // [READ_MEDIA_IMAGES, READ_MEDIA_AUDIO, READ_MEDIA_VIDEO] gives ["writePhotosAlbum"], and
    // [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION] gives ["location"].
    List<String> ls = new ArrayList<>();
    for (String p : sysPermissions) {
      String c = _mapSystemToCustom(p);
      if (c != null && !ls.contains(c)) {
        ls.add(c);
      }
    }
    return ls.toArray(new String[ls.size()]);
  }

  /**
   * 监听从Settings界面返回的回调
   *
   * @param requestCode
   * @param resultCode
   * @param data
   */
  private void _onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only 8402, the code handleSystemPermission uses to open the settings screen, is handled.
    // resultCode is ignored; the permission is checked again instead.
    switch (requestCode) {
      case 8402:
        // Nothing to check if the request has already finished or no permission was recorded.
        if (mSystemPermission == null || mSystemPermission.length == 0) {
          break;
        }
        // Only the first entry decides the all-granted case. _hasPermissions maps the script name,
        // so the recording probe applies here too.
        boolean hasPermissions = _hasPermissions(ElrarixActivity.getContext(), mSystemPermission[0]);
        if (hasPermissions) {
          String[] allPermissions = (mNonSystemPermission != null) ? concat(
            mSystemPermission, mNonSystemPermission) : mSystemPermission;
          _finishAuth(null, allPermissions, null);
        } else {
          List<String> hasPermissionList = new ArrayList<>();
          List<String> noPermissionList = new ArrayList<>();
          for (String permission : mSystemPermission) {
            if (ContextCompat.checkSelfPermission(ElrarixActivity.getContext(), permission) ==
                PackageManager.PERMISSION_GRANTED) {
              hasPermissionList.add(permission);
            } else {
              noPermissionList.add(permission);
            }
          }
          String[] deniedPermissions = noPermissionList.toArray(
            new String[noPermissionList.size()]);
          String[] authorizedePermission = hasPermissionList.toArray(
            new String[hasPermissionList.size()]);
          if (mNonSystemPermission != null && mNonSystemPermission.length > 0) {
            authorizedePermission = concat(authorizedePermission,
                                           mNonSystemPermission);
          }
          _finishAuth(null, authorizedePermission, deniedPermissions);
        }
        break;
    }
  }

  /**
   * 监听从系统提示框返回的回调
   *
   * @param requestCode
   * @param permissions
   * @param grantResults
   */
  private void _onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    // 8401 is the code of every requestPermissions call in this class; other codes are ignored.
    switch (requestCode) {
      case 8401:
        /*
         * 系统提示框返回以后，有可能某些权限已经通过了，有可能某些权限被禁止（静默禁止）了， 有可能某些权限被永久禁止了。
         */
        List<String> hasPermissionList = new ArrayList<>();
        List<String> noPermissionList = new ArrayList<>();
        // permissions and grantResults are parallel arrays from the system, so entry i of one
        // belongs to entry i of the other.
        for (int i = 0; i < permissions.length; i++) {
          String permission = permissions[i];
          if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            hasPermissionList.add(permission);
          } else {
            noPermissionList.add(permission);
          }
        }
        // System names are turned back into script names so that the JSON filter in _finishAuth
        // keeps them.
        String[] hasPermissions = _mapSystemToCustomArr(hasPermissionList.toArray(
          new String[hasPermissionList.size()]));

        // If both lists are empty, the request is answered with empty lists.
        if (noPermissionList.isEmpty()) {
          if (!hasPermissionList.isEmpty()) {
            // 同意所有权限
            _finishAuth(null, hasPermissions, null);
          } else {
            _finishAuth(null, null, null);
          }
          break;
        }

        String[] deniedPermissions = _mapSystemToCustomArr(noPermissionList.toArray(new String[noPermissionList.size()]));
        // If every denied permission can still be asked for again, the result is reported at once
        // with both lists. Only a permanent denial leads to the settings-tip dialog.
        if (!_isSomePermissionPermanentlyDenied(
          noPermissionList)) {
          _finishAuth(null, hasPermissions, deniedPermissions);
          break;
        }
        // Lets the game side react before the settings-tip dialog appears.
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle != null) {
          gameHandle.onGameOpenSystemTipDialog();
        }
        /**
         * dialog 提示，禁止的权限  每次只提示一个
         */
        if (mDeniedListener != null) {
          /* 永久禁止 */
          Permission permission = _getMainfestPermission(permissions[0]);
          // The listener is given the enum of the first requested permission and finishes the flow
          // by calling handleSystemPermission.
          mDeniedListener.onAuthDialogShow(this, permission); // 回调给应用
        } else {
          /* 永久禁止 */
          AlertDialog.Builder builder = new AlertDialog.Builder(ElrarixActivity.getContext());
          builder.setIcon(null);
          builder.setTitle(mDeniedTitle);
          // The dialog cannot be cancelled, so the request ends only through one of its two
          // buttons.
          builder.setCancelable(false);
          builder.setMessage(mDeniedRationale);
          builder.setPositiveButton(mDeniedPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dlg, int which) {
              mSystemPermission = deniedPermissions;
              Permission permission = _getMainfestPermission(permissions[0]);
              // Opens the app settings screen; the result comes back through onActResult with code
              // 8402.
              handleSystemPermission(permission, true);
              dlg.dismiss();
            }
          });
          builder.setNegativeButton(mDeniedNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
              Permission permission = _getMainfestPermission(permissions[0]);
              // Declining ends the request with this permission reported as denied.
              handleSystemPermission(permission, false);
              dlg.dismiss();
            }
          });
          builder.show();
        }
        break;
    }
  }

  /**
   * 查询系统权限申请系统
   *
   * @param systemPerms
   */
  private void _querySystemPermission(String[] systemPerms) {
    this.mSystemPermission = systemPerms;
    if (systemPerms == null) {
      return;
    }
    boolean hasPermissions =
      _hasPermissions(ElrarixActivity.getContext(), systemPerms[0]);
    List<String> hasPermissionList = new ArrayList<>();
    List<String> noPermissionList = new ArrayList<>();
    if (hasPermissions) {
      String[] allPermissions = (mNonSystemPermission != null) ? concat(
        systemPerms, mNonSystemPermission) : systemPerms;
      _finishAuth(null, allPermissions, null);
    } else {
      for (String permission : systemPerms) {
        if (ContextCompat.checkSelfPermission(ElrarixActivity.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
          hasPermissionList.add(permission);
        } else {
          noPermissionList.add(permission);
        }
      }
      String[] requestNoPermission = _mapCustomToSystemArr(
        noPermissionList.toArray(new String[noPermissionList.size()]));
      if (requestNoPermission.length == 0) {
        String[] allPermissions = (mNonSystemPermission != null) ? concat(
          systemPerms, mNonSystemPermission) : systemPerms;
        _finishAuth(null, allPermissions, null);
      } else {
        /* 调用系统权限对话框 */
        ActivityCompat.requestPermissions(
          ElrarixHelper.getActivity(),
          requestNoPermission,
          8401);
      }
    }
  }

  /**
   * Shows the in-app consent dialog for the first name only, after _getEnumPermissionFromJs
   * confirms the name is known. An unknown name ends the request with the invalid-permission
   * error.
   */
  private void _showAuthDialog(String[] ps) {
    if (_getEnumPermissionFromJs(ps[0]) == null) {
      _finishAuth(_ERR_INVALID_PERMISSION, null, null);
      return;
    }
    GameHandle gameHandle = GameHandle.getInstance();
    if (gameHandle != null) {
      // Tells the game that a consent dialog is about to appear.
      gameHandle.onGameQueryPermissionDialog();
    }
    // With a style listener registered, no built-in dialog is built; the listener carries the
    // choice back.
    if (mAuthDlgStyleListener != null) {
      Permission permission = _getEnumPermissionFromJs(ps[0]);
      mAuthDlgStyleListener.onAuthDialogShow(this,
                                             permission); // 回调给应用
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(ElrarixActivity.getContext());
      builder.setIcon(null);
      builder.setTitle(mNeverTitle);
      // The dialog cannot be cancelled, so the user must press allow or reject, and both buttons
      // continue through handleGamePermission.
      builder.setCancelable(false);
      builder.setMessage(getPermissionHint(ps)); // 前端解释为啥申请这个权限
      builder.setPositiveButton(mNeverPositiveText,
                                new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(
                                                      final DialogInterface dlg,
                                                      int which) {
                                    Permission permission = _getEnumPermissionFromJs(ps[0]);
                                    handleGamePermission(permission,
                                                         true);
                                    dlg.dismiss();
                                  }
                                });
      builder.setNegativeButton(mNeverNegativeText,
                                new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dlg,
                                                      int which) {
                                    Permission permission = _getEnumPermissionFromJs(ps[0]);
                                    handleGamePermission(permission,
                                                         false);
                                    dlg.dismiss();
                                  }
                                });
      builder.show();
    }
  }

  /**
   * Stores the user's in-app answer through the listener. Status 1 passes the names as granted and
   * any other value passes them as denied.
   */
  private void _updateAuth(String[] authorizedPermissions, int nowStatus) {
    if (mPerListener == null) {
      return;
    }
    String appId = GameHandle.getInstance().getAppID();
    if (nowStatus == 1) {//1为授权
      mPerListener.updatePermission(appId, authorizedPermissions, null);
    } else {
      mPerListener.updatePermission(appId, null, authorizedPermissions);
    }
  }

  // utils
  private <T> T[] concat(T[] first, T[] second) {
    // Copies first into a larger array, then appends second; for example, [a] and [b, c] give [a,
    // b, c]. Both arrays must be non-null, since their lengths are read.
    T[] result = Arrays.copyOf(first, first.length + second.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
  }


  /**
   * 将权限site列表进行json数组格式化
   */
  private String convertPermissionJsonArrayToString(String[] permissionsItemList) {
    // A null or empty list yields "[]". Names outside the six script names are dropped, so
    // ["camera", "foo"] becomes ["camera"].
    JSONArray jsonArray = new JSONArray();
    if (permissionsItemList != null && permissionsItemList.length > 0) {
      for (String permissionItem : permissionsItemList) {
        switch (permissionItem) {
          case "location":
          case "writePhotosAlbum":
          case "record":
          case "camera":
          case "userInfo":
          case "readPhoneState":
            jsonArray.put(permissionItem);
            break;
        }
      }
    }
    return jsonArray.toString();
  }

  /**
   * 枚举类型权限转换成 js 权限名
   */
  private String getJsPermission(InstantGameHandle.Permission permission) {
    // Inverse of _getEnumPermissionFromJs. The script name it returns is the key for the stored
    // status and the name sent in the JSON callback.
    String jsPermission = null;
    switch (permission) {
      case LOCATION:
        jsPermission = "location";
        break;
      case WRITE_PHOTOS_ALBUM:
        jsPermission = "writePhotosAlbum";
        break;
      case USER_INFO:
        jsPermission = "userInfo";
        break;
      case CAMERA:
        jsPermission = "camera";
        break;
      case RECORD:
        jsPermission = "record";
        break;
      case READ_PHONE_STATE:
        jsPermission = "readPhoneState";
        break;
    }
    return jsPermission;
  }

  /**
   * 权限提示文案根据权限命名返回对应文案
   */
  private String getPermissionHint(@NonNull String[] permissionsItemList) {
    // Joins one label per name with commas and wraps the result in a sentence template. An unknown
    // name adds no label but still gets a separator. For example, ["location", "camera"] gives
    // "当前需要定位,照相权限".
    StringBuilder sb = new StringBuilder();
    if (permissionsItemList.length > 0) {
      int permissionCount = permissionsItemList.length;
      for (int i = 0; i < permissionCount; i++) {
        if (i > 0 && i <= permissionCount - 1) {
          sb.append(",");
        }
        String permission = permissionsItemList[i];
        switch (permission) {
          case "location":
            sb.append("定位");
            break;
          case "writePhotosAlbum":
            sb.append("读写");
            break;
          case "record":
            sb.append("语音");
            break;
          case "camera":
            sb.append("照相");
            break;
          case "userInfo":
            sb.append("用户信息");
            break;
          case "readPhoneState":
            sb.append("设备信息");
            break;
        }
      }
    }
    return String.format("当前需要%s权限", sb.toString());
  }


  /******** public api ********/
  public void authorizePermission(GameHandleInternal.CorePermissionListener listener,
                                  @NonNull String jsParams) {
    // The listener is kept for the whole request and cleared by _finishAuth.
    this.mPerListener = listener;
    try {
      // Only the first array element is used. A malformed string or an empty array throws
      // JSONException, which ends the request with the invalid-permission error.
      JSONArray jsonArray = new JSONArray(jsParams);
      String perString = jsonArray.getString(0);
      _authorizePermission(perString);
    } catch (JSONException e) {
      e.printStackTrace();
      _finishAuth(_ERR_INVALID_PERMISSION, null, null);
    }
  }

  @Override
  public void handleGamePermission(@NonNull Permission permission, boolean isAgree) {
    // Called by the built-in consent dialog or by a registered style listener. Agreeing stores
    // status 1 and runs _authorizePermission again, which on reading 1 goes on to the runtime
    // check. Refusing stores 2 and reports the name as denied. _updateAuth comes first in both
    // branches because _finishAuth clears the listener it needs.
    String jsPermission = getJsPermission(permission);
    if (isAgree) {
      _updateAuth(new String[]{jsPermission}, 1); // 访问过则置为1
      _authorizePermission(jsPermission);
    } else {
      _updateAuth(new String[]{jsPermission}, 2);// 访问过则置为2
      _finishAuth(null, null, new String[]{jsPermission});
    }
  }


  @Override
  public void handleSystemPermission(@NonNull Permission permission, boolean isContinue) {
    // Called from the settings-tip dialog or a registered listener. Continuing records the script
    // name for the check on return and opens this app's details screen with code 8402; declining
    // reports the name as denied.
    String jsPermission = getJsPermission(permission);
    if (isContinue) {
      mSystemPermission = new String[]{jsPermission};
      ElrarixHelper.getActivity().startActivityForResult(
        new Intent(
          Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
          .setData(Uri.fromParts("package",
                                 ElrarixHelper.getActivity().getPackageName(),
                                 null)),
        8402);
    } else {
      _finishAuth(null, null, new String[]{jsPermission});
    }
  }

  public void onActResult(int requestCode, int resultCode, Intent data) {
    // The host activity must forward onActivityResult here, or a return from the settings screen
    // is never resolved.
    _onActivityResult(requestCode, resultCode, data);
  }

  public void onRequestAuthResult(int requestCode,
                                  @NonNull String[] permissions,
                                  @NonNull int[] grantResults) {
    // The host activity must forward onRequestPermissionsResult here, or a system permission
    // request never reaches JNI.
    _onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void setGameOpenSysPermTipDialogListener(InstantGameHandle.GameOpenSysPermTipDialogListener authDialogHandle) {
    // Passing null brings back the built-in settings-tip dialog.
    mDeniedListener = authDialogHandle;
  }

  public void setGameQueryPermissionDialogListener(InstantGameHandle.GameQueryPermissionDialogListener authDialogStyleListener) {
    // Passing null brings back the built-in consent dialog.
    mAuthDlgStyleListener = authDialogStyleListener;
  }
}
