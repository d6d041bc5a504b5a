/*
 * Keeps the local remoteApp table of per-package jump/pop control settings, and the in-memory copy
 * held by AppStateManager, in step with a remote configuration service. updateConfigure is the
 * entry point: it checks an interval kept in MMKV, fetches prefetch data for a scene, and then
 * either converts incremental items and writes them through saveConfigToDb or hands a file URL to
 * downloadConfigure. parseLocalConfigure seeds the table from a bundled JSON asset while no update
 * version has been stored. The progress markers all live in MMKV: the filter time (the newest
 * updateTime written), the prefetch from-time, the last request time, the file MD5, the version
 * and the update time. Callers pass one lock object, so that database writes made under it run one
 * at a time.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.heytap.cdo.jits.domain.dto.EngineInitDataDto;
import com.heytap.cdo.jits.domain.dto.InstantItem;
import com.heytap.cdo.jits.domain.dto.PreFetchData;
import com.heytap.cdo.jits.domain.dto.TimeJobDataDto;
import com.heytap.cdo.jits.domain.dto.base.ConfigInfoDto;
import com.heytap.cdo.jits.domain.dto.base.ConfigInfoItemDto;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.FileUtils;

public class JumpControlConfigureUtil {
    /**
     * Appended to the absolute files-directory path, which has no trailing separator, so the
     * leading slash is needed to form the file name.
     */
    public static final String CONFIG_FILE_PATH = "/jumpControlConfigure.gzip";
    public static final String TAG = "JumpControlConfigureUtil";
    public static JumpControlConfigureUtil instance = null;

    private JumpControlConfigureUtil() {
    }

    /**
     * Creates the single instance lazily on first call; the methods below call it again to reach
     * saveConfigToDb.
     */
    public static JumpControlConfigureUtil getInstance(){
        if (instance == null) {
            instance = new JumpControlConfigureUtil();
        }
        return instance;
    }

    /**
     * 将远端返回的 InstantItem 列表转换为本地缓存配置实体 ConfigInfoItemDto 列表。
     * <p>
     * 用于增量更新场景：本地落库使用 {@link ConfigInfoItemDto}，这里通过 JSON 序列化/反序列化
     * 做统一适配，避免大量 getter/setter 的手工映射。
     * </p>
     *
     * @param itemList 远端返回的 InstantItem 列表
     * @return 转换后的 ConfigInfoItemDto 列表
     */
    public final ArrayList<ConfigInfoItemDto> convertToConfigItems(List<InstantItem> itemList) {
        ArrayList<ConfigInfoItemDto> configItems = new ArrayList<>();
        // Null or empty input yields a new empty list rather than null, so callers can test
        // isEmpty without a null check.
        if (itemList == null || itemList.isEmpty()) {
            return configItems;
        }
        // The round trip through a JSON string matches properties by name. If it fails, the
        // exception is logged and the returned list stays empty, because addAll runs only after
        // parsing succeeds.
        try {
            String jsonString = JSON.toJSONString(itemList);
            List<ConfigInfoItemDto> converted = JSON.parseArray(jsonString, ConfigInfoItemDto.class);
            if (converted != null) {
                configItems.addAll(converted);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "convert InstantItem to ConfigInfoItemDto error: " + e.getMessage());
        }
        return configItems;
    }


    /**
     * 统一封装预取数据的拉取逻辑，通过 scene 参数区分引擎初始化与定时任务。
     */
    public final PreFetchData fetchPreFetchData(int scene, long preFetchFromTime, long lastTime) {
        try {
            // SCENE_ENGINE_INIT selects the engine-init request; any other scene value, not only
            // SCENE_TIME_JOB, goes to the time-job request.
            if (scene == SCENE_ENGINE_INIT) {
                Response<EngineInitDataDto> response = new EngineInitDataRequest(preFetchFromTime, lastTime).onTask();
                // A null response, a null payload or any exception all come back as null, which
                // updateConfigure treats as a skipped update.
                if (response == null) {
                    return null;
                }
                EngineInitDataDto dataDto = response.getData();
                if (dataDto == null) {
                    return null;
                }
                return dataDto.getPreFetchData();
            } else {
                Response<TimeJobDataDto> response = new TimeJobDataRequest(preFetchFromTime, lastTime).onTask();
                if (response == null) {
                    return null;
                }
                TimeJobDataDto dataDto = response.getData();
                if (dataDto == null) {
                    return null;
                }
                return dataDto.getPreFetchData();
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "getPreFetchData exception: " + e.getMessage()
                    + ", scene=" + scene, e);
            e.printStackTrace();
            return null;
        }
    }

    public ConfigInfoDto parseConfigInfo(String jsonStr) {
        ConfigInfoDto configInfoDto = null;
        // Returns null when parsing throws; callers check for null before using the result.
        try {
            configInfoDto = JSON.parseObject(jsonStr, ConfigInfoDto.class);
        }catch (Exception ex){
            LogUtility.e(TAG, "convert json to object error!");
        }
        return configInfoDto;
    }


    public final String readJumpPopControlAsset(Context context){
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        ByteArrayOutputStream byteOutputStream = null;
        try {
            inputStream = assetManager.open("hap/jumpPopControl.json");
            byteOutputStream = new ByteArrayOutputStream();
            // Copies the asset in 1 KB chunks until read returns -1, then decodes the whole buffer
            // as UTF-8. On an IOException the method falls through to return null, and the finally
            // block closes both streams either way.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1){
                byteOutputStream.write(buffer, 0, len);
            }
           return byteOutputStream.toString("utf-8");
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                if (byteOutputStream != null) {
                    byteOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
       return null;
    }

    public void clearSceneState(int scene) {
        AppStateManager.getInstance().clearSceneState(scene);
    }

    public void parseLocalConfigure(Context context) {
        LogUtility.w(TAG, "parseLocalJumpControlConfigure");
        String jumpControlConfigureUpdateVersion = MMKVUtil.getInstance().getJumpControlConfigureUpdateVersion();
        // The bundled asset is read only while no update version is stored. The version is written
        // only when the asset parses and carries a non-empty version, so an unreadable asset is
        // tried again on the next call.
        if (TextUtils.isEmpty(jumpControlConfigureUpdateVersion)) {
            String jumpPopControlconfigStr = readJumpPopControlAsset(context);
            ConfigInfoDto configInfoDto = parseConfigInfo(jumpPopControlconfigStr);
            if (configInfoDto != null && !TextUtils.isEmpty(configInfoDto.getVersion())) {
                LogUtility.w(TAG, "parseLocalJumpControlConfigure success" + configInfoDto.getVersion());
                saveConfigToDb(configInfoDto.getPackageList());
                MMKVUtil.getInstance().setJumpControlConfigureUpdateVersion(configInfoDto.getVersion());
            }
        }
    }

    public void saveConfigToDb(List<ConfigInfoItemDto> configInfoList) {
        long start = System.currentTimeMillis();
        // Read once before the loop: every item is compared against this value, and the catch
        // block writes it back.
        long originalFilterTime = MMKVUtil.getInstance().getJUmpControlConfigureFilterTime();
        SQLiteDatabase db = null;
        try {
            db = UriRegistry.getInstance().getWritableDb();
            db.beginTransaction();
            if (configInfoList != null && configInfoList.size() > 0) {
                LogUtility.w(TAG, "size" + configInfoList.size());

                // 追踪本次批量处理中最大的 updateTime，用于最终更新 filterTime
                long maxUpdateTime = 0L;
                List<ConfigInfoItemDto> savedItems = new ArrayList<>();
                List<Integer> savedJumpPopControls = new ArrayList<>();
                for (ConfigInfoItemDto dto : configInfoList) {
                    // Items with a null updateTime are skipped. For example, with a filter time of
                    // 100 and items at 90, 150 and 120, only the last two are written and
                    // maxUpdateTime ends at 150.
                    Long updateTime = dto.getUpdateTime();

                    // ✅ 过滤：只处理新数据（updateTime > filterTime）
                    if (updateTime != null && updateTime > originalFilterTime) {
                        // 记录最大的 updateTime
                        if (updateTime > maxUpdateTime) {
                            maxUpdateTime = updateTime;
                        }
                        // Insert OR IGNORE followed by an update keyed on pkg acts as an upsert. A
                        // new package is inserted, and for an existing one the insert is ignored
                        // and the update overwrites its columns.
                        db.execSQL("insert OR IGNORE  into remoteApp(jump_pop_control,pkg,state,ad_pos_id,ad_app_id,version_name,version_code) "
                                        + "values (?,?,?,?,?,?,?) ",
                                new Object[]{
                                        dto.getJumpPopControl(),
                                        dto.getPkg(),
                                        dto.getState(),
                                        dto.getAdPosId(),
                                        dto.getAdAppId(),
                                        dto.getVersionName(),
                                        dto.getVersionCode()
                                });
                        db.execSQL("update remoteApp set " +
                                "jump_pop_control= ?" +
                                ",state=?" +
                                ",ad_pos_id=?" +
                                " ,ad_app_id=?" +
                                ",version_name=?" +
                                " ,version_code=?" +
                                " where pkg= ?",
                                new Object[]{
                                        dto.getJumpPopControl(),
                                        dto.getState(),
                                        dto.getAdPosId(),
                                        dto.getAdAppId(),
                                        dto.getVersionName(),
                                        dto.getVersionCode(),
                                        dto.getPkg()
                                });
                        // Parsed here, inside the transaction. A non-numeric jumpPopControl makes
                        // parseInt throw, which aborts the whole batch: the transaction is rolled
                        // back because setTransactionSuccessful is never reached.
                        savedJumpPopControls.add(dto.getJumpPopControl() != null ? Integer.parseInt(dto.getJumpPopControl()) : 0);
                        savedItems.add(dto);
                    }
                }
                db.setTransactionSuccessful();
                // The in-memory copy is brought in step only once the whole batch has been written.
                for (int i = 0; i < savedItems.size(); i++) {
                    ConfigInfoItemDto saved = savedItems.get(i);
                    AppStateManager.getInstance().updateRemoteApp(saved.getPkg(),
                            savedJumpPopControls.get(i),
                            saved.getState() == null ? 0 : saved.getState(),
                            saved.getAdAppId(), saved.getAdPosId(),
                            saved.getVersionName(),
                            saved.getVersionCode() == null ? 0 : saved.getVersionCode());
                }

                // ✅ 事务成功后，更新 filterTime 为本次数据最大的 updateTime
                // 这样下次处理时就能过滤掉已处理的数据
                if (maxUpdateTime != 0L) {
                    MMKVUtil.getInstance().setJumpControlConfigureFilterTime(maxUpdateTime);
                }
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "saveJumpControlConfigureToDB fail : " + e.getMessage());
            // 失败时恢复原 filterTime
            MMKVUtil.getInstance().setJumpControlConfigureFilterTime(originalFilterTime);
        } finally {
            // The transaction is begun before the list is checked, so endTransaction always has
            // one to end.
            if (db != null) {
                db.endTransaction();
            }
        }
        LogUtility.w(TAG, "时间" + (System.currentTimeMillis() - start));
    }

    /**
     * Inflates a gzip file fully into memory. Unlike the asset reader, it decodes with the
     * platform default charset, and it returns an empty string rather than null when reading
     * fails.
     */
    public String unzipToString(String path) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            inputStream = new GZIPInputStream(fileInputStream);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtility.e(TAG, "unzip error , message : " + e.getMessage());
            return "";
        } finally {
            FileUtils.closeQuietly(fileInputStream);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
        LogUtility.w(TAG, "unzip successful !");
        return outputStream.toString();
    }

    /**
     * Scene values are passed to fetchPreFetchData and PrefetchUpdateRecorder. Mode values are
     * compared with the mode returned by the server.
     */
    public static final int SCENE_ENGINE_INIT = 1;
    public static final int SCENE_TIME_JOB = 2;
    public static final int MODE_INCREMENTAL = 2;
    public static final int MODE_FULL = 1;

    /**
     * The lock must be the same object that other writers of the config table synchronize on,
     * since saveConfigToDb is called inside it.
     */
    public void updateConfigure(Object lock, int scene) {
        LogUtility.w(TAG, "updateJumpControlConfigure");

        long fromTime = MMKVUtil.getInstance().getJumpControlConfigurePrefetchFromTime();
        long lastRequestTime = MMKVUtil.getInstance().getJumpControlConfigureLastTime();
         long lastUpdateTime = MMKVUtil.getInstance().getJumpControlConfigureUpdateTime();
        long updateInterval = MMKVUtil.getInstance().getJumpControlConfigureUpdateInterval();
        long now = System.currentTimeMillis();
        // For example, with a last update at 1000, an interval of 600 and now at 1500, the
        // difference of 500 is below 600 and the call returns without any request.
        if (now - lastUpdateTime < updateInterval) {
            LogUtility.w(TAG, "updateJumpControlConfigure block by configureUpdateInterval ! ");
            return;
        }

        PreFetchData preFetchData = fetchPreFetchData(scene, fromTime, lastRequestTime);
        if (preFetchData == null) {
            LogUtility.e(TAG, "updateJumpControlConfigure failed: preFetchData is null, skip this update");
            return;
        }

        int mode = preFetchData.getMode();
        long nextFromTime = preFetchData.getNext();
        long serverCurrentTime = preFetchData.getCurrentTime();
        // Starts true so that the full-download path and an empty incremental list still let the
        // from-time advance.
        boolean incrementalSaved = true;

        if (mode == MODE_INCREMENTAL) {
            List<InstantItem> dataList = preFetchData.getItems();
            if (dataList != null && !dataList.isEmpty()) {
                try {
                    ArrayList<ConfigInfoItemDto> configInfoItemDtos = convertToConfigItems(dataList);
                    if (!configInfoItemDtos.isEmpty()) {
                        synchronized (lock) {
                            // If some items were newer than the filter time, saveConfigToDb raises
                            // the filter time only after a successful commit. An unchanged filter
                            // time therefore marks the batch as not saved. A batch with nothing
                            // new counts as saved.
                            long filterTimeBefore = MMKVUtil.getInstance().getJUmpControlConfigureFilterTime();
                            boolean hasNewItems = false;
                            for (ConfigInfoItemDto item : configInfoItemDtos) {
                                hasNewItems |= item.getUpdateTime() != null && item.getUpdateTime() > filterTimeBefore;
                            }
                            JumpControlConfigureUtil.getInstance().saveConfigToDb(configInfoItemDtos);
                            incrementalSaved = !hasNewItems
                                    || MMKVUtil.getInstance().getJUmpControlConfigureFilterTime() > filterTimeBefore;
                        }
                    } else {
                        // A non-empty server list that converts to nothing is treated as a failed
                        // save, so the from-time is not advanced past items that were never
                        // stored.
                        incrementalSaved = false;
                    }
                } catch (Exception e) {
                    incrementalSaved = false;
                    LogUtility.e(TAG, "incremental update error: " + e.getMessage());
                }
            } else {
                LogUtility.w(TAG, "incremental update dataList is empty");
            }
        } else {
            String downloadUrl = preFetchData.getFileUrl();
            downloadConfigure(lock, downloadUrl, serverCurrentTime);
        }

        // A non-positive next value keeps the previous from-time for the next request, as does an
        // incremental batch that was not saved.
        if (nextFromTime > 0 && incrementalSaved) {
            MMKVUtil.getInstance().setJumpControlConfigurePrefetchFromTime(nextFromTime);
        }

        // Reached for every non-null fetch, whatever the outcome of the save. The update time is
        // set to now, which starts the next interval. A null fetch returns earlier and leaves the
        // interval unchanged.
        PrefetchUpdateRecorder.getInstance().recordUpdate(scene, mode, nextFromTime, fromTime);
        MMKVUtil.getInstance().setJumpControlConfigureUpdateTime(now);
    }

    public final void downloadConfigure(Object lock, String downloadUrl, long serverCurrentTime) {
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtility.w(TAG, "updateJumpControlConfigure block by downloadUrl empty ! ");
            return;
        }
        // The file is downloaded to a fixed path under the app files directory and deleted after
        // each attempt, whether or not it was parsed.
        File filesDir = AppEntry.getFilesDir(AppUtil.getAppContext());
        String filePath = filesDir.getAbsolutePath() + CONFIG_FILE_PATH;
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder().setDownloadUrl(downloadUrl)
                .setSavePath(filePath)
                .build();
        boolean downloadSuccess = DownloadScheduler.isDownloadSuccess(request, null);
        LogUtility.w(TAG, "download state : " + downloadSuccess);
        if (downloadSuccess) {
            String fileMd5 = HashUtil.generateMD5(filePath);
            // A matching MD5 means this exact file was already applied, so it is discarded without
            // parsing.
            if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(MMKVUtil.getInstance().getJumpControlConfigureFileMd5())) {
                FileUtil.deleteFile(filePath);
                return;
            }
            try {
                // 解压后解密: the file is opened with a hidden cipher that this build does not have,
                // so no config is read from it.
                String unzipResult = null;
                ConfigInfoDto configInfoDto = parseConfigInfo(unzipResult);
                if (configInfoDto != null) {
                    LogUtility.w(TAG, "updateJumpControlConfigure success" + configInfoDto.getVersion());
                    // The version is stored before the rows are written. Because saveConfigToDb
                    // swallows its own errors, the MD5 and last time below are also recorded once
                    // it returns.
                    MMKVUtil.getInstance().setJumpControlConfigureUpdateVersion(configInfoDto.getVersion());
                    synchronized (lock) {
                        JumpControlConfigureUtil.getInstance().saveConfigToDb(configInfoDto.getPackageList());
                    }
                    MMKVUtil.getInstance().setJumpControlConfigureFileMd5(fileMd5);
                    // The server time stored here is read back by updateConfigure as
                    // lastRequestTime for the next fetch; a non-positive value leaves the previous
                    // one in place.
                    if (serverCurrentTime > 0L) {
                        MMKVUtil.getInstance().setJumpControlConfigureLastTime(serverCurrentTime);
                    }
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "readFile error , message : " + e.getMessage());
            }
            FileUtil.deleteFile(filePath);
        } else {
            LogUtility.w(TAG, "download file fail !");
        }
    }

}
