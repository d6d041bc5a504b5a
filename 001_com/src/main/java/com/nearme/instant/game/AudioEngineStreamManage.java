/*
 * Keeps one registry of audio streams keyed by the decimal string of their numeric id, and routes
 * native calls to them by id and by a method-name string. Ids below a start value (10000, or
 * 100000 for one whitelisted package) are preload ids: they are created under a 500-instance cap
 * and also recorded per file path. Ids at or above the start first try to take over the most
 * recently preloaded stream for the same path before creating a new one. Prepared callbacks go
 * back through JNI only for preload ids, and normal callbacks only for the others.
 */
package com.nearme.instant.game;

import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.elrarix.lib.ElrarixActivity;

public class AudioEngineStreamManage {

    private String TAG = "AudioEngineStreamManage";

    /**
     * Package name compared against the current game's package to choose the larger preload id
     * range.
     */
    private static final String HAPPY_ELEMENTS_PKGNAME = "com.happyelements.anipop.minigame.nearme.gamecenter";

    // 低于该值的 id 视为预加载 id：默认 10000，白名单游戏 100000
    private static int AUDIOID_NOPREPARED = 10000;
    private static int AUDIOID_NOPREPARED_WL = 100000;

    // 最多同时并发500个音频实例
    private static final int MAX_AUDIO_INSTANCES = 500;

    /**
     * Every live stream, keyed by Integer.toString(id), so id 42 sits under "42". A reused stream
     * is moved to the key of its new id. ConcurrentHashMap lets native calls and deletions touch
     * the map concurrently.
     */
    private Map<String, AudioEngineStream> mPlayerMap =
            new ConcurrentHashMap<String, AudioEngineStream>();

    // 存放所有加载调用过的资源objKey，用于删除资源时候使用
    private Map<String, ArrayList> mPreloadPlayerMap =
            new ConcurrentHashMap<String, ArrayList>();

    private AudioEngineStreamManage() {
        // Created once with the singleton and handed to every stream this class creates.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Initialization-on-demand holder: the JVM builds sInstance once, on first access to Holder,
     * without explicit locking.
     */
    public static class Holder {
        private static final AudioEngineStreamManage sInstance = new AudioEngineStreamManage();

        private Holder() {
        }
    }

    /**
     * A method to get AudioEngineStreamManage instance.
     *
     * @return the singleton instance of the audio stream manager.
     */
    public static AudioEngineStreamManage getInstance() {
        return Holder.sInstance;
    }

    /**
     * With showLogFlag true, creation is refused with null once the registry already holds 500
     * streams. With false, a stream is created whatever the count. Only the preload branch passes
     * true.
     */
    @SuppressWarnings("ConstantConditions")
    private AudioEngineStream createAudioEngineStream(Handler handler, final int uniqueId,
            final String pcmPath, boolean showLogFlag) {
        XGameLogger.d(TAG, "enter createAudioEngineStream, mPlayerMap's current instance num is "
                + mPlayerMap.size() + ", the max num " + MAX_AUDIO_INSTANCES);

        if (showLogFlag && mPlayerMap.size() >= MAX_AUDIO_INSTANCES) {
            return null;
        }

        return AudioEngineStream.createAudioEngineStream(handler, uniqueId, pcmPath);
    }

    // 白名单内返回100000，其他10000
    private int getPreloadUniqIdStart() {
        // The package is read on every call rather than cached. For example, id 20000 is a normal
        // id by default but a preload id for the whitelisted package.
        String pkgName = ElrarixActivity.getCurrRpkName();
        if (HAPPY_ELEMENTS_PKGNAME.equals(pkgName)) {
            XGameLogger.d(TAG, "getPreloadUniqIdStart, pkgName: " + pkgName + " use white list");
            return AUDIOID_NOPREPARED_WL;
        }
        XGameLogger.d(TAG, "getPreloadUniqIdStart, pkgName: " + pkgName + " use default");

        return AUDIOID_NOPREPARED;
    }

    /**
     * Only logs: each stream's id and playing state, then the total count and how many report
     * playing.
     */
    private void traversePlayerMap() {
        int totalTem = 0;
        int playingTem = 0;

        Iterator iterator = mPlayerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String keyTem = (String) entry.getKey();

            AudioEngineStream valueTem = (AudioEngineStream) entry.getValue();
            XGameLogger.d(TAG,
                    "traversePlayerMap, aes id " + valueTem.getAudioID() + ", playing status " + valueTem
                            .isPlaying());

            totalTem += 1;
            playingTem = valueTem.isPlaying() ? playingTem + 1 : playingTem;
        }
        XGameLogger.d(TAG,
                "traversePlayerMap, total cnt : " + totalTem + ", playingCnt : " + playingTem);
    }

