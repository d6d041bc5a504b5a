/*
 * Connects the file-system JSON API of mini-programs and mini-games to FileSystemManager. Each
 * bound method reads its arguments from the params JSONObject and answers a missing or empty
 * required argument with code 202. The Sync variants call the manager on the calling thread and
 * return its code and message directly. Except for getFileInfo, the other methods post the call to
 * FileSystemTaskManager's IO queue, return code 0 at once, and later report the outcome through
 * invokeCallback under the "cb" name. Text sent with "__dataType" "base64" is decoded to bytes
 * before writing, and reads without an encoding come back Base64-encoded.
 */
package com.baidu.swan.apps.api.module.filemanager;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.filemanage.FileErrorMsg;
import com.baidu.swan.apps.filemanage.FileItem;
import com.baidu.swan.apps.filemanage.FileSystemManager;
import com.baidu.swan.apps.filemanage.FileSystemTaskManager;
import com.baidu.swan.apps.filemanage.Stats;
import com.baidu.swan.apps.filemanage.SwanGameFilePaths;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apt.common.api.annotations.BindApi;

import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理文件系统的统一接口
 */
public class FileSystemApi extends SwanBaseApi {
    /**
     * Log tag used by every SwanAppLog.e call for an argument error, and also returned by
     * getLogTag.
     */
    private static final String TAG = "FileSystemApi";

    /**
     * 小游戏标识
     */
    public static final String MINI_GAME_FLAG = "aigames";

    /**
     * IO 任务的标识
     */
    private static final String ACCESS_FLAG = "access:";
    /**
     * Each operation flag is appended to MINI_GAME_FLAG to build the tag given to postOnIO; for
     * example MINI_GAME_FLAG + READDIR_FLAG gives "aigamesreaddir:".
     */
    private static final String READDIR_FLAG = "readdir:";
    private static final String READFILE_FLAG = "readFile:";
    private static final String WRITEFILE_FLAG = "writeFile:";
    private static final String APPENDFILE_FLAG = "appendFile:";
    private static final String COPYFILE_FLAG = "copyFile:";
    private static final String UNLINK_FLAG = "unlink:";
    private static final String STAT_FLAG = "stat:";
    private static final String RENAME_FLAG = "rename:";
    private static final String MKDIR_FLAG = "mkdir:";
    private static final String RMDIR_FLAG = "rmdir:";
    private static final String REMOVESAVEDFILE_FLAG = "removeSavedFile:";
    private static final String GETSAVEDFILELIST_FLAG = "getSavedFileList:";
    private static final String SAVEFILE_FLAG = "saveFile:";

    /**
     * api
     */
    private static final String ACTION_ACCESS = "access";
    private static final String ACTION_ACCESSSYNC = "accessSync";
    private static final String ACTION_READDIR = "readdir";
    private static final String ACTION_READFILE = "readFile";
    private static final String ACTION_WRITEFILE = "writeFile";
    private static final String ACTION_APPENDFILE = "appendFile";
    private static final String ACTION_COPYFILE = "copyFile";
    private static final String ACTION_UNLINK = "unlink";
    private static final String ACTION_STAT = "stat";
    private static final String ACTION_READDIRSYNC = "readdirSync";
    private static final String ACTION_READFILESYNC = "readFileSync";
    private static final String ACTION_WRITEFILESYNC = "writeFileSync";
    private static final String ACTION_APPENDFILESYNC = "appendFileSync";
    private static final String ACTION_COPYFILESYNC = "copyFileSync";
    private static final String ACTION_UNLINKSYNC = "unlinkSync";
    private static final String ACTION_STATSYNC = "statSync";
    private static final String ACTION_RENAME = "rename";
    private static final String ACTION_RENAMESYNC = "renameSync";
    private static final String ACTION_RMDIR = "rmdir";
    private static final String ACTION_RMDIRSYNC = "rmdirSync";
    private static final String ACTION_MKDIR = "mkdir";
    private static final String ACTION_MKDIRSYNC = "mkdirSync";
    private static final String ACTION_SAVEFILE = "saveFile";
    private static final String ACTION_SAVEFILESYNC = "saveFileSync";
    private static final String ACTION_REMOVESAVEDFILE = "removeSavedFile";
    private static final String ACTION_GETFILEINFO = "getFileInfo";
    private static final String ACTION_GETSAVEDFILELIST = "getSavedFileList";
    private static final String ACTION_UNZIP = "unzip";

