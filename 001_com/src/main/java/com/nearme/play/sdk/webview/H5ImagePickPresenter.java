package com.nearme.play.sdk.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.nearme.common.util.AppUtil;
import com.nearme.network.util.LogUtility;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class H5ImagePickPresenter {

    public static String TAG = H5ImagePickPresenter.class.getSimpleName();

    /**
     * Request codes 1 and 2 are matched in onActivityResult to decide how the result Uri is read;
     * the album code 3 and permission code 4 must stay distinct from them.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1; // 用来开启拍照
    public final static int INPUT_VIDEO_CODE = 2;       // 用来开启摄像功能

    /**
     * Path of the latest temp photo file; at SDK M and below it is rewritten with a "file:" prefix
     * so onActivityResult can pass it straight to Uri.parse.
     */
    private String mCameraPhotoPath;

    /**
     * FileProvider content Uri for the latest photo above SDK M; it becomes the result when the
     * camera returns no data.
     */
    private Uri photoURI;

    /**
     * Pending callback from the single-Uri openFileChooser path; mFilePathCallback below comes
     * from onShowFileChooser and is answered first when both are set.
     */
    private ValueCallback<Uri> nFilePathCallback;


    private ValueCallback<Uri[]> mFilePathCallback;
    private H5ImagePickDialog mH5ImagePickDialog;

    private AlertDialog mCustomPermissionDialog;
    
    private Activity mActivity;

    /**
     * The full consent key is the prefix plus "_" plus the local permission id, e.g.
     * "xgame_h5_media_permission_key_1" for image read.
     */
    private String SP_XGAME_H5_MEDIA_PERMISSION_FILE_NAME = "xgame_h5_media_permission_config";
    private String SP_XGAME_H5_MEDIA_PERMISSION_KEY_PREFIX = "xgame_h5_media_permission_key";
    
    public H5ImagePickPresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * 创建存放拍照文件
     *
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // Creates JPEG_<yyyyMMdd_HHmmss>_<generated suffix>.jpg in the app's external Pictures
        // directory and stores its path in mCameraPhotoPath as a side effect; throws IOException
        // if the file cannot be created.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCameraPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * 权限检测，本地权限 <-> 系统权限映射
     * @param permission 本地权限
     */
    private void doCheckPermission(int permission) {
        // Checks the mapped system permission. If it is granted, the stored in-app consent decides
        // whether to act at once or show the custom dialog; if not, the system prompt is requested
        // with code 4 and the flow resumes in onRequestPermissionsResult.
        int ret = ContextCompat.checkSelfPermission(this.mActivity, localPermisToSystemPermis(permission));

        QGLog.d(TAG, " check sys permission " + localPermisToSystemPermis(permission) + " , ret = " + ret);

        if (ret == PackageManager.PERMISSION_GRANTED) {

            // The preference read runs on a worker thread, and the decision is posted back to the
            // main thread, because showing dialogs and starting activities must happen there.
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean value = SPUtil.getBoolean(AppUtil.getAppContext(), SP_XGAME_H5_MEDIA_PERMISSION_FILE_NAME,
                                SP_XGAME_H5_MEDIA_PERMISSION_KEY_PREFIX + "_" + permission, false);

                        QGLog.d(TAG, " check permission key =" + (SP_XGAME_H5_MEDIA_PERMISSION_KEY_PREFIX + "_" + permission) + " value = " + value);

                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (value) {
                                    handleActions(permission);
                                } else {
                                    showCustomPermissionDialog(permission);
                                }
                            }
                        });

                    } catch (Exception e) {
                        QGLog.e(TAG, " check permission key e " + e.toString());
                    }
                }
            });
        } else {
            String[] permissions = new String[] { localPermisToSystemPermis(permission) };
            // Code 4 is the only request code onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this.mActivity, permissions, 4);
            QGLog.d(TAG, " to request sys permission " + localPermisToSystemPermis(permission));
        }
    }

    /**
     * get permission hint
     * @param permission 本地权限
     * @return 权限提示文案
     */
    private String getPermissionHint(int permission) {
        // Inserts the permission label into the hint format resource; an unknown permission id
        // inserts an empty string.
        StringBuilder sb = new StringBuilder("");
        switch (permission) {
            case H5_MEDIA_PERMISSION_CAMERA:
                sb.append(mActivity.getString(R.string.xgame_h5_media_permission_request_permission_camera));
                break;
            case H5_MEDIA_PERMISSION_FILE_READ:
                sb.append(mActivity.getString(R.string.xgame_h5_media_permission_request_permission_external_storage));
                break;
            default:
                ;
        }
        String hint = mActivity.getResources().getString(R.string.xgame_h5_media_permission_request_hint);

        return String.format(hint, sb.toString());
    }

    /**
     * h5图片拾取回调cancel
     */
    private void h5ImagePickCallbackCancel() {
        // Delivers null to whichever callback is pending and clears it, which tells the WebView
        // the pick was cancelled and leaves it free to start a new chooser request.
        if(nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(null);
            nFilePathCallback = null;
        }

        if(mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * Local permission ids: 0 for camera and 1 for image read. They also form the consent key
     * suffix and are mapped to and from system permissions.
     */
    private final int H5_MEDIA_PERMISSION_CAMERA = 0;
    private final int H5_MEDIA_PERMISSION_FILE_READ = 1;

    /**
     * 权限申请之后，开始操作
     * @param opeType 本地权限
     */
    private void handleActions(int opeType) {
        // Unknown ids, including the -1 from sysPermisTolocalPermis, do nothing.
        switch (opeType) {
            case H5_MEDIA_PERMISSION_CAMERA:
                handleOpenCamera();
                break;
            case H5_MEDIA_PERMISSION_FILE_READ:
                handleOpenAblum();
                break;
            default:
                ;
        }
    }

    /**
     * 权限申请完成，试图打开相册
     */
    private static final int REQUEST_CODE_ALBUM = 3;
    /**
     * Opens a system chooser for openable images; the picked Uri comes back in onActivityResult
     * under REQUEST_CODE_ALBUM.
     */
    private void handleOpenAblum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_ALBUM);
        QGLog.d(TAG, "handle open ablum ");
    }

    /**
     * 权限申请完成，开始打开摄像机
     */
    private void handleOpenCamera() {
        // Builds a camera intent with an output file. Above SDK M the file is shared as a
        // FileProvider content Uri with a read grant; at M and below it is shared as a file Uri.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);

        // If no camera app resolves, no output file is attached to the intent.
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
            } catch (IOException ex) {
                //Error occurred while creating the File
                QGLog.e(TAG, "Unable to create Image File", ex);
            }

            // Above M, a file Uri handed to another app is rejected by the platform, so a content
            // Uri is used instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (photoFile != null) {
                    photoURI = FileProvider.getUriForFile(mActivity,
                            H5MediaProvider.getFileProviderName(mActivity),
                            photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    QGLog.d(TAG, " open camera photo uri = " + photoURI);
                }
            } else {
                if (photoFile != null) {
                    // The path is rewritten as a "file:" Uri string so onActivityResult can parse
                    // it directly.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    QGLog.d("nimei", "mCameraPhotoPath：" + mCameraPhotoPath);
                } else {
                    takePictureIntent = null;
                }
            }
        }
        mActivity.startActivityForResult(takePictureIntent, INPUT_FILE_REQUEST_CODE);
        QGLog.d(TAG, "handle open camera ");
    }

    /**
     * 本地映射系统权限
     * @param permission 本地权限
     * @return 系统权限
     */
    private String localPermisToSystemPermis(int permission) {
        // Any unknown id maps to an empty string.
        switch (permission) {
            case H5_MEDIA_PERMISSION_CAMERA:
                return  Manifest.permission.CAMERA;
            case H5_MEDIA_PERMISSION_FILE_READ:
                return  getImageSysPermis();
            default:
                return "";
        }
    }

    /**
     * 本地权限配置持久化
     * @param permission 本地权限
     * @param value 是否同意
     */
    private void saveLocalPermissionConfig(int permission, boolean value) {
        // Write failures are only logged, so the consent is simply asked for again next time.
        try {
            SPUtil.putBoolean(AppUtil.getAppContext(), SP_XGAME_H5_MEDIA_PERMISSION_FILE_NAME,
                    SP_XGAME_H5_MEDIA_PERMISSION_KEY_PREFIX + "_" + permission, value);
            QGLog.d(TAG, " save permission key =" + (SP_XGAME_H5_MEDIA_PERMISSION_KEY_PREFIX + "_" + permission));
        } catch (Exception e) {
            QGLog.e(TAG, " save permission e =" + e.toString());
        }
    }

    /**
     * 展示申请权限对话框，申请权限
     * @param permission 权限
     */
    private void showCustomPermissionDialog(final int permission) {

        // Returns early while a consent dialog is already showing, so repeated requests do not
        // stack dialogs.
        if (mCustomPermissionDialog != null && mCustomPermissionDialog.isShowing()) {
            QGLog.e(TAG, " h5 image pick permission dialog is showing ");
            return;
        }

        // The positive button saves consent before acting, so later requests skip this dialog; the
        // negative button cancels the pending WebView callback; the dialog is built
        // non-cancelable.
        mCustomPermissionDialog = new QGDialogBuilder(mActivity)
                .setTitle(R.string.xgame_h5_media_permission_request_title)
                .setMessage(mActivity.getString(R.string.xgame_h5_media_permission_request_permission_external_storage))
                .setPositiveButton(mActivity.getString(R.string.xgame_h5_media_permission_request_positive_word),
                        (dialog, which) -> {
                            saveLocalPermissionConfig(permission, true);
                            handleActions(permission);
                        })
                .setNegativeButton(mActivity.getString(R.string.xgame_h5_media_permission_request_negative_word),
                        (dialog, which) -> h5ImagePickCallbackCancel())
                .setCancelable(false)
                .show();
    }

    /**
     * 系统权限映射为本地权限
     * @param sysPermis 系统权限
     * @return 本地权限
     */
    private int sysPermisTolocalPermis(String sysPermis) {
        // Inverse of localPermisToSystemPermis; any other string gives -1.
        if (Manifest.permission.CAMERA.equals(sysPermis)) {
            return H5_MEDIA_PERMISSION_CAMERA;
        } else if (getImageSysPermis().equals(sysPermis)) {
            return H5_MEDIA_PERMISSION_FILE_READ;
        } else {
            return -1;
        }
    }

    /**
     * h5调用选择图片
     */
    public void h5CallToPickImage() {
        // 检查权限
        doCheckPermission(H5_MEDIA_PERMISSION_FILE_READ);
    }

    /**
     * activity onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns the activity result into a Uri array. For a camera request it uses the returned
        // data Uri if there is one, otherwise the stored photo location; for video and album
        // requests it uses the data Uri. A result that is not OK leaves the array null, which
        // reaches the callback as a cancel.
        QGLog.d(TAG, " on activity result, resultCode：" + (resultCode == Activity.RESULT_OK ? " result ok " : " result not ok") + " , " + resultCode);

        Uri[] result = null;
        if(resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            // With no data, the photo went to the output file set earlier, so its stored Uri is
            // used above M and the parsed "file:" path at M and below.
            if (data == null || data.getData() == null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    result = new Uri[] { photoURI };
                    LogUtility.debug(TAG, "select photo uri = " + photoURI);
                } else {
                    if (mCameraPhotoPath != null) {
                        Uri cameraUri = Uri.parse(mCameraPhotoPath);
                        result = new Uri[] { Uri.parse(mCameraPhotoPath) };
                        LogUtility.debug(TAG, "select camera photo uri = " + cameraUri);
                    }
                }
            } else {
                Uri dataUri = data.getData();
                if (dataUri != null) {
                    result = new Uri[] { dataUri };
                    LogUtility.debug(TAG, "select file uri = " + dataUri);
                }
            }

        } else if(resultCode == Activity.RESULT_OK && requestCode == INPUT_VIDEO_CODE) {
            Uri dataUri = data.getData();
            result = new Uri[] { dataUri };
            LogUtility.debug(TAG, "select video uri = " + dataUri);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ALBUM) {

            Uri uri = null;
            if (data != null) {
                uri = data.getData();
                LogUtility.debug(TAG, "select pic from album uri = " + uri);
            }
            // With null data, this array holds one null element rather than being null itself.
            result = new Uri[] { uri };
        }


        // The array callback takes priority; the single-Uri callback gets the first element, or
        // null.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(result);
            mFilePathCallback = null;
        } else if (nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(result != null ? result[0] : null);
            nFilePathCallback = null;
        } else {
            QGLog.e(TAG, "on activity result call back is null ");
        }
    }

    /**
     * activity onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 4 is handled; empty permission or result arrays return without answering any
        // callback.
        if (requestCode == 4) {
            if (permissions == null || permissions.length == 0 || grantResults.length == 0) {
                return;
            }

            QGLog.d(TAG, " user choose " + grantResults[0] + " , for permission " + permissions[0]);

            // On grant, the action runs and consent is also saved, so the custom dialog is skipped
            // next time; a denial cancels the pending callback.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleActions(sysPermisTolocalPermis(permissions[0]));
                saveLocalPermissionConfig(sysPermisTolocalPermis(permissions[0]), true);
            } else {
                h5ImagePickCallbackCancel();
            }
        }
    }

    /**
     * Always returns true, meaning this presenter owns the request and will answer the callback;
     * any earlier callback still pending is first given null.
     */
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;

        // Only the first accept type is examined to choose camera, video capture or the
        // permission-gated image chooser.
        String[] acceptType = fileChooserParams.getAcceptTypes();
        QGLog.d(TAG, "onShowFileChooser----> acceptType：" + acceptType[0]);
        if (acceptType[0].equals("image/*")) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);

            if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (Exception ex) {
                    //Error occurred while creating the File
                    QGLog.e(TAG, "Unable to create Image File", ex.toString());
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (photoFile != null) {
                        photoURI = FileProvider.getUriForFile(mActivity,
                                H5MediaProvider.getFileProviderName(mActivity),
                                photoFile);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    }
                } else {
                    if (photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        QGLog.d(TAG, "mCameraPhotoPath：" + mCameraPhotoPath);
                    } else {
                        takePictureIntent = null;
                    }
                }
            }
            // A null intent here means the photo file could not be created at SDK M or below, so
            // the request is cancelled.
            if (takePictureIntent == null) {
                h5ImagePickCallbackCancel();
                return true;
            }
            try {
                mActivity.startActivityForResult(takePictureIntent, INPUT_FILE_REQUEST_CODE);
            } catch (Exception e) {
                QGLog.e(TAG, "Unable to open camera", e.toString());
                h5ImagePickCallbackCancel();
            }
        } else if (acceptType[0].equals("video/*")) {
            try {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 1 requests high-quality video; the facing extra is passed through to the
                // capture app unchanged.
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                mActivity.startActivityForResult(takeVideoIntent, INPUT_VIDEO_CODE);
            } catch (Exception e) {
                QGLog.e(TAG, "Unable to create video File", e.toString());
            }
        } else {
            h5CallToPickImage();
        }

        return true;
    }

    /**
     * Single-Uri entry point with the same accept-type routing as onShowFileChooser, except that
     * the camera output is always a file Uri and the stored path always gets the "file:" prefix,
     * whatever the SDK level.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        QGLog.d(TAG, "openFileChooser----> acceptType：" + acceptType);
        if(this.nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(null);
        }
        this.nFilePathCallback = uploadMsg;
        Intent takePictureIntent = null;
        Intent takeVideoIntent = null;
        if ("image/*".equals(acceptType)) {

            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    //Error occurred while creating the File
                    QGLog.e(TAG, "Unable to create Image File", ex);
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    QGLog.d(TAG, "mCameraPhotoPath：" + mCameraPhotoPath);
                } else {
                    takePictureIntent = null;
                }
            }
            if (takePictureIntent == null) {
                h5ImagePickCallbackCancel();
                return;
            }
            try {
                mActivity.startActivityForResult(takePictureIntent, H5ImagePickPresenter.INPUT_FILE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                h5ImagePickCallbackCancel();
            }

        } else if ("video/*".equals(acceptType)) {
            try {
                takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                mActivity.startActivityForResult(takeVideoIntent, H5ImagePickPresenter.INPUT_VIDEO_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            h5CallToPickImage();
        }
    }

    /**
     * SDK 33 (TIRAMISU) and later use READ_MEDIA_IMAGES, and older releases use
     * READ_EXTERNAL_STORAGE; sysPermisTolocalPermis relies on this same choice to map the grant
     * back.
     */
    @NonNull
    private String getImageSysPermis() {
        String imageSysPermis;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            imageSysPermis = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            imageSysPermis = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return imageSysPermis;
    }
}