    /**
     * Assigned in the constructor. This initializer runs before the constructor body, so it does
     * not undo that assignment.
     */
    private Handler mMainHandler = null;

    /**
     * Forwards stream errors to native code unfiltered, unlike the two id-filtered callbacks.
     */
    public void checkAudioEngineErrorCallback(int id, String name, int w, String l) {
        JNI.onExecuteAudioEngineStreamErrorCallback(id, name, w, l);
    }

    /**
     * With the default start, id 9999 is dropped here and id 10000 is forwarded.
     */
    public void checkAudioEngineNormalCallback(int id, int index) {
        int preloadUniqIdStart = getPreloadUniqIdStart();

        if (id >= preloadUniqIdStart) {
            JNI.onExecuteAudioEngineStreamCallback(id, index);
        }
    }

    /**
     * Returns 0 when no stream has this id or when methodName matches none of the three getters,
     * so the caller cannot tell a missing stream from a real zero.
     */
    public float checkAudioEngineStreamFloatMethodFunction(int audioId, String methodName) {

        XGameLogger.d(TAG,
                "enter checkAudioEngineStreamFloatMethodFunction, audioId: "
                        + audioId + ", actionName: " + methodName);

        float returnValue = 0f;

        AudioEngineStream tempStream =
                mPlayerMap.get(Integer.toString(audioId));

        if (tempStream == null) {
            return returnValue;
        }
        XGameLogger.d(TAG, "checkAudioEngineStreamFloatMethodFunction, isPlaying ? "
                + tempStream.isPlaying());

        // 执行对应的函数
        if ("getDuration".equals(methodName)) {
            returnValue = tempStream.getDuration();
        } else if ("getCurrentTime".equals(methodName)) {
            returnValue = tempStream.getCurrentTime();
        } else if ("getBuffered".equals(methodName)) {
            returnValue = tempStream.getBuffered();
        }

        return returnValue;
    }

    public void checkAudioEngineStreamPraparedCallback(int id,
            String path, boolean showLogFlag, boolean isPlaying, float w, int l, String msg) {

        // 只对预加载 id 回调 prepared 函数
        if (id < getPreloadUniqIdStart()) {
            // The mirror of the normal callback: with the default start, id 9999 is forwarded and
            // 10000 is not.
            JNI.onExecuteAudioEngineStreamPraparedCallback(id, path, showLogFlag, isPlaying, w, l,
                    msg);
        }
    }

    /**
     * Dispatches on the exact, case-sensitive method name. Unknown ids and unknown names are
     * ignored without any log beyond the entry line.
     */
    public void checkAudioEngineStreamVoidFunction(int audioId, String methodName) {

        XGameLogger.d(TAG,
                "enter checkAudioEngineStreamVoidFunction, audioId: "
                        + audioId + ", actionName: " + methodName);

        AudioEngineStream tempStream =
                mPlayerMap.get(Integer.toString(audioId));

        if (tempStream == null) {
            return;
        }
        XGameLogger
                .d(TAG, "checkAudioEngineStreamVoidFunction, isPlaying ? " + tempStream.isPlaying());

        // 执行对应的函数
        if ("removeAudioEngineStream".equals(methodName)) {
            deleteAudioIdObject(audioId);
        } else if ("play".equals(methodName)) {
            tempStream.play();
        } else if ("stop".equals(methodName)) {
            tempStream.stop();
        } else if ("pause".equals(methodName)) {
            tempStream.pause();
        } else if ("resume".equals(methodName)) {
            tempStream.resume();
        }
    }

    /**
     * Same lookup-then-dispatch pattern; only setLoop is handled.
     */
    public void checkAudioEngineStreamVoidWithBooleanParamsFunction(int audioId,
            String methodName, boolean parm1) {

        XGameLogger.d(TAG,
                "enter checkAudioEngineStreamVoidWithBooleanParamsFunction, audioId: "
                        + audioId + ", actionName: " + methodName);

        AudioEngineStream tempStream =
                mPlayerMap.get(Integer.toString(audioId));

        if (tempStream == null) {
            return;
        }
        XGameLogger.d(TAG, "checkAudioEngineStreamVoidWithBooleanParamsFunction, isPlaying ? "
                + tempStream.isPlaying());

        // 执行对应的函数
        if ("setLoop".equals(methodName)) {
            tempStream.setLoop(parm1);
        }
    }