    /**
     * 权限列表
     */
    private static final String WHITELIST_ACCESS = "swanAPI/access";
    private static final String WHITELIST_ACCESSSYNC = "swanAPI/accessSync";
    private static final String WHITELIST_READDIR = "swanAPI/readdir";
    private static final String WHITELIST_READFILE = "swanAPI/readFile";
    private static final String WHITELIST_WRITEFILE = "swanAPI/writeFile";
    private static final String WHITELIST_APPENDFILE = "swanAPI/appendFile";
    private static final String WHITELIST_COPYFILE = "swanAPI/copyFile";
    private static final String WHITELIST_UNLINK = "swanAPI/unlink";
    private static final String WHITELIST_STAT = "swanAPI/stat";
    private static final String WHITELIST_READDIRSYNC = "swanAPI/readdirSync";
    private static final String WHITELIST_READFILESYNC = "swanAPI/readFileSync";
    private static final String WHITELIST_WRITEFILESYNC = "swanAPI/writeFileSync";
    private static final String WHITELIST_APPENDFILESYNC = "swanAPI/appendFileSync";
    private static final String WHITELIST_COPYFILESYNC = "swanAPI/copyFileSync";
    private static final String WHITELIST_UNLINKSYNC = "swanAPI/unlinkSync";
    private static final String WHITELIST_STATSYNC = "swanAPI/statSync";
    private static final String WHITELIST_RENAME = "swanAPI/rename";
    private static final String WHITELIST_RENAMESYNC = "swanAPI/renameSync";
    private static final String WHITELIST_RMDIR = "swanAPI/rmdir";
    private static final String WHITELIST_RMDIRSYNC = "swanAPI/rmdirSync";
    private static final String WHITELIST_MKDIR = "swanAPI/mkdir";
    private static final String WHITELIST_MKDIRSYNC = "swanAPI/mkdirSync";
    private static final String WHITELIST_SAVEFILE = "swanAPI/saveFile";
    private static final String WHITELIST_SAVEFILESYNC = "swanAPI/saveFileSync";
    private static final String WHITELIST_REMOVESAVEDFILE = "swanAPI/removeSavedFile";
    private static final String WHITELIST_GETFILEINFO = "swanAPI/getFileInfo";
    private static final String WHITELIST_GETSAVEDFILELIST = "swanAPI/getSavedFileList";
    private static final String WHITELIST_UNZIP = "swanAPI/unzip";

    /**
     * 接口参数的键
     */
    private static final String DATA_KEY = "data";
    /**
     * CALLBACK_FILE_LIST_KEY names the array in the getSavedFileList result even though it sits
     * with the request keys; PARAMS_KEY_PATH and PATH_KEY hold the same "path" text.
     */
    private static final String CALLBACK_FILE_LIST_KEY = "fileList";
    private static final String PARAMS_KEY_PATH = "path";
    private static final String FILEPATH_KEY = "filePath";
    private static final String ENCODING_KEY = "encoding";
    private static final String PATH_KEY = "path";
    private static final String DIRPATH_KEY = "dirPath";
    private static final String OLDPATH_KEY = "oldPath";
    private static final String NEWPATH_KEY = "newPath";
    private static final String RECURSIVE_KEY = "recursive";
    private static final String SRCPATH_KEY = "srcPath";
    private static final String DESTPATH_KEY = "destPath";
    /**
     * When the value under this request key equals DATATYPE_KEY_BASE64, the write and append
     * methods decode "data" from Base64 to bytes; any other value or a missing key leaves "data"
     * as text.
     */
    private static final String DATATYPE_KEY = "__dataType";
    /**
     * The same string marks Base64 output under CALLBACK_DATA_TYPE_KEY in readFile and
     * readFileSync.
     */
    private static final String DATATYPE_KEY_BASE64 = "base64";
    private static final String TEMPFILEPATH_KEY = "tempFilePath";
    private static final String TARGETPATH_KEY = "targetPath";
    private static final String ZIPFILEPATH_KEY = "zipFilePath";

    /**
     * 回调函数使用的键
     */
    private static final String CALLBACK_DATA_KEY = "data";
    /**
     * Keys of the result JSON given back to the caller. CALLBACK_DATA_KEY and
     * CALLBACK_FILE_PATH_KEY share their text with the request keys DATA_KEY and FILEPATH_KEY,
     * while the output type key is "dataType" and not the request's "__dataType".
     */
    private static final String CALLBACK_FILES_KEY = "files";
    private static final String CALLBACK_SAVED_FILE_PATH_KEY = "savedFilePath";
    private static final String CALLBACK_STATS_KEY = "stats";
    private static final String CALLBACK_CREATE_TIME_KEY = "createTime";
    private static final String CALLBACK_FILE_PATH_KEY = "filePath";
    private static final String CALLBACK_SIZE_KEY = "size";
    private static final String CALLBACK_DIGEST_KEY = "digest";
    private static final String CALLBACK_DATA_TYPE_KEY = "dataType";

    /**
     * Performs every file operation for the bound methods. It is built once in
     * initPathAndFileSystemManager with the path provider chosen there, so all calls on this
     * instance use that one provider.
     */
    private FileSystemManager mFileSystemManager;
    /**
     * Runs the asynchronous operations through postOnIO. It is obtained from
     * FileSystemTaskManager.getInstance() and not created here.
     */
    private FileSystemTaskManager mTaskManager;

    public FileSystemApi(@NonNull ISwanApiContext swanApiContext) {
        super(swanApiContext);
        // Both managers must exist before any bound method runs, because every API method
        // dereferences mFileSystemManager and the asynchronous ones also use mTaskManager.
        initPathAndFileSystemManager();
    }

