/*
 * Runs screen recording as a session of one or more segment files. startRecord launches a GL-based
 * encoder into a cache file. A pause stops drawing. Each resume, whether called directly or
 * triggered by returning to the foreground, launches a fresh encoder into a new cache file, and
 * every segment path is kept in mCachedScreenRecordFilePath. stopRecord only stops drawing;
 * scanFile later copies the single segment, or joins several into one MP4, on a worker thread and
 * reports back on the GL thread. Shared static flags decide which calls take effect, and outcomes
 * reach the native side through JNI callbacks.
 */
package org.elrarix.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.nearme.instant.game.JNI;
import com.nearme.instant.game.screenrecord.GLRecoder;
import com.nearme.instant.game.utils.FileUtil;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 录屏管理类
 */
public class ElrarixScreenRecoderManager {


    /**
     * 录屏参数
     */
    public static class RecordParams{

        /**
         * Values are stored unchanged and passed as they are to GLRecoder.startEncoder on every
         * launch, so one instance serves every segment of a session.
         */
        public RecordParams(int fps, int duration, int bitrate, int gop, boolean hookBgm){
            this.fps = fps;
            this.duration = duration;
            this.bitrate = bitrate;
            this.gop = gop;
            this.hookBgm = hookBgm;
        }
        public int fps;
        public int duration;
        public int bitrate;
        public int gop;
        public boolean hookBgm;
    }

    private static String TAG = "Instant2dxScreenRecoderManager";

    /**
     * Parameters from the last startRecord, reused by each resume to start the encoder for the
     * next segment; null until startRecord has run.
     */
    private static RecordParams mCacheRecordParams;
    public static boolean mIsScreenRecording;
    public static boolean mIsScreenRecordingPause;
    public static boolean mIsSavingToAlbum;
    public static MediaScannerConnection mScanner;
    public static String mRpkPkgName = "default";

    /**
     * startTimeStamp is taken when a start succeeds, pauseTime sums nanoseconds spent paused, and
     * lastPauseTime holds the nanoTime of the latest pause; a pause at 5 s resumed at 8 s adds
     * 3,000,000,000 to pauseTime.
     */
    public static long startTimeStamp = -1;
    public static long pauseTime;
    public static long lastPauseTime = -1;

    /** 录屏缓存文件路径数组 */
    public static ArrayList<String> mCachedScreenRecordFilePath = new ArrayList<String>();

    /**
     * Codes 0 to 4 name the action and are the first argument of the JNI callbacks; the two
     * CALLBACK_CODE values give the result, 0 for success and 1 for error.
     */
    private static int _SCREEN_RECORD_START = 0;
    private static int _SCREEN_RECORD_PAUSE = 1;
    private static int _SCREEN_RECORD_RESUME = 2;
    private static int _SCREEN_RECORD_STOP = 3;
    private static int _SCREEN_RECORD_ALBUM = 4;
    private static int _SCREEN_RECORD_CALLBACK_CODE_RIGHT = 0;
    private static int _SCREEN_RECORD_CALLBACK_CODE_ERROR = 1;
    /**
     * True only while a pause was caused by going to the background, or by a failed automatic
     * resume, so handleForeground resumes those pauses but never one the game requested.
     */
    private static boolean mNeedAutoRestore = false;
    /** True when the last launchScreenRecord call could not start the encoder. */
    private static boolean mLaunchFailed = false;

    /**
     * 录屏初始化
     */
    public static void onCreate(final Activity avtivity) {
        // Connected here so notifySaveAlbumEvent can hand a saved video to the media scanner; no
        // client callback is registered.
        mScanner = new MediaScannerConnection(avtivity, null);
        mScanner.connect();
    }

    public static void onDestory() {
        // Nulling the field makes notifySaveAlbumEvent skip the scan after teardown.
        if (mScanner != null) {
            mScanner.disconnect();
            mScanner = null;
        }
    }