    /**
     * Same pattern for float setters; only setVolume and setPlayBackSpeed are handled.
     */
    public void checkAudioEngineStreamVoidWithFloatParamsFunction(int audioId,
            String methodName, float parm1) {

        XGameLogger.d(TAG,
                "enter checkAudioEngineStreamVoidWithFloatParamsFunction, audioId: "
                        + audioId + ", actionName: " + methodName);

        AudioEngineStream tempStream =
                mPlayerMap.get(Integer.toString(audioId));

        if (tempStream == null) {
            return;
        }
        XGameLogger.d(TAG, "checkAudioEngineStreamVoidWithFloatParamsFunction, isPlaying ? "
                + tempStream.isPlaying());

        // 执行对应的函数
        if ("setVolume".equals(methodName)) {
            tempStream.setVolume(parm1);
        } else if ("setPlayBackSpeed".equals(methodName)) {
            tempStream.setPlayBackSpeed(parm1);
        }
    }

    /**
     * Same pattern for int setters; only setCurrentTime is handled.
     */
    public void checkAudioEngineStreamVoidWithIntegerParamsFunction(int audioId,
            String methodName, int parm1) {

        XGameLogger.d(TAG,
                "enter checkAudioEngineStreamVoidWithIntegerParamsFunction, audioId: "
                        + audioId + ", actionName: " + methodName);

        AudioEngineStream tempStream = mPlayerMap.get(Integer.toString(audioId));

        if (tempStream == null) {
            return;
        }
        XGameLogger.d(TAG, "checkAudioEngineStreamVoidWithIntegerParamsFunction, isPlaying ? "
                + tempStream.isPlaying());

        // 执行对应的函数
        if ("setCurrentTime".equals(methodName)) {
            tempStream.setCurrentTime(parm1);
        }
    }

    /**
     * Returns whether the stream now registered under uniqueId reported successful initialization.
     * A refused or failed creation, or any exception, yields false.
     */
    public boolean createNewAudioEngineStreamObj(int uniqueId, String MstringPath) {
        boolean retObj = false;

        try {
            XGameLogger.d(TAG, "createNewAudioEngineStreamObj——网络音频" + MstringPath);

            int preloadUniqIdStart = getPreloadUniqIdStart();

            // 预加载的音频资源，分配逻辑需要变化
            if (uniqueId < preloadUniqIdStart) {

                // Preload ids pass true here, so they are the ones held to the 500-instance cap.
                AudioEngineStream tempAudioEngineStream =
                        createAudioEngineStream(mMainHandler, uniqueId, MstringPath, true);

                if (tempAudioEngineStream == null || !tempAudioEngineStream.getStremInitSuccessful()) {
                    retObj = false;
                } else {
                    retObj = true;
                }

                // Only successful streams are registered. The path list keeps ids in creation
                // order, so the last one added is the first one reused.
                if (retObj) {
                    // 加入到所有加载任务当中
                    if (mPreloadPlayerMap.get(MstringPath) != null) {
                        mPreloadPlayerMap.get(MstringPath).add(uniqueId);
                    } else {
                        ArrayList<Integer> tempList = new ArrayList<Integer>();
                        tempList.add(uniqueId);
                        mPreloadPlayerMap.put(MstringPath, tempList);
                    }

                    // 放置到总的map当中
                    mPlayerMap.put(
                            Integer.toString(uniqueId), tempAudioEngineStream);
                } else {
                    // 创建不成功，可能已经达到最大值了，需要考虑怎么处理
                    XGameLogger.e(TAG, "创建播放器失败 0");
                }

                XGameLogger.d(TAG, "createNewAudioEngineStreamObj position 1, 当前的音频实例个数为："
                        + mPlayerMap.size());

                return retObj;
            }

            // 先查看是否已经有加载过当前资源了
            ArrayList<Integer> tempPreList = mPreloadPlayerMap.get(MstringPath);
            if (tempPreList != null && tempPreList.size() > 0) {
                // 取到最后面的元素id，通过id可以取到map当中存放的aes，使用赋id的方式重新利用已经加载过的aes
                int tempId = tempPreList.get(tempPreList.size() - 1);
                AudioEngineStream tempAudioEngineStream =
                        mPlayerMap.get(Integer.toString(tempId));

                if (tempAudioEngineStream != null) {
                    XGameLogger.d(TAG, "使用加载过的音频资源" + tempAudioEngineStream.getAudioPath());

                    // 重新赋Id
                    tempAudioEngineStream.setAudioID(uniqueId);
                    // map 当中存放的id也需要重置一下
                    mPlayerMap.
                            put(Integer.toString(uniqueId), tempAudioEngineStream);
                    // 原来的id删除
                    mPlayerMap.remove(Integer.toString(tempId));
                    // 从辅助map当中删除一个元素
                    tempPreList.remove(tempPreList.size() - 1);
                    // 原来的map当中存放的id需要删除
                    deleteFilePathObject(MstringPath);
                    // Just before this, deleteFilePathObject released every id still listed for
                    // the path (5 in the example) and dropped the path entry, so the next request
                    // for P creates a fresh stream. The reused stream's own init flag decides the
                    // result.
                    retObj = tempAudioEngineStream.getStremInitSuccessful();
                    // 如果mPlayerMap.get(tempId) 为null，那么说明这里也应该走create
                } else {
                    // 如果tempAudioEngineStream 为空，也应该走create的逻辑
                    tempAudioEngineStream =
                            createAudioEngineStream(mMainHandler, uniqueId, MstringPath, false);
                    // A listed id no longer in the registry falls back to an uncapped fresh
                    // creation.
                    if (tempAudioEngineStream == null || !tempAudioEngineStream.getStremInitSuccessful()) {
                        retObj = false;
                    } else {
                        // 放置到总的map当中
                        mPlayerMap.put(Integer
                                .toString(uniqueId), tempAudioEngineStream);
                        retObj = true;
                    }

                    if (!retObj) {
                        // 创建不成功，可能已经达到最大值了，需要考虑怎么处理
                        XGameLogger.e(TAG, "创建播放器失败 1");
                    }
                }

                XGameLogger.d(TAG, "createNewAudioEngineStreamObj position 2, 当前的音频实例个数为："
                        + mPlayerMap.size());

                return retObj;
            } else { // 否则当作新加载走即可
                // 创建新的音频
                AudioEngineStream tempAudioEngineStream =
                        createAudioEngineStream(mMainHandler, uniqueId, MstringPath, false);

                // No preload for this path: an uncapped creation. This stream is not added to any
                // path list, so it is never offered for reuse.
                if (tempAudioEngineStream == null || !tempAudioEngineStream.getStremInitSuccessful()) {
                    retObj = false;
                } else {
                    // 放置到总的map当中
                    mPlayerMap.put(Integer
                            .toString(uniqueId), tempAudioEngineStream);
                    retObj = true;
                }

                if (!retObj) {
                    // 创建不成功，可能已经达到最大值了，需要考虑怎么处理
                    XGameLogger.e(TAG, "创建播放器失败 2");
                }

                XGameLogger.d(TAG, "createNewAudioEngineStreamObj position 3, 当前的音频实例个数为："
                        + mPlayerMap.size());

                return retObj;
            }
        } catch (Exception e) {
            XGameLogger.d(TAG, "error output by jdoe");
            e.printStackTrace();
            // Any exception from lookup, creation or logging ends here and reports false.
            retObj = false;
        }
        return retObj;
    }