    private void initPathAndFileSystemManager() {
        // The path provider comes from the running SwanApp when there is one; when there is none,
        // a SwanGameFilePaths is used instead. The choice is made only here, so an app that
        // becomes available after construction does not change the provider of this instance.
        SwanApp swanApp = SwanApp.getOrNull();

        ISwanFilePaths iSwanFilePaths;

        if (swanApp != null) {
            iSwanFilePaths = swanApp.getSwanFilePaths();

        } else {
            iSwanFilePaths = new SwanGameFilePaths();
        }
        // The manager combines the application context, the controller's base URL and the chosen
        // paths. The base URL is read once here, so a later change in SwanAppController is not
        // seen by this instance.
        mFileSystemManager = new FileSystemManager(
                AppRuntime.getAppContext(),
                SwanAppController.getInstance().getBaseUrl(),
                iSwanFilePaths
        );
        mTaskManager = FileSystemTaskManager.getInstance();
    }

    /**
     * 用户判断文件/目录是否存在
     *
     * @param params path:文件路径
     */
    @BindApi(module = "FileSystem", name = ACTION_ACCESS, whitelistName = WHITELIST_ACCESS)
    public SwanApiResult access(@NonNull final JSONObject params) {
        // optString returns an empty string for a missing key, so an absent or empty "cb" ends
        // here with code 202 before any work is queued. The other callback-based methods begin
        // with the same check.
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        // path is checked after the callback, so a request missing both reports the callback
        // error.
        final String path = params.optString(PARAMS_KEY_PATH);
        if (TextUtils.isEmpty(path)) {
            SwanAppLog.e(TAG, "path is null");
            return new SwanApiResult(202, "path is null");
        }

        // The existence check runs later on the IO queue, and the caller learns its real outcome
        // only when invokeCallback delivers the manager's errCode and errMsg. Here the path is
        // passed to postOnIO along with the tag.
        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // false marks the asynchronous call; accessSync passes true for the same check.
                FileErrorMsg errMsg = mFileSystemManager.access(path, false);
                invokeCallback(callback, new SwanApiResult(errMsg.errCode, errMsg.errMsg));
            }
        }, MINI_GAME_FLAG + ACCESS_FLAG, path);
        // Code 0 here only means the task was queued. Whether the path exists is reported later
        // through the callback.
        return new SwanApiResult(0);
    }

    /**
     * 用户判断文件/目录是否存在，同步
     */
    @BindApi(module = "FileSystem", name = ACTION_ACCESSSYNC, whitelistName = WHITELIST_ACCESSSYNC)
    public SwanApiResult accessSync(@NonNull final JSONObject params) {
        // No callback is needed here. The check runs on the calling thread and the manager's code
        // and message become the return value, so a missing path gives 202 and any other input
        // gives whatever errCode the manager reports.
        final String path = params.optString(PARAMS_KEY_PATH);
        if (TextUtils.isEmpty(path)) {
            SwanAppLog.e(TAG, "path is null");
            return new SwanApiResult(202, "path is null");
        }
        FileErrorMsg errMsg = mFileSystemManager.access(path, true);
        return new SwanApiResult(errMsg.errCode, errMsg.errMsg);
    }

    /**
     * 在文件结尾追加内容
     */
    @BindApi(module = "FileSystem", name = ACTION_APPENDFILE, whitelistName = WHITELIST_APPENDFILE)
    public SwanApiResult appendFile(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }
        // An empty "data" is refused with 202, so appending zero bytes or an empty string is not
        // possible through this API.
        final String data = params.optString(DATA_KEY);
        if (TextUtils.isEmpty(data)) {
            SwanAppLog.e(TAG, "data is null");
            return new SwanApiResult(202, "data is null");
        }

        final byte[] byteBuffer;
        // Only the exact value "base64" in "__dataType" starts decoding.
        // ByteBuffer.wrap(bytes).array() hands back the same decoded array. A string that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException here, on the calling
        // thread, before anything is queued.
        if (TextUtils.equals(params.optString(DATATYPE_KEY), DATATYPE_KEY_BASE64)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            ByteBuffer byteBuf = ByteBuffer.wrap(bytes);
            byteBuffer = byteBuf.array();

        } else {
            // null tells the task below to pass the original text to the manager instead of bytes.
            byteBuffer = null;
        }

        // An absent encoding reaches the manager as an empty string.
        final String encoding = params.optString(ENCODING_KEY);

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // The ternary picks the byte[] when decoding took place and the String otherwise,
                // so appendFile gets either type as its content; false marks the asynchronous
                // call. For example, "data":"AAE=" with "__dataType":"base64" passes the two bytes
                // 0 and 1, while the same data without "__dataType" passes the four characters
                // unchanged.
                FileErrorMsg msg = mFileSystemManager.appendFile(filePath,
                        byteBuffer != null ? byteBuffer : data, encoding, false);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + APPENDFILE_FLAG, filePath);
        return new SwanApiResult(0);
    }

    /**
     * 在文件结尾追加内容,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_APPENDFILESYNC, whitelistName = WHITELIST_APPENDFILESYNC)
    public SwanApiResult appendFileSync(@NonNull final JSONObject params) {
        // Uses the same checks and decoding as appendFile but needs no "cb". The append runs on
        // the calling thread with true as the last flag, and its outcome is returned directly.
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }
        final String data = params.optString(DATA_KEY);
        if (TextUtils.isEmpty(data)) {
            SwanAppLog.e(TAG, "data is null");
            return new SwanApiResult(202, "data is null");
        }

        final byte[] byteBuffer;
        if (TextUtils.equals(params.optString(DATATYPE_KEY), DATATYPE_KEY_BASE64)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            ByteBuffer byteBuf = ByteBuffer.wrap(bytes);
            byteBuffer = byteBuf.array();

        } else {
            byteBuffer = null;
        }
        final String encoding = params.optString(ENCODING_KEY);
        FileErrorMsg errMsg = mFileSystemManager.appendFile(filePath,
                byteBuffer != null ? byteBuffer : data,
                encoding, true);
        return new SwanApiResult(errMsg.errCode, errMsg.errMsg);
    }

    /**
     * 复制文件
     */
    @BindApi(module = "FileSystem", name = ACTION_COPYFILE, whitelistName = WHITELIST_COPYFILE)
    public SwanApiResult copyFile(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String srcPath = params.optString(SRCPATH_KEY);
        if (TextUtils.isEmpty(srcPath)) {
            SwanAppLog.e(TAG, "srcPath is null");
            return new SwanApiResult(202, "srcPath is null");
        }
        final String destPath = params.optString(DESTPATH_KEY);
        if (TextUtils.isEmpty(destPath)) {
            SwanAppLog.e(TAG, "destPath is null");
            return new SwanApiResult(202, "destPath is null");
        }

        // Both paths are passed with the tag to postOnIO. Most other operations here pass only the
        // tag.
        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                FileErrorMsg msg = mFileSystemManager.copyFile(srcPath, destPath, false);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + COPYFILE_FLAG, srcPath, destPath);
        return new SwanApiResult(0);
    }

    /**
     * 复制文件
     */
    @BindApi(module = "FileSystem", name = ACTION_COPYFILESYNC, whitelistName = WHITELIST_COPYFILESYNC)
    public SwanApiResult copyFileSync(@NonNull final JSONObject params) {
        // The source is checked before the destination, so when both are missing the error names
        // srcPath.
        final String srcPath = params.optString(SRCPATH_KEY);
        if (TextUtils.isEmpty(srcPath)) {
            SwanAppLog.e(TAG, "srcPath is null");
            return new SwanApiResult(202, "srcPath is null");
        }
        final String destPath = params.optString(DESTPATH_KEY);
        if (TextUtils.isEmpty(destPath)) {
            SwanAppLog.e(TAG, "destPath is null");
            return new SwanApiResult(202, "destPath is null");
        }

        // true as the last flag marks the synchronous call; copyFile makes the same call with
        // false from the IO queue.
        FileErrorMsg errMsg = mFileSystemManager.copyFile(srcPath, destPath, true);
        return new SwanApiResult(errMsg.errCode, errMsg.errMsg);
    }

    /**
     * 获取文件信息
     */
    @BindApi(module = "FileSystem", name = ACTION_GETFILEINFO, whitelistName = WHITELIST_GETFILEINFO)
    public SwanApiResult getFileInfo(@NonNull final JSONObject params) {
        // Unlike the other callback-based methods, this lookup is not posted to the IO queue. It
        // runs on the calling thread, and invokeCallback fires before this method returns 0.
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }

        FileErrorMsg errMsg = mFileSystemManager.getFileInfo(filePath);
        // size and digest are copied from the manager's result whatever its errCode, so a failed
        // lookup still sends both fields with whatever values the result holds. A JSONException
        // from put is swallowed, leaving any fields added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CALLBACK_SIZE_KEY, errMsg.size);
            jsonObject.put(CALLBACK_DIGEST_KEY, errMsg.digest);
        } catch (JSONException e) {
        }
        invokeCallback(callback, new SwanApiResult(errMsg.errCode, errMsg.errMsg, jsonObject));
        return new SwanApiResult(0);
    }

    /**
     * 获取文件列表
     */
    @BindApi(module = "FileSystem", name = ACTION_GETSAVEDFILELIST, whitelistName = WHITELIST_GETSAVEDFILELIST)
    public SwanApiResult getSavedFileList(@NonNull final JSONObject params) {
        // Only "cb" is needed. With no path arguments, the task is tagged with the flag alone.
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                FileErrorMsg errMsg = mFileSystemManager.getSavedFileList();
                List<FileItem> errList = errMsg.fileList;
                if (errList != null) {
                    errList.size();
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray jsonArray = new JSONArray();
                    // Each saved file becomes an object with createTime, filePath and size, and
                    // the array is stored under "fileList". A JSONException stops the list, so
                    // jsonObject lacks that key, but the callback still fires with the manager's
                    // code.
                    for (FileItem fileItem : errMsg.fileList) {
                        JSONObject fileObject = new JSONObject();
                        fileObject.put(CALLBACK_CREATE_TIME_KEY, fileItem.createTime);
                        fileObject.put(CALLBACK_FILE_PATH_KEY, fileItem.filePath);
                        fileObject.put(CALLBACK_SIZE_KEY, fileItem.size);
                        jsonArray.put(fileObject);
                    }
                    jsonObject.put(CALLBACK_FILE_LIST_KEY, jsonArray);
                } catch (JSONException e) {

                }
                // The callback carries the manager's errCode and errMsg with the list object as
                // data, even when the list is empty.
                invokeCallback(callback, new SwanApiResult(errMsg.errCode, errMsg.errMsg, jsonObject));
            }
        }, MINI_GAME_FLAG + GETSAVEDFILELIST_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 创建文件夹
     */
    @BindApi(module = "FileSystem", name = ACTION_MKDIR, whitelistName = WHITELIST_MKDIR)
    public SwanApiResult mkDir(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String dirPath = params.optString(DIRPATH_KEY);
        if (TextUtils.isEmpty(dirPath)) {
            SwanAppLog.e(TAG, "dirPath is null");
            return new SwanApiResult(202, "dirPath is null");
        }
        // optBoolean gives false when "recursive" is absent, so a caller must send true to request
        // a recursive create.
        final boolean recursive = params.optBoolean(RECURSIVE_KEY);

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // Only the tag is given to postOnIO here; the directory path is not passed with
                // it.
                FileErrorMsg msg = mFileSystemManager.mkdir(dirPath, recursive, false);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + MKDIR_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 创建文件夹，同步
     */
    @BindApi(module = "FileSystem", name = ACTION_MKDIRSYNC, whitelistName = WHITELIST_MKDIRSYNC)
    public SwanApiResult mkDirSync(@NonNull final JSONObject params) {
        // The synchronous twin needs no "cb"; only the directory path is required.
        final String dirPath = params.optString(DIRPATH_KEY);
        if (TextUtils.isEmpty(dirPath)) {
            SwanAppLog.e(TAG, "dirPath is null");
            return new SwanApiResult(202, "dirPath is null");
        }
        final boolean recursive = params.optBoolean(RECURSIVE_KEY);

        // Runs on the calling thread with true as the final flag; the same false default for
        // "recursive" applies.
        FileErrorMsg errMsg = mFileSystemManager.mkdir(dirPath, recursive, true);
        return new SwanApiResult(errMsg.errCode, errMsg.errMsg);
    }

    /**
     * 读取文件内容
     */
    @BindApi(module = "FileSystem", name = ACTION_READFILE, whitelistName = WHITELIST_READFILE)
    public SwanApiResult readFile(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }
        // Whether "encoding" is empty decides the shape of the result below. Empty means the raw
        // bytes are sent as Base64; non-empty means the manager's text is sent.
        final String encoding = params.optString(ENCODING_KEY);
        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                FileErrorMsg msg = mFileSystemManager.readFile(filePath, encoding, false);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Without an encoding, bytesData is Base64-encoded on one line and tagged with
                    // dataType "base64". A null bytesData is first replaced by an empty array, so
                    // a failed read still gives "data":"" and not an exception. For example, the
                    // bytes 0 and 1 are sent as "AAE=".
                    if (TextUtils.isEmpty(encoding)) {
                        if (msg.bytesData == null) {
                            msg.bytesData = new byte[0];
                        }
                        jsonObject.put(CALLBACK_DATA_KEY, Base64.encodeToString(msg.bytesData, Base64.NO_WRAP));
                        jsonObject.put(CALLBACK_DATA_TYPE_KEY, DATATYPE_KEY_BASE64);
                    } else {
                        // With an encoding, the first element of result is the text. A null result
                        // makes put receive a null value, which removes the key in org.json, so
                        // the callback then carries no "data".
                        jsonObject.put(CALLBACK_DATA_KEY, msg.result != null ? msg.result.get(0) : null);
                    }
                } catch (JSONException e) {

                }
                // errCode and errMsg come straight from the manager, so the caller must check
                // them; the data fields are filled the same way on success and on failure.
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg, jsonObject));
            }
        }, MINI_GAME_FLAG + READFILE_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 读取文件内容，同步
     */
    @BindApi(module = "FileSystem", name = ACTION_READFILESYNC, whitelistName = WHITELIST_READFILESYNC)
    public SwanApiResult readFileSync(@NonNull final JSONObject params) {
        // Shapes the result the same way as the task in readFile, but on the calling thread, and
        // returns it directly instead of through a callback.
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }
        final String encoding = params.optString(ENCODING_KEY);

        FileErrorMsg msg = mFileSystemManager.readFile(filePath, encoding, true);
        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.isEmpty(encoding)) {
                if (msg.bytesData == null) {
                    msg.bytesData = new byte[0];
                }
                jsonObject.put(CALLBACK_DATA_KEY, Base64.encodeToString(msg.bytesData, Base64.NO_WRAP));
                jsonObject.put(CALLBACK_DATA_TYPE_KEY, DATATYPE_KEY_BASE64);

            } else {
                jsonObject.put(CALLBACK_DATA_KEY, msg.result != null ? msg.result.get(0) : null);
            }

        } catch (JSONException e) {

        }
        return new SwanApiResult(msg.errCode, msg.errMsg, jsonObject);
    }

    /**
     * 读取目录内文件列表
     */
    @BindApi(module = "FileSystem", name = ACTION_READDIR, whitelistName = WHITELIST_READDIR)
    public SwanApiResult readdir(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String dirPath = params.optString(DIRPATH_KEY);
        if (TextUtils.isEmpty(dirPath)) {
            SwanAppLog.e(TAG, "dirPath is null");
            return new SwanApiResult(202, "dirPath is null");
        }
        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // Entries from the manager's result are copied into the "files" array in order. A
                // null result gives an empty array, so "files" is present even when the read
                // fails.
                FileErrorMsg msg = mFileSystemManager.readdir(dirPath, false);
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray jsonArray = new JSONArray();
                    if (msg.result != null) {
                        for (String dir : msg.result) {
                            jsonArray.put(dir);
                        }
                    }
                    jsonObject.put(CALLBACK_FILES_KEY, jsonArray);
                } catch (JSONException e) {
                }
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg, jsonObject));
            }
        }, MINI_GAME_FLAG + READDIR_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 读取目录内文件列表,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_READDIRSYNC, whitelistName = WHITELIST_READDIRSYNC)
    public SwanApiResult readdirSync(@NonNull final JSONObject params) {
        // Only the directory path is required; there is no callback in the synchronous form.
        final String dirPath = params.optString(DIRPATH_KEY);
        if (TextUtils.isEmpty(dirPath)) {
            SwanAppLog.e(TAG, "dirPath is null");
            return new SwanApiResult(202, "dirPath is null");
        }

        // Returns the same {"files": [...]} shape as readdir, with an empty array when the manager
        // reports no entries.
        FileErrorMsg msg = mFileSystemManager.readdir(dirPath, true);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            if (msg.result != null) {
                for (String dir : msg.result) {
                    jsonArray.put(dir);
                }
            }
            jsonObject.put(CALLBACK_FILES_KEY, jsonArray);
        } catch (JSONException e) {
        }
        return new SwanApiResult(msg.errCode, msg.errMsg, jsonObject);
    }

    /**
     * 删除文件
     */
    @BindApi(module = "FileSystem", name = ACTION_REMOVESAVEDFILE, whitelistName = WHITELIST_REMOVESAVEDFILE)
    public SwanApiResult removeSavedFile(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // removeSavedFile takes no sync flag and has no Sync twin here, so the outcome is
                // reported only through the callback.
                FileErrorMsg msg = mFileSystemManager.removeSavedFile(filePath);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + REMOVESAVEDFILE_FLAG);
        return new SwanApiResult(0);
    }


    /**
     * 重命名文件
     */
    @BindApi(module = "FileSystem", name = ACTION_RENAME, whitelistName = WHITELIST_RENAME)
    public SwanApiResult rename(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        // oldPath is checked before newPath, so when both are missing the message names oldPath.
        final String oldPath = params.optString(OLDPATH_KEY);
        if (TextUtils.isEmpty(oldPath)) {
            SwanAppLog.e(TAG, "oldPath is null");
            return new SwanApiResult(202, "oldPath is null");
        }
        final String newPath = params.optString(NEWPATH_KEY);
        if (TextUtils.isEmpty(newPath)) {
            SwanAppLog.e(TAG, "newPath is null");
            return new SwanApiResult(202, "newPath is null");
        }

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // false marks the asynchronous call; renameSync makes the same call with true.
                FileErrorMsg msg = mFileSystemManager.rename(oldPath, newPath, false);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + RENAME_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 重命名文件,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_RENAMESYNC, whitelistName = WHITELIST_RENAMESYNC)
    public SwanApiResult renameSync(@NonNull final JSONObject params) {
        // Checks the same two arguments in the same order as rename, without needing a callback.
        final String oldPath = params.optString(OLDPATH_KEY);
        if (TextUtils.isEmpty(oldPath)) {
            SwanAppLog.e(TAG, "oldPath is null");
            return new SwanApiResult(202, "oldPath is null");
        }
        final String newPath = params.optString(NEWPATH_KEY);
        if (TextUtils.isEmpty(newPath)) {
            SwanAppLog.e(TAG, "newPath is null");
            return new SwanApiResult(202, "newPath is null");
        }

        FileErrorMsg msg = mFileSystemManager.rename(oldPath, newPath, true);
        return new SwanApiResult(msg.errCode, msg.errMsg);
    }

    /**
     * 删除目录
     */
    @BindApi(module = "FileSystem", name = ACTION_RMDIR, whitelistName = WHITELIST_RMDIR)
    public SwanApiResult rmdir(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String dirPath = params.optString(DIRPATH_KEY);
        if (TextUtils.isEmpty(dirPath)) {
            SwanAppLog.e(TAG, "dirPath is null");
            return new SwanApiResult(202, "dirPath is null");
        }

        // As in mkDir, "recursive" is false when absent, so only an explicit true requests a
        // recursive removal.
        final boolean recursive = params.optBoolean(RECURSIVE_KEY);

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                FileErrorMsg msg = mFileSystemManager.rmdir(dirPath, recursive, false);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + RMDIR_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 删除目录,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_RMDIRSYNC, whitelistName = WHITELIST_RMDIRSYNC)
    public SwanApiResult rmdirSync(@NonNull final JSONObject params) {
        // The synchronous twin requires only dirPath; "recursive" defaults to false as in rmdir.
        final String dirPath = params.optString(DIRPATH_KEY);

        if (TextUtils.isEmpty(dirPath)) {
            SwanAppLog.e(TAG, "dirPath is null");
            return new SwanApiResult(202, "dirPath is null");
        }

        final boolean recursive = params.optBoolean(RECURSIVE_KEY);

        FileErrorMsg msg = mFileSystemManager.rmdir(dirPath, recursive, true);
        return new SwanApiResult(msg.errCode, msg.errMsg);
    }


    /**
     * 保存文件
     */
    @BindApi(module = "FileSystem", name = ACTION_SAVEFILE, whitelistName = WHITELIST_SAVEFILE)
    public SwanApiResult saveFile(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        // tempFilePath is required, but filePath is read without a check, so when it is absent it
        // reaches the manager as an empty string.
        final String tempFilePath = params.optString(TEMPFILEPATH_KEY);
        if (TextUtils.isEmpty(tempFilePath)) {
            SwanAppLog.e(TAG, "tempFilePath is null");
            return new SwanApiResult(202, "tempFilePath is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                FileErrorMsg msg = mFileSystemManager.saveFile(tempFilePath, filePath, false);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The saved location is the first element of result, returned under
                    // "savedFilePath". When result is null, put removes the key and the object
                    // stays empty.
                    jsonObject.put(CALLBACK_SAVED_FILE_PATH_KEY, msg.result != null ? msg.result.get(0) : null);
                } catch (JSONException e) {
                }
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg, jsonObject));
            }
        }, MINI_GAME_FLAG + SAVEFILE_FLAG);
        return new SwanApiResult(0);

    }

    /**
     * 保存文件,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_SAVEFILESYNC, whitelistName = WHITELIST_SAVEFILESYNC)
    public SwanApiResult saveFileSync(@NonNull final JSONObject params) {
        final String tempFilePath = params.optString(TEMPFILEPATH_KEY);
        if (TextUtils.isEmpty(tempFilePath)) {
            SwanAppLog.e(TAG, "tempFilePath is null");
            return new SwanApiResult(202, "tempFilePath is null");
        }
        // As in saveFile, the target filePath is optional and is passed as an empty string when
        // missing.
        final String filePath = params.optString(FILEPATH_KEY);

        FileErrorMsg msg = mFileSystemManager.saveFile(tempFilePath, filePath, true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CALLBACK_SAVED_FILE_PATH_KEY, msg.result != null ? msg.result.get(0) : null);
        } catch (JSONException e) {
        }
        return new SwanApiResult(msg.errCode, msg.errMsg, jsonObject);

    }

    /**
     * 获取文件状态
     */
    @BindApi(module = "FileSystem", name = ACTION_STAT, whitelistName = WHITELIST_STAT)
    public SwanApiResult stat(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");

        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String path = params.optString(PARAMS_KEY_PATH);
        if (TextUtils.isEmpty(path)) {
            SwanAppLog.e(TAG, "path is null");
            return new SwanApiResult(202, "path is null");
        }
        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                FileErrorMsg msg = mFileSystemManager.stat(path, false);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Here the stats are nested under "stats", whereas statSync returns the stats
                    // JSON itself as the result data. A null stats leaves the object empty.
                    Stats stats = msg.stats;
                    if (stats != null) {
                        jsonObject.put(CALLBACK_STATS_KEY, stats.toJSONObject());
                    }
                } catch (JSONException e) {
                }
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg, jsonObject));
            }
        }, MINI_GAME_FLAG + STAT_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 获取文件状态,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_STATSYNC, whitelistName = WHITELIST_STATSYNC)
    public SwanApiResult statSync(@NonNull final JSONObject params) {
        // Runs the stat on the calling thread; the result shape differs from stat, as noted there.
        final String path = params.optString(PARAMS_KEY_PATH);
        if (TextUtils.isEmpty(path)) {
            SwanAppLog.e(TAG, "path is null");
            return new SwanApiResult(202, "path is null");
        }

        FileErrorMsg msg = mFileSystemManager.stat(path, true);
        Stats stats = msg.stats;
        // When the manager gives no Stats, the result carries only the code and message, with no
        // data object.
        if (stats != null) {
            return new SwanApiResult(msg.errCode, msg.errMsg, stats.toJSONObject());
        }
        return new SwanApiResult(msg.errCode, msg.errMsg);
    }

    /**
     * 删除文件
     */
    @BindApi(module = "FileSystem", name = ACTION_UNLINK, whitelistName = WHITELIST_UNLINK)
    public SwanApiResult unlink(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // false marks the asynchronous call; unlinkSync passes true for the same removal.
                FileErrorMsg msg = mFileSystemManager.unlink(filePath, false);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + UNLINK_FLAG);
        return new SwanApiResult(0);
    }


    /**
     * 删除文件
     */
    @BindApi(module = "FileSystem", name = ACTION_UNLINKSYNC, whitelistName = WHITELIST_UNLINKSYNC)
    public SwanApiResult unlinkSync(@NonNull final JSONObject params) {
        // Only filePath is required; the removal runs on the calling thread and its outcome is the
        // return value.
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }

        FileErrorMsg msg = mFileSystemManager.unlink(filePath, true);
        return new SwanApiResult(msg.errCode, msg.errMsg);
    }

    /**
     * 解压文件
     */
    @BindApi(module = "FileSystem", name = ACTION_UNZIP, whitelistName = WHITELIST_UNZIP)
    public SwanApiResult unzip(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String zipFilePath = params.optString(ZIPFILEPATH_KEY);
        if (TextUtils.isEmpty(zipFilePath)) {
            SwanAppLog.e(TAG, "zipFilePath is null");
            return new SwanApiResult(202, "zipFilePath is null");
        }
        // Both the archive path and the target directory are required, and they are checked in
        // that order.
        final String targetPath = params.optString(TARGETPATH_KEY);
        if (TextUtils.isEmpty(targetPath)) {
            SwanAppLog.e(TAG, "targetPath is null");
            return new SwanApiResult(202, "targetPath is null");
        }

        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // unzip takes no sync flag and has no Sync twin here, so only the callback reports
                // the outcome.
                FileErrorMsg msg = mFileSystemManager.unzip(zipFilePath, targetPath);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + UNLINK_FLAG);
        return new SwanApiResult(0);
    }

    /**
     * 写入文件
     */
    @BindApi(module = "FileSystem", name = ACTION_WRITEFILE, whitelistName = WHITELIST_WRITEFILE)
    public SwanApiResult writeFile(@NonNull final JSONObject params) {
        final String callback = params.optString("cb");
        if (TextUtils.isEmpty(callback)) {
            SwanAppLog.e(TAG, "callback is null");
            return new SwanApiResult(202, "callback is null");
        }
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }
        final String data = params.optString(DATA_KEY);
        if (TextUtils.isEmpty(data)) {
            SwanAppLog.e(TAG, "data is null");
            return new SwanApiResult(202, "data is null");
        }
        final String encoding = params.optString(ENCODING_KEY);

        final byte[] byteBuffer;
        // Decoding follows the same rule as appendFile: only "__dataType" equal to "base64" turns
        // data into bytes, and anything else keeps it as text.
        if (TextUtils.equals(params.optString(DATATYPE_KEY), DATATYPE_KEY_BASE64)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            ByteBuffer byteBuf = ByteBuffer.wrap(bytes);
            byteBuffer = byteBuf.array();

        } else {
            byteBuffer = null;
        }
        mTaskManager.postOnIO(new Runnable() {
            @Override
            public void run() {
                // writeFile takes its sync flag first, unlike appendFile, which takes it last;
                // false here marks the asynchronous call.
                FileErrorMsg msg = mFileSystemManager.writeFile(false, filePath,
                        byteBuffer != null ? byteBuffer : data, encoding);
                invokeCallback(callback, new SwanApiResult(msg.errCode, msg.errMsg));
            }
        }, MINI_GAME_FLAG + WRITEFILE_FLAG);
        return new SwanApiResult(0);
    }


    /**
     * 写入文件,同步
     */
    @BindApi(module = "FileSystem", name = ACTION_WRITEFILESYNC, whitelistName = WHITELIST_WRITEFILESYNC)
    public SwanApiResult writeFileSync(@NonNull final JSONObject params) {
        // Follows writeFile with the same checks and Base64 decoding, then runs the write on the
        // calling thread with true as the leading flag and returns its outcome.
        final String filePath = params.optString(FILEPATH_KEY);
        if (TextUtils.isEmpty(filePath)) {
            SwanAppLog.e(TAG, "filePath is null");
            return new SwanApiResult(202, "filePath is null");
        }
        final String data = params.optString(DATA_KEY);
        if (TextUtils.isEmpty(data)) {
            SwanAppLog.e(TAG, "data is null");
            return new SwanApiResult(202, "data is null");
        }

        final String encoding = params.optString(ENCODING_KEY);

        final byte[] byteBuffer;
        if (TextUtils.equals(params.optString(DATATYPE_KEY), DATATYPE_KEY_BASE64)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            ByteBuffer byteBuf = ByteBuffer.wrap(bytes);
            byteBuffer = byteBuf.array();

        } else {
            byteBuffer = null;
        }
        FileErrorMsg errMsg = mFileSystemManager.writeFile(true, filePath,
                byteBuffer != null ? byteBuffer : data,
                encoding);
        return new SwanApiResult(errMsg.errCode, errMsg.errMsg);
    }

    @Override
    public String getApiModule() {
        // Matches the module value given in every @BindApi annotation in this class.
        return "FileSystem";
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