    /**
     * 退到后台
     */
    public static void handleBackground() {
        // 当前正在录屏，并且未处于暂停中
        if (mIsScreenRecording && !mIsScreenRecordingPause) {
            // 退出时直接执行暂停
            ElrarixActivity mainActivity = ElrarixHelper.getElrarixActivity();
            if (mainActivity == null) {
                return;
            }
            mainActivity.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    // The pause start is kept so the matching resume can add the paused span to
                    // pauseTime.
                    lastPauseTime = System.nanoTime();
                    mIsScreenRecordingPause = true;

                    mNeedAutoRestore = true;
                    XGameLogger.d(TAG, "退到后台，暂停");
                    GLRecoder.pauseDraw();
                }
            });
        }
    }

    /**
     * 切到前台
     */
    public static void handleForeground() {
        // 当前正在录屏，处于暂停中
        if (mIsScreenRecording && mIsScreenRecordingPause) {
            // pauseScreenRecord clears mNeedAutoRestore, so a pause the game asked for stays
            // paused when the app returns.
            if(!mNeedAutoRestore){
                return;
            }
            // 切回到程序时直接执行录屏
            ElrarixActivity mainActivity = ElrarixHelper.getElrarixActivity();
            if (mainActivity == null) {
                return;
            }
            mainActivity.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    pauseTime += (System.nanoTime() - lastPauseTime);
                    mIsScreenRecordingPause = false;
                    mNeedAutoRestore = false;
                    XGameLogger.d(TAG, "切到前台，继续");
                    // Each resume records into a new segment: the base cache path with the current
                    // milliseconds appended and no separator, which leaves earlier segments
                    // untouched.
                    String cachePath = generateCacheFile(System.currentTimeMillis() + "");
                    mCachedScreenRecordFilePath.add(cachePath);
                    launchScreenRecord(mCacheRecordParams, cachePath);
                    // On failure the unused path is dropped and the paused state restored, with
                    // mNeedAutoRestore set again so the next foreground switch retries.
                    if (mLaunchFailed) {
                        mCachedScreenRecordFilePath.remove(cachePath);
                        lastPauseTime = System.nanoTime();
                        mIsScreenRecordingPause = true;
                        mNeedAutoRestore = true;
                    }
                }
            });
        }
    }

    // 通知录屏已停止
    public static void handleRecordStop() {
        // Reports the stop using the same virtual path that generateCacheFile resolves for the
        // first segment; no recording flag is checked or changed here.
        String _filePath = "qgfile://" + "tmp" + mRpkPkgName + ".mp4";
        JNI._screenRecordStopCallback(
                _SCREEN_RECORD_STOP, _filePath, _SCREEN_RECORD_CALLBACK_CODE_RIGHT, "success");
    }

    /**
     * 暂停录屏
     */
    public static void pauseScreenRecord() {
        XGameLogger.d(TAG, "pauseScreenRecord");
        // When not recording, and on a repeated pause, nothing but a log happens and no callback
        // is sent.
        if (mIsScreenRecording) {
            if (mIsScreenRecordingPause) {
                XGameLogger.d(TAG, "不用重复暂停");
            } else {
                // mNeedAutoRestore is cleared so that coming back from the background does not
                // undo this pause.
                mIsScreenRecordingPause = true;
                mNeedAutoRestore = false;
                lastPauseTime = System.nanoTime();
                GLRecoder.pauseDraw();
                JNI._screenRecordCallback(_SCREEN_RECORD_PAUSE,
                        _SCREEN_RECORD_CALLBACK_CODE_RIGHT,
                        "success");
            }
        }
    }

    /**
     * 恢复录屏
     */
    public static void resumeScreenRecord() {
        XGameLogger.d(TAG, "resumeScreenRecord");
        if (mIsScreenRecording) {
            if (mIsScreenRecordingPause) {
                // The paused span is added before relaunching, and a launch failure puts the
                // session back into the paused state and reports an error; unlike the foreground
                // path, mNeedAutoRestore stays false.
                pauseTime += (System.nanoTime() - lastPauseTime);
                mIsScreenRecordingPause = false;

                mNeedAutoRestore = false;
                String cachePath = generateCacheFile(System.currentTimeMillis() + "");
                mCachedScreenRecordFilePath.add(cachePath);
                launchScreenRecord(mCacheRecordParams, cachePath);
                if (mLaunchFailed) {
                    mCachedScreenRecordFilePath.remove(cachePath);
                    lastPauseTime = System.nanoTime();
                    mIsScreenRecordingPause = true;
                    JNI._screenRecordCallback(_SCREEN_RECORD_RESUME,
                            _SCREEN_RECORD_CALLBACK_CODE_ERROR,
                            "fail");
                    return;
                }
                JNI._screenRecordCallback(_SCREEN_RECORD_RESUME,
                        _SCREEN_RECORD_CALLBACK_CODE_RIGHT,
                        "success");
            } else {
                XGameLogger.d(TAG, "不用重复恢复");
            }
        }
    }

    /**
     * 查询设备是否支持录屏
     */
    public static boolean isDeviceSupportScreenRecord() {
        // Support depends only on the GL ES version the device configuration reports; the SDK
        // level is logged but not tested.
        ActivityManager activityManager =(ActivityManager) ElrarixHelper.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info  = activityManager.getDeviceConfigurationInfo();
        int GL_INIT = info.reqGlEsVersion;
        XGameLogger.d(TAG, "VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        XGameLogger.d(TAG, "VERSION.GL_INIT" + GL_INIT);
        // Versions from 0x30000 upwards count as supported.
        if (GL_INIT >= 0x30000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取缓存录屏文件路径
     */
    public static String generateCacheFile(String extraName) {
        // The virtual path is resolved to a real path through JNI. With a null or empty extraName
        // and an existing base file, every regular file in that file's directory is deleted, then
        // the bare base path is returned. With a non-empty extraName nothing is deleted and the
        // name is appended directly. Any exception is printed and the path is still returned.
        String fileFullPathData = JNI.getFileFullPathData("qgfile://" + "tmp" + mRpkPkgName + ".mp4");
        try {
            File file = new File(fileFullPathData);
            if (file.exists() && TextUtils.isEmpty(extraName)) {
                File[] listFiles = file.getParentFile().listFiles();
                for (File file2 : listFiles) {
                    if(file2 != null && file2.isFile()) {
                        file2.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileFullPathData + (TextUtils.isEmpty(extraName) ? "" : extraName);
    }

    /**
     * 获取保存录屏文件路径
     */
    private static String getSaveAlbumFilePath(){
        // The target is DCIM/Camera/ when that folder exists, otherwise DCIM/, with the package
        // name and current milliseconds forming the file name.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String path = file.getAbsolutePath() + (new File(file.getAbsolutePath() + "/Camera").exists() ? "/Camera/" : "/");
        return path + mRpkPkgName + System.currentTimeMillis() + ".mp4";

    }

    /**
     * On Android Q and later, merged output goes to the app's internal cache directory first and
     * is copied into MediaStore afterwards.
     */
    private static String getSaveAlbumFilePathAboveQ(Context context) {
        File file = FileUtil.getInternalCacheDirectory(context, null);
        String path = file.getAbsolutePath() + "/";
        return path + mRpkPkgName + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 开始录屏
     */
    public static void startRecord(int fps, int duration, int bitrate, int gop, boolean hookBgm) {
        XGameLogger.d(TAG, "startRecord");
        // An unsupported device reports an error through the start callback and returns.
        if(!isDeviceSupportScreenRecord()) {
            JNI._screenRecordCallback(_SCREEN_RECORD_START,
                    _SCREEN_RECORD_CALLBACK_CODE_ERROR,
                    "fail");
            return;
        }
        // A start while already recording only logs, then falls through to the success callback
        // below.
        if (mIsScreenRecording) {
            XGameLogger.d(TAG, "recording now, please stop first");
        } else {
            mIsScreenRecording = true;
            mNeedAutoRestore = false;
            mIsScreenRecordingPause = false;
            mRpkPkgName = ElrarixActivity.getCurrRpkName();
            XGameLogger.d(TAG, mRpkPkgName);
            mCacheRecordParams = new RecordParams( fps, duration, bitrate, gop, hookBgm);
            // A new session deletes the old cache files through generateCacheFile(null) and
            // restarts the segment list with the bare base path.
            String cacheFilePath = generateCacheFile(null);
            mCachedScreenRecordFilePath.clear();
            mCachedScreenRecordFilePath.add(cacheFilePath);
            launchScreenRecord(mCacheRecordParams, cacheFilePath);
            // After a failed launch only mIsScreenRecording is reset; the params and the segment
            // list stay as they were.
            if (mLaunchFailed) {
                mIsScreenRecording = false;
                JNI._screenRecordCallback(_SCREEN_RECORD_START,
                        _SCREEN_RECORD_CALLBACK_CODE_ERROR,
                        "fail");
                return;
            }
            // Timing starts only after the encoder has launched.
            startTimeStamp = System.nanoTime();
            pauseTime = 0;
        }
        JNI._screenRecordCallback(_SCREEN_RECORD_START,
                _SCREEN_RECORD_CALLBACK_CODE_RIGHT,
                "success");
    }

    private static void launchScreenRecord(RecordParams recordParams, String cachePath) {
        XGameLogger.d(TAG, "launchScreenRecord, cachePath=" + cachePath);
        ElrarixActivity elrarixActivity = ElrarixHelper.getElrarixActivity();
        // The activity is used without a null check, so this needs a live ElrarixActivity with a
        // renderer.
        ElrarixRenderer elrarixRenderer = elrarixActivity.getRenderer();

        // 按当前画面尺寸和EGL配置初始化录制
        GLRecoder.init(elrarixRenderer.getScreenWidth(), elrarixRenderer.getScreenHeight(), elrarixRenderer.getEglConfig());

        // 开始编码到缓存文件
        mLaunchFailed = false;
        try {
            // An IOException is printed and recorded in mLaunchFailed so the caller can tell that
            // the encoder failed to start.
            GLRecoder.startEncoder(cachePath, recordParams.fps, recordParams.duration, recordParams.bitrate, recordParams.gop, recordParams.hookBgm);
        } catch (IOException e) {
            e.printStackTrace();
            mLaunchFailed = true;
        }
    }

    /**
     * 停止录屏
     */
    public static void stopRecord() {
        XGameLogger.d(TAG, "stopRecord");
        if (!mIsScreenRecording) {
            XGameLogger.d(TAG, "not recording, please record first");
        } else {
            // Only drawing stops here: the paused flag is left for the next startRecord to reset,
            // the segment list stays for scanFile, and no JNI callback is sent.
            mIsScreenRecording = false;
            mNeedAutoRestore = false;
            GLRecoder.stopDraw();
        }
    }

    /**
     * 保存到相册
     */
    public static void scanFile(final Context context){
        // Saving is refused while recording, while an earlier save runs, or with no segments; each
        // refusal is silent with no callback.
        if (mIsScreenRecording) {
            XGameLogger.d(TAG, "当前正在录制，先停止才能保存");
            return;
        }
        if (mIsSavingToAlbum) {
            XGameLogger.d(TAG, "正在执行上一次保存操作，等一会先");
            return;
        }
        if (mCachedScreenRecordFilePath.isEmpty()) {
            return;
        }
        // Set before the thread starts and cleared only in notifySaveAlbumEvent, which marks a
        // save as in progress.
        mIsSavingToAlbum = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String recordSavePath = getSaveAlbumFilePath();
                XGameLogger.d(TAG, "获取录屏保存路径: " + recordSavePath);
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {

                    // The worker reads a snapshot, so a later change to the shared list does not
                    // alter this save.
                    ArrayList<String> copyList = new ArrayList<>(mCachedScreenRecordFilePath);

                    // On Q and later a single segment is copied into a new MediaStore entry named
                    // after the cache file, and several segments are merged first; in both
                    // branches the path later reported is recordSavePath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (copyList.size() == 1){
                            String inPath = copyList.get(0);
                            // The file name is the text after the last "/".
                            String[] tempArray = inPath.split("/");
                            String fileName = tempArray[tempArray.length -1];
                            Uri videoUri = FileUtil.insertVideoFileByMediaStore(context, fileName);
                            XGameLogger.d(TAG, "开始拷贝缓存文件 " + "文件名 = ：" + fileName +" uri = " + videoUri);
                            FileUtil.copyFile(context, inPath, videoUri);
                        }else {
                            String saveFilePathAboveQ = getSaveAlbumFilePathAboveQ(context);
                            mergeMP4(copyList, saveFilePathAboveQ);
                            String[] tempArray = saveFilePathAboveQ.split("/");
                            String mp4Name = tempArray[tempArray.length -1];
                            Uri videoUri = FileUtil.insertVideoFileByMediaStore(context, mp4Name);
                            XGameLogger.d(TAG, "开始拷贝缓存文件 " + "文件名 merge mp4 file name = ："+saveFilePathAboveQ + " ，"+ " video name = " + mp4Name);

                            FileUtil.copyFile(context, saveFilePathAboveQ, videoUri);
                        }
                    }else {
                        // Before Q a single segment is byte-copied to the DCIM path, and several
                        // are merged straight into it.
                        if (copyList.size() == 1) {
                            fileOutputStream = new FileOutputStream(recordSavePath);
                            fileInputStream = new FileInputStream(copyList.get(0));
                            XGameLogger.d(TAG, "开始拷贝缓存文件：" + copyList.get(0));
                            copyFile(fileInputStream, fileOutputStream);
                            fileOutputStream.flush();
                        } else {
                            mergeMP4(copyList, recordSavePath);
                        }
                    }

                    notifySaveAlbumEvent(recordSavePath, true);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    notifySaveAlbumEvent(recordSavePath, false);
                } finally {
                    safeCloseStream(fileInputStream);
                    safeCloseStream(fileOutputStream);
                }
            }
        }).start();
    }

    /**
     * Copies in 1 KB chunks until read returns -1; flushing and closing are left to the caller.
     */
    private static void copyFile(FileInputStream fileInputStream, FileOutputStream fileOutputStream) throws Exception {
        byte[] buf = new byte[1024];
        int readcount = 0;
        while ((readcount = fileInputStream.read(buf)) != -1) {
            fileOutputStream.write(buf, 0, readcount);
        }
    }

    /**
     * Each input is parsed in list order, and its sound and video tracks are collected into
     * separate lists. Each list is then appended into one track, so three segments with one audio
     * and one video track each give one audio track of three parts and one video track of three. A
     * kind found in no input is left out, and tracks of any other handler are dropped.
     */
    public static void mergeMP4(ArrayList<String> inputArray, String outPath) throws Throwable {
        ArrayList<Movie> videos = new ArrayList<Movie>();
        for(String input_path : inputArray){
            XGameLogger.d(TAG, "mergeMP4, read file:" + input_path);
            videos.add(MovieCreator.build(input_path));
        }
        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();
        for (Movie m : videos) {
            for (Track t : m.getTracks()) {
                if ("soun".equals(t.getHandler())) {
                    audioTracks.add(t);
                }
                if ("vide".equals(t.getHandler())) {
                    videoTracks.add(t);
                }
            }
        }

        Movie result = new Movie();
        // 设置音轨
        if (audioTracks.size() > 0)
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        // 设置视频轨
        if (videoTracks.size() > 0)
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));

        Container out = new DefaultMp4Builder().build(result);

        // The result is written through a read-write channel, which is closed even if writing
        // fails.
        FileChannel fc = new RandomAccessFile(String.format(outPath), "rw").getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            fc.close();
        }
    }

    private static void notifySaveAlbumEvent(final String recordSavePath, final boolean result) {
        final ElrarixActivity elrarixActivity = ElrarixHelper.getElrarixActivity();
        // Without an activity only the saving flag is cleared and no JNI callback is sent.
        if (elrarixActivity == null) {
            mIsSavingToAlbum = false;
            return;
        }
        elrarixActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // Cleared on the GL thread, or directly above when no activity exists.
                mIsSavingToAlbum = false;
                XGameLogger.d(TAG, result ? "视频保存成功" : "视频保存失败");
                if (result) {
                    // The scan is skipped once onDestory has cleared the scanner; the callback is
                    // still sent with the path and the success code.
                    if (mScanner != null) {
                        mScanner.scanFile(recordSavePath, "video/mp4");
                    }
                    JNI._screenRecordSaveAlbumSuccess(
                            _SCREEN_RECORD_ALBUM, recordSavePath, _SCREEN_RECORD_CALLBACK_CODE_RIGHT, "success");
                } else {
                    JNI._screenRecordSaveAlbumSuccess(
                            _SCREEN_RECORD_ALBUM, recordSavePath, _SCREEN_RECORD_CALLBACK_CODE_ERROR, "fail");
                }
            }
        });
    }

    /**
     * Null is ignored and close failures are swallowed, so cleanup in a finally block never
     * throws.
     */
    private static void safeCloseStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {

            }
        }
    }
}
