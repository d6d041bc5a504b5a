/*
 * Handles the game SDK's "base." commands: each one is routed to a handler that parses its JSON
 * params and answers through the caller's GameSdkHandle with a code and a message or JSON payload.
 * A code of 0 means success and negative codes mean failure. Choosing images spans several calls:
 * chooseImage starts a camera or picker activity and keeps the handle in mChooseImageHandle.
 * onActivityResult then gathers file paths, and onChooseComplete compresses them to JPEG on a
 * background thread before it answers. Saving copies a game file into the device's photo storage,
 * through a DCIM copy before Android Q and through MediaStore from Q on.
 */
package com.nearme.play.frame.processor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;
import com.nearme.play.frame.PreviewImageActivity;
import com.nearme.play.frame.RuntimeHelper;
import com.nearme.play.game.GameInfo;
import com.nearme.play.utils.FileUtils;
import com.nearme.play.utils.SLogger;
import com.nearme.play.utils.ThreadUtils;
import com.nearme.play.utils.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformProcessor extends MethodProcessor {
    private static final String CMD_PREVIEW_IMAGE = "base.previewImage";
    private static final String CMD_CHOOSE_IMAGE = "base.chooseImage";
    private static final String CMD_SAVE_IMAGE_TO_PHOTOS_ALBUM = "base.saveImage";

    public static final String BASE_TOAST = "base.toast";
    public static final String BASE_PAY = "base.pay";
    public static final String BASE_LOGIN = "base.login";
    public static final String BASE_TEST_PAY_RESULT = "base.testPayResult";
    public static final String BASE_CP_ORDER_RESULT = "base.cpOrderResult";
    public static final String BASE_SET_LOADING_PROGRESS = "base.setLoadingProgress";
    public static final String BASE_LOADING_COMPLETE = "base.loadingComplete";
    public static final String BASE_TO_GAME_CENTER = "base.toGameCenter";
    public static final String BASE_Manifest = "base.manifest";


    /**
     * Cap on the number of images onPickImageResult keeps from a multi-item selection; each
     * chooseImage call resets it from its "count" param, which defaults to 9.
     */
    private int mMaxChooseImgCount = 9;
    /**
     * onActivityResult uses these two request codes to tell a camera result from a picker result.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10010;
    public static final int REQUEST_CODE_TAKE_PHOTO = 10011;
    /**
     * Bound in pixels on the longer edge, used by getSuitableSampleSize; it is a float so the
     * division keeps its fraction until ceil rounds it up.
     */
    public static final float OUT_W = 2048f;
    public static final float OUT_H = 2048f;

    /**
     * Cache-dir file the camera writes into; startChoosePhoto creates a new one for each camera
     * request and onTakePhotoResult reads it.
     */
    private File mTakePhotoTmpFile;
    /**
     * Caller waiting for a chooser result; it is cleared before or as it is answered, so each
     * request gets one answer, and while it is null onActivityResult ignores results.
     */
    private InstantGameHandleV2.GameSdkHandle mChooseImageHandle;

    public PlatformProcessor(Context context, CardCommunicator cardCommunicator) {
        super(context, cardCommunicator);
    }

    @Override
    public boolean match(String cmd) {
        // Claims every non-empty command with the "base." prefix, including ones onCallFunction's
        // switch has no case for.
        return !TextUtils.isEmpty(cmd) && cmd.startsWith("base.");
    }

    /**
     * Decodes twice: first only the bounds, to pick a sample size, then the downsampled bitmap,
     * which is written to dstFile as JPEG. A failed decode leaves the bitmap null, so compress
     * throws and the catch returns false, as it does for any other Throwable.
     */
    private boolean compressImage(String originPath, Uri originUri, File dstFile) {
        // A content Uri is read through a ContentResolver descriptor on SDK P and later; otherwise
        // originPath is decoded directly. Camera photos pass a null Uri, so they always take the
        // path branch.
        boolean isApi29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && originUri != null;

        FileOutputStream fos = null;
        ParcelFileDescriptor pfd = null;
        try {
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = true;
            if (isApi29) {
                pfd = mContext.getContentResolver().openFileDescriptor(originUri, "r");
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options1);
            } else {
                BitmapFactory.decodeFile(originPath, options1);
            }
            int sampleSize = getSuitableSampleSize(options1.outWidth, options1.outHeight);
            options1.inJustDecodeBounds = false;
            options1.inSampleSize = sampleSize;
            Bitmap bitmap;
            if (isApi29) {
                bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options1);
            } else {
                bitmap = BitmapFactory.decodeFile(originPath, options1);
            }
            fos = new FileOutputStream(dstFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    (sampleSize > 1) || (new File(originPath).length() > 1024 * 1024 * 5) ? 60 : 100, fos);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and failure alike; pfd stays null on the path branch.
            FileUtils.closeQuietly(pfd);
            FileUtils.closeQuietly(fos);
        }
    }

    /**
     * Integer ratio of the longer edge to 2048, rounded up and at least 1. For example, 5000x3000
     * gives ceil(5000/2048) = 3. A square image is handled through its width.
     */
    private int getSuitableSampleSize(int imgWidth, int imgHeight) {
        int sampleSize = 1;
        if (imgWidth >= imgHeight && imgWidth > OUT_W) {
            sampleSize = (int) Math.ceil(imgWidth / OUT_W);
        } else if (imgWidth < imgHeight && imgHeight > OUT_H) {
            sampleSize = (int) Math.ceil(imgHeight / OUT_H);
        }
        // Keeps the factor at least 1.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle gameSdkHandle, String cmd, String params) {
        // A command that passed match but has no case falls to default, and its handle is never
        // answered.
        switch (cmd) {
            case BASE_Manifest:
                getRpkManifestJson(gameSdkHandle);
                break;
            case BASE_TOAST:
                toast(params, gameSdkHandle);
                break;
            case CMD_CHOOSE_IMAGE:
                chooseImage(params, gameSdkHandle);
                break;
            case CMD_SAVE_IMAGE_TO_PHOTOS_ALBUM:
                saveImage(params, gameSdkHandle);
                break;
            case CMD_PREVIEW_IMAGE:
                previewImage(params, gameSdkHandle);
                break;
            case BASE_LOADING_COMPLETE:
                loadingComplete(params, gameSdkHandle);
                break;
            case BASE_SET_LOADING_PROGRESS:
                setLoadingProgress(params, gameSdkHandle);
                break;
            case BASE_LOGIN:
                // Replies at once with code 0 and a constant JSON string built into the code;
                // nothing is looked up.
                gameSdkHandle.onResult(0, "{\"actualAvatar\":\"https:\\/\\/uc-avatar-cn.heytapimage.com\\/titans-usercenter-avatar-bucket-cn\\/default-new.png?v=0\",\"actualNickName\":\"DemoPlayer\",\"age\":\"-1\",\"avatar\":\"https:\\/\\/uc-avatar-cn.heytapimage.com\\/titans-usercenter-avatar-bucket-cn\\/default-new.png?v=0\",\"birthday\":\"-1\",\"confirmTransform\":\"true\",\"isTourist\":\"false\",\"nickName\":\"DemoPlayer\",\"phoneNum\":\"100****0000\",\"sex\":\"M\",\"token\":\"TOKEN_PLACEHOLDER\",\"uid\":\"1000000000\",\"time\":1681460418611}");
                break;
            case BASE_PAY:
            case BASE_TEST_PAY_RESULT:
            case BASE_CP_ORDER_RESULT:
            case BASE_TO_GAME_CENTER:
                // Each of these four commands gets the inherited not-supported answer.
                handleNotSupported(gameSdkHandle, cmd);
                break;
            default:
                break;
        }
    }

    /**
     * Answers only when game info and its raw data exist; otherwise it returns without calling
     * onResult. On success the result carries errCode 0, errMsg "ok" and the manifest text from
     * getRawJson.
     */
    private void getRpkManifestJson(InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        if (gameSdkHandle != null) {
            JSONObject json = new JSONObject();
            String rpkManifest = null;
            try {
                GameInfo gameInfo = mCardCommunicator.getRelateGameInfo();
                if (null != gameInfo && null != gameInfo.getRawData()) {
                    rpkManifest = gameInfo.getRawJson();
                    json.put("errCode", 0);
                    json.put("errMsg", "ok");
                    json.put("manifest", rpkManifest);
                    gameSdkHandle.onResult(0, json.toString());
                }
            } catch (JSONException e) {
                try {
                    json.put("errCode", -7);
                    // The message depends on whether the manifest text had been read before the
                    // exception.
                    json.put("errMsg", TextUtils.isEmpty(rpkManifest) ? "manifest json is empty" : "manifest json parse error");
                    // org.json removes a key when it is put with null, so the -7 result carries no
                    // "manifest" entry.
                    json.put("manifest", null);
                    gameSdkHandle.onResult(-7, json.toString());
                } catch (JSONException ex) {
                    //ignore
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChooseImageHandle == null) {
            return;
        }
        if ((requestCode == REQUEST_CODE_TAKE_PHOTO || requestCode == REQUEST_CODE_PICK_IMAGE)) {
            // A camera result is accepted with a null Intent because the photo goes to the
            // EXTRA_OUTPUT file; a picker result needs data for its Uris.
            if (resultCode == Activity.RESULT_OK && (data != null || requestCode == REQUEST_CODE_TAKE_PHOTO)) {
                if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                    onTakePhotoResult(data);
                } else {
                    onPickImageResult(data);
                }
            } else {
                // Cancel gives -2. Any other failure gives -3, including an OK picker result
                // without data.
                if (resultCode == Activity.RESULT_CANCELED) {
                    mChooseImageHandle.onResult(-2, "choose photo canceled");
                } else {
                    mChooseImageHandle.onResult(-3, "choose photo failed");
                }
                // The success paths clear the handle when they pass it to the background
                // compression.
                mChooseImageHandle = null;
            }
        }
    }

    /**
     * Takes the handle and clears the field on the calling thread before posting, so the work runs
     * with its own copy and the field is free for a new request. The result is a JSON array that
     * alternates game path and byte size, e.g. two images give four entries. The first failure
     * answers -1 and stops, and files already written are left in place.
     */
    private void onChooseComplete(ArrayList<Pair<String, Uri>> list) {
        final InstantGameHandleV2.GameSdkHandle handle = mChooseImageHandle;
        mChooseImageHandle = null;
        ThreadUtils.postOnBackgroundThread(() -> {
            // Nothing to answer when no chooser was pending.
            if (handle == null) {
                return;
            }
            String targetFolderPath = RuntimeHelper.convert2FullPath(mCardCommunicator.getRelateGameInfo(), "qgfile://tmp/image_");
            if (TextUtils.isEmpty(targetFolderPath)) {
                handle.onResult(-1, "choose image: unknown error");
                return;
            }
            ArrayList<String> resList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String imgPath = list.get(i).first;
                Uri imgUri = list.get(i).second;
                // The long and the int are added before the string is joined, so time 1000 with i
                // = 2 gives "1002.jpg".
                String targetFileName = System.currentTimeMillis() + i + ".jpg";
                String targetImagePath = "qgfile://tmp/image_" + targetFileName;
                File compressedFile = new File(targetFolderPath + targetFileName);
                if (compressImage(imgPath, imgUri, compressedFile)) {
                    // An empty output file counts as a compression failure.
                    if (compressedFile.length() > 0) {
                        resList.add(targetImagePath);
                        resList.add("" + compressedFile.length());
                    } else {
                        handle.onResult(-1, "choose image: compress error");
                        return;
                    }
                } else {
                    handle.onResult(-1, "choose image: compress error");
                    return;
                }
            }
            handle.onResult(0, new JSONArray(resList).toString());
        });
    }

    /**
     * A single selection arrives in getData and several arrive in ClipData. Each Uri is turned
     * into a file path through FileUtils, and Uris without a path are skipped. Only the ClipData
     * branch applies mMaxChooseImgCount.
     */
    private void onPickImageResult(Intent data) {
        ArrayList<Pair<String, Uri>> list = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData == null) {
            Uri uri = data.getData();
            String imagePath = FileUtils.getFileFromContentUri(mContext, uri);
            if (!TextUtils.isEmpty(imagePath)) {
                list.add(new Pair<>(imagePath, uri));
            }
        } else {
            for (int i = 0, n = clipData.getItemCount(); i < n; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null && item.getUri() != null) {
                    String imagePath = FileUtils.getFileFromContentUri(mContext, item.getUri());
                    if (!TextUtils.isEmpty(imagePath) && list.size() < mMaxChooseImgCount) {
                        list.add(new Pair<>(imagePath, item.getUri()));
                    }
                }
            }
        }

        // When no usable image remains, the answer is -1 and the request ends here.
        if (list.size() <= 0) {
            mChooseImageHandle.onResult(-1, "choose photo failed, size=0");
            mChooseImageHandle = null;
            return;
        }
        // Every path must start with the external storage root's absolute path, or the whole
        // selection is rejected. The check is skipped when that root is null.
        File externalRootDir = Environment.getExternalStorageDirectory();
        for (int i = 0; i < list.size(); ++i) {
            if (externalRootDir != null) {
                String path = list.get(i).first;
                if (!path.startsWith(externalRootDir.getAbsolutePath())) {
                    mChooseImageHandle.onResult(-1, "illegal photo path");
                    mChooseImageHandle = null;
                    return;
                }
            }
        }
        onChooseComplete(list);
    }

    private void onTakePhotoResult(Intent data) {
        // Ignores data and relies on the temp file from startChoosePhoto having content.
        if (mTakePhotoTmpFile == null || !mTakePhotoTmpFile.exists() || mTakePhotoTmpFile.length() <= 0) {
            mChooseImageHandle.onResult(-1, "take photo failed");
            mChooseImageHandle = null;
            return;
        }
        ArrayList<Pair<String, Uri>> list = new ArrayList<>();
        // The null Uri makes compressImage decode by path.
        list.add(new Pair<>(mTakePhotoTmpFile.getAbsolutePath(), null));
        onChooseComplete(list);
    }

    /**
     * Any "camera" entry in sourceType selects the camera; otherwise the picker opens, also when
     * sourceType is missing. The handle is stored only after startChoosePhoto returns, so when it
     * throws, the catch answers -1 and nothing stays pending. Malformed params also give -1.
     */
    private void chooseImage(String params, final InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A count of 0 or less drops every item of a multi-selection, which then fails with
            // "size=0".
            mMaxChooseImgCount = jsonObject.optInt("count", 9);
            JSONArray sizeType = jsonObject.optJSONArray("sizeType");
            JSONArray sourceType = jsonObject.optJSONArray("sourceType");
            boolean camera = false;
            for (int i = 0; sourceType != null && i < sourceType.length(); i++) {
                if ("camera".equals(sourceType.optString(i))) {
                    camera = true;
                } else if ("album".equals(sourceType.optString(i))) {
                    // album
                }
            }
            startChoosePhoto(camera);
            mChooseImageHandle = gameSdkHandle;
        } catch (Exception e) {
            e.printStackTrace();
            gameSdkHandle.onResult(-1, "choose image error.");
        }
    }

    /**
     * Opens only urls[current], with current defaulting to 0. A missing "urls", an index out of
     * range, or a false return from the preview activity all end in "preview image error".
     */
    private void previewImage(String params, final InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray urls = jsonObject.getJSONArray("urls");
            int current = jsonObject.optInt("current", 0);
            if (current >= 0 && current < urls.length()) {
                String path = urls.getString(current);
                path = RuntimeHelper.convert2FullPath(mCardCommunicator.getRelateGameInfo(), path);
                if (TextUtils.isEmpty(path)) {
                    gameSdkHandle.onResult(-1, "invalid image path.");
                    return;
                }
                if (PreviewImageActivity.startPreviewImageActivity(mContext, path)) {
                    gameSdkHandle.onResult(0, "ok");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameSdkHandle.onResult(-1, "preview image error");
    }

    /**
     * Resolves filePath to a local file and requires it to exist and decode as an image. Before Q
     * the file is copied into the public DCIM root under the same name and a media scan is
     * broadcast; from Q on, a MediaStore entry is inserted and the file is copied into its Uri.
     * Any exception ends in -1 "save image to album error".
     */
    private void saveImage(String params, InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String filePath = jsonObject.optString("filePath");
            String fromFile = RuntimeHelper.convert2FullPath(mCardCommunicator.getRelateGameInfo(), filePath);
            if (TextUtils.isEmpty(fromFile)) {
                gameSdkHandle.onResult(-1, "invalid filePath.");
                return;
            }
            File file = new File(fromFile);
            if (!file.exists() || file.length() < 0) {
                gameSdkHandle.onResult(-1, "image not exists.");
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fromFile, options);
            // A bounds-only decode leaves outWidth at -1 when the file is not a readable image.
            if (options.outWidth == -1) {
                gameSdkHandle.onResult(-1, "parse image error.");
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                String targetImagePath = rootDir.getAbsolutePath() + "/" + file.getName();
                File targetFile = new File(targetImagePath);
                if (rootDir.exists() || rootDir.mkdirs()) {
                    if (FileUtils.copyFile(file, targetFile)) {
                        gameSdkHandle.onResult(0, "ok");
                        // The success answer goes out before the media-scan broadcast is sent.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(targetFile);
                        mediaScanIntent.setData(contentUri);
                        mContext.sendBroadcast(mediaScanIntent);
                        return;
                    } else {
                        gameSdkHandle.onResult(-1, "save image failed.");
                        return;
                    }
                } else {
                    gameSdkHandle.onResult(-1, "mkdirs failed.");
                    return;
                }
            } else {
                String imageName = file.getName();
                // "a.png" gives "png"; a name with no dot makes lastIndexOf return -1, so the
                // whole name is used.
                String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);
                Log.d("MethodProcessor", "fromFile = " + filePath + ", image name= " + imageName + ", image type = " + imageType);
                Uri insertUri = FileUtils.insertImageFileByMediaStore(mContext, imageName, imageType);
                if (!FileUtils.copyFile(mContext, file.getPath(), insertUri)) {
                    gameSdkHandle.onResult(-1, "save image failed...");
                    return;
                }
                gameSdkHandle.onResult(0, "0k");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameSdkHandle.onResult(-1, "save image to album error");
    }

    /**
     * The camera branch exposes a cache-dir temp file through FileProvider with the authority
     * package name plus ".file"; getUriForFile throws if no provider covers it, and chooseImage
     * answers that with -1. Casting mContext to Activity throws when it is not one, with the same
     * result.
     */
    private void startChoosePhoto(boolean camera) throws Exception {
        if (mContext == null) {
            SLogger.e("MethodProcessor", "startChoosePhoto context is null");
            if (null != mChooseImageHandle) {
                mChooseImageHandle.onResult(-1, "context error");
                mChooseImageHandle = null;
            }
            return;
        }
        if (camera) {
            mTakePhotoTmpFile = File.createTempFile("photo", ".jpg", mContext.getCacheDir());
            Uri photoUri = FileProvider.getUriForFile(mContext
                    , mContext.getPackageName() + ".file"
                    , mTakePhotoTmpFile);
            // 创建Intent，用于打开相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The write grant applies to Uris in the ClipData, so the photo Uri is put there as
            // well as in EXTRA_OUTPUT.
            intent.setClipData(ClipData.newUri(mContext.getContentResolver(), "takePhoto", photoUri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 提供临时的权限访问
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.setType("image/*");
            // Opens a chooser over a multi-select, local-only request for any image type.
            intent = Intent.createChooser(intent, null);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    /**
     * Needs a "message" key: it shows that text and answers 0. A missing key or bad JSON answers
     * -1 "failed.".
     */
    private void toast(String message, InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("message")) {
                ToastUtil.showToast(json.getString("message"));
                gameSdkHandle.onResult(0, "ok");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gameSdkHandle.onResult(-1, "failed.");
    }

    /**
     * The progress is only logged, and a missing key counts as 0. A value that is not an int
     * throws JSONException and answers -1 "json error".
     */
    private void setLoadingProgress(String extraParams, final InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        try {
            JSONObject jsonObject = new JSONObject(extraParams);
            int progress = 0;
            if (jsonObject.has("progress")) {
                progress = jsonObject.getInt("progress");
            }
            SLogger.d("MethodProcessor", "cp setProgress=" + progress);
            gameSdkHandle.onResult(0, "ok");
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gameSdkHandle.onResult(-1, "json error");
    }

    /**
     * Always answers 0, even when there is no communicator to notify.
     */
    private void loadingComplete(String extraParams, final InstantGameHandleV2.GameSdkHandle gameSdkHandle) {
        SLogger.d("MethodProcessor", "cp invoke loadingComplete:" + extraParams);
        if (null != mCardCommunicator) {
            mCardCommunicator.notifyGameSceneReady();
        } else {
            SLogger.w("MethodProcessor", "call loadingComplete fail,GameLoader is null");
        }
        gameSdkHandle.onResult(0, "ok");
    }
}