    /**
     * ConcurrentHashMap iterators tolerate the removals that deleteAudioIdObject makes during the
     * walk. clear() then drops any entry whose release threw.
     */
    public void deleteAllEngineStreamObj() {

        Iterator iterator = mPlayerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            AudioEngineStream valueTem = (AudioEngineStream) entry.getValue();

            // Looks up by the stream's own id, which matches its key because reuse re-keys the
            // stream.
            deleteAudioIdObject(valueTem.getAudioID());
        }

        mPlayerMap.clear();
    }

    /**
     * No-op for an unknown id. The stream is released before its entry is removed. If release
     * throws, the exception is printed and the entry stays registered.
     */
    public void deleteAudioIdObject(int audioId) {

        AudioEngineStream tmpAes = mPlayerMap.get(
                Integer.toString(audioId));

        XGameLogger.d(TAG, "deleteAudioIdObject, whether audioId: " + audioId
                + "'s corresponding object is null: " + (tmpAes == null ? "true" : "false"));

        if (tmpAes != null) {
            try {

                tmpAes.removeAudioEngineStream();

                // 从播放器 map 删除当前条目
                mPlayerMap.remove(Integer
                        .toString(audioId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            XGameLogger.d(TAG, "deleteAudioIdObject, 当前的音频实例个数为：" + mPlayerMap.size());
        }
    }

    /**
     * Releases each id listed for the path, then removes the path entry even if a release threw
     * partway. Ids already gone from the registry fall through deleteAudioIdObject's null check.
     */
    public void deleteFilePathObject(String fileString) {
        // 删除和这个文件关联的所有播放器对象
        XGameLogger.d(TAG, "deleteFilePathObject, all objects playing file " + fileString
                + " will be released");

        ArrayList<Integer> tmpIdList = mPreloadPlayerMap.get(fileString);
        if (tmpIdList != null) {
            try {
                for (int index = 0; index < tmpIdList.size(); index++) {
                    Integer tmpId = tmpIdList.get(index);
                    if (tmpId != null) {
                        XGameLogger.d(TAG, "deleteFilePathObject, uniqueId is: " + tmpId);
                        // 根据uniqueId 删除对应的object
                        deleteAudioIdObject(tmpId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mPreloadPlayerMap.remove(fileString);
    }

}
