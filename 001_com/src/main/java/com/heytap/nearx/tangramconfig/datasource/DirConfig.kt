/*
 * Lays out where one product's downloaded configs live on the device and keeps track of their
 * versions. The constructor derives four names: a per-process directory name, a per-condition
 * directory name (an MD5 of the match conditions), a database-name prefix and a SharedPreferences
 * key. It wraps that key in DirConfigSp, which stores product, config, max and dimension versions
 * and asset flags. needCompatibles must run before any path under conditionDires is built, because
 * it fills that lateinit field and may switch every derived name to the fallback condition set.
 * validateLocalConfigs scans files and databases, keeps the newest version per configId and
 * deletes older copies, while the clear methods remove one config or the leftovers of other
 * conditions.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.util.LogUtils
import com.heytap.nearx.tangramconfig.util.ProcessProperties
import com.heytap.nearx.tangramconfig.util.md5
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Resolves storage locations and version bookkeeping; matchConditions selects the primary
 * condition directory, and matchConditiones the fallback that needCompatibles switches to when
 * only the fallback's files exist.
 */
class DirConfig(
    internal val context: Context,
    env: Env = Env.TEST,
    productId: String,
    configRootDir: String,
    val matchConditions: MatchConditions? = null,
    private val logger: TrackLogger? = null,
    private val networkChangeUpdateSwitch: Boolean,
    processName: String = "",
    val matchConditiones: MatchConditions? = null,
) :
    IFilePath {

    /***区分缓存目录*/
    private var conditionDirName: String
    /**
     * Fallback condition directory name built from matchConditiones; only needCompatibles and the
     * conditionDirs lazy directory read it.
     */
    private val conditionDirNames: String

    /**
     * 网络切换状态
     */
    var netWorkChangeState = -1

    val netWorkChangeSettingState: Boolean
        get() = networkChangeUpdateSwitch

    /**
     * Root under the app's files directory; mkdir creates a single level, and the directory is
     * created on first access from conditionDir or clearOtherConditionsConfig.
     */
    private val configDir: File by lazy {
        val f = File(context.filesDir, configRootDir)
        if (!f.exists()) {
            f.mkdir()
        }
        f
    }

    /**
     * 清除SP缓存文件
     */
    public fun clearSharePreferenceCache() {
        dirSp.clearSharePreferenceCache()
    }

    /**
     * 清除特定SP缓存文件
     */
    private fun clearSharePreferenceCache(name: String) {
        // commit writes synchronously, so the cleared file is on disk when this returns.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().also { it.clear() }.commit()
    }

    /**
     * Returns 0 when no product version has been stored yet.
     */
    public fun productVersion(): Int {
        return dirSp.getInt(PRODUCT_KEY, 0)
    }

    internal fun updateProductVersion(productMaxVersion: Int) {
        dirSp.putInt(PRODUCT_KEY, productMaxVersion)
        print("update product version. {$PRODUCT_KEY -> $productMaxVersion}", "DataSource")
    }

    private var dirSp: DirConfigSp

    /**
     * Int.MIN_VALUE marks a config with no stored version, so any real version compares as newer;
     * the key is the bare configId while the max version uses the max_ prefix (configId abc gives
     * keys abc and max_abc).
     */
    fun configVersion(configId: String, defaultVersion: Int = Int.MIN_VALUE): Int {
        return dirSp.getInt(configId, defaultVersion)
    }

    fun configMaxVersion(configId: String, defaultVersion: Int = Int.MIN_VALUE): Int {
        return dirSp.getInt(CONFIGID_MAX_PREF + configId, defaultVersion)
    }

    internal fun updateConfigVersion(configId: String, versionCode: Int) {
        dirSp.putInt(configId, versionCode)
    }

    internal fun updateConfigMaxVersion(configId: String, versionCode: Int) {
        dirSp.putInt(CONFIGID_MAX_PREF + configId, versionCode)
    }

    internal fun updateDimen(dimen: Int) {
        dirSp.putInt(DIMEN_KEY, dimen)
    }

    // 上次设备拥有的维度
    internal fun dimen() = dirSp.getInt(DIMEN_KEY, 0)

    /**
     * check dir
     */
    private var isComposite = false
    /**
     * Makes its choice only once: the first call picks the primary condition directory when its
     * files folder exists, otherwise the fallback, and returns true only when it switched; every
     * later call logs and returns true whatever was chosen.
     */
    public fun needCompatibles(): Boolean {
        if (!isComposite) {
            isComposite = true
            val sf = File.separator
            val fileConfigDirFm1 = File(conditionDir.toString() + sf + DIR_FILE)
            conditionDires = conditionDir
            val fileConfigDirFm2 = File(conditionDirs.toString() + sf + DIR_FILE)
            // Reading conditionDir here creates the primary directory as a side effect, and
            // validating a folder already deletes older duplicate versions inside it before the
            // choice is made.
            val needCompatible = if (fileConfigDirFm1.exists() && validateLocalConfigs(fileConfigDirFm1) != null) {
                conditionDires = conditionDir
                false
            } else if (fileConfigDirFm2.exists() && validateLocalConfigs(fileConfigDirFm2) != null) {
                LogUtils.d("DirConfig", "ready to use compatible config and direction !")
                conditionDirName = conditionDirNames
                conditionDires = conditionDirs
                // Switching to the fallback rebuilds the database prefix, preference key and
                // DirConfigSp from the fallback name, so later version reads and database lookups
                // target the fallback condition's data.
                databasePrefix = NEARX + "_" + configDirName + "_" + conditionDirName + "_"
                sharePreferenceKey = "${CONFIG_DEFAULT}_${configDirName.md5()}_$conditionDirName"
                dirSp = DirConfigSp(context, sharePreferenceKey)
                true
            } else {
                conditionDires = conditionDir
                false
            }
            return needCompatible
        } else {
            print("needCompatibles needn't do it again !")
        }
        return true
    }

    private var databasePrefix: String
    val mProductId: String = productId

    internal var configDirName: String

    /**
     * Type 1 configs are databases named databasePrefix+configId@version, and other types are
     * siblings of configFile named TCG_Nearx_configId@version; every version of the id is removed,
     * then both of its version keys.
     */
    internal fun clearConfig(configId: String, configType: Int, configFile: File) {
        if (configType == 1) {
            context.databaseList().filter {
                // With configId abc this matches prefix+abc@1 and prefix+abc@12 but not
                // prefix+abcd@1 or prefix+abc@x.
                val regex = "^$databasePrefix$configId@\\d+$"
                it.matches(Regex(regex))
            }.forEach {
                context.deleteDatabase(it)
                print("delete old data source($configType): $it")
            }
        } else {
            configFile?.parentFile?.listFiles { _, name ->
                Regex("^${NEARX}_$configId@\\d+$").matches(name)
            }?.forEach {
                deleteFile(it)
                print("delete old data source($configType): $it")
            }
        }
        dirSp.remove(configId)
        dirSp.remove(CONFIGID_MAX_PREF + configId)
    }

    //删除无用的configDir
    public fun clearOtherConditionsConfig() {

        /** 删除无用的{File}conditionDir */
        configDir.listFiles().filter {
            // Keeps only the current condition directory; any other TCG_Nearx-named entry under
            // the root belongs to a different condition set and is removed recursively.
            it.name.startsWith(NEARX) && it.name != conditionDirName
        }.forEach {
            print("delete other conditions file source: $it")
            deleteFile(it)
        }

        /** 删除无用的{Data}conditionDir */
        context.databaseList().filter {
            val regex = "TCG_Nearx_${configDirName}_\\S+@\\d+$"
            // Selects databases of this product and process whose names lack the current condition
            // prefix, that is, those left by other conditions.
            it.matches(Regex(regex)) && !it.matches(Regex("^$databasePrefix\\S+@\\d+$"))
        }.forEach {
            print("delete other conditions data source: $it")
            context.deleteDatabase(it)
        }

        // 清除无效设备的缓存文件
        dirSp.spDir?.listFiles { _, name ->
            val regex2 = "${CONFIG_DEFAULT}_${configDirName.md5()}_"
            // Matches preference files of this product and process except the current one, whose
            // file name is the key plus .xml.
            return@listFiles name.startsWith(regex2) && name != "${sharePreferenceKey.plus(".xml")}"
        }?.forEach {
            print("delete other conditions sharedPreference: $it")
            dirSp.clearSharePreferenceCache(context, it.nameWithoutExtension)
            it.delete()
        }
    }

    /**
     * 删除其它无效设备配置文件
     */
    private fun deleteFile(file: File) {
        // Children go first because File.delete fails on a non-empty directory; when listFiles
        // returns null, the entry itself is deleted directly.
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (i in files) {
                    deleteFile(i)
                }
            }
        }
        file.delete()
    }

    /**
     * Registers a local config in the list, keeping only the newest version of each configId
     * and deleting the older one.
     */
    private fun validateConfig(configType: Int, resultList: MutableList<ConfigData>, configFile: File) {
        // Compares against the first list entry with the same configId, which is the newest kept
        // so far because newer entries are inserted at index 0.
        val (configId, configVersion) = configInfo(configType, configFile)

        val configData = resultList.firstOrNull { it.configId == configId }
        if (configData == null) {
            resultList.add(ConfigData(configId, configType, configVersion, 0, null))
        } else {
            when {
                // Newer file found: the previously kept version is deleted and the new one goes to
                // the front, while the stale entry stays in the list until the dedup in
                // validateLocalConfigs drops it; for example, with abc@2 kept and abc@5 arriving,
                // abc@2 is deleted and abc@5 sits at index 0.
                configData.configVersion < configVersion -> {
                    // Type 1 rebuilds the old database path from the prefix; file types look for
                    // the old name in the same folder as the new file.
                    val oldConfigFile = if (configType == 1) File(filePath(configId, configData.configVersion, configType))
                        else File(configFile.parentFile, "${NEARX}_$configId@${configData.configVersion}")
                    //低版本文件处理
                    deleteConfig(configType, oldConfigFile)
                    print("delete old data source($configType): $oldConfigFile")
                    resultList.add(0, ConfigData(configId, configType, configVersion, 0, null))
                }
                else -> {
                    // Equal or older version: the file just found is the one deleted, so of two
                    // copies with the same version the one scanned second is removed.
                    print("delete old data source($configType): $configData")
                    deleteConfig(configType, configFile)
                }
            }
        }
    }

    /**
     * Strips the type's name prefix and splits on @: type 2 file TCG_Nearx_abc@3 gives (abc, 3),
     * and a non-numeric version part gives 0.
     */
    private fun configInfo(configType: Int, configFile: File): Pair<String, Int> {
        val prefix = when (configType) {
            2, 3 -> "${NEARX}_"
            //SQLite分支
            else -> databasePrefix
        }
        val fileName = configFile.name
        val parts = fileName.substring(prefix.length).split("@")
        return parts.first() to (parts.last().toIntOrNull() ?: 0)
    }

    private fun deleteConfig(configType: Int, configFile: File) {
        if (configType == 1) {
            context.deleteDatabase(configFile?.name)
        } else {
            deleteFile(configFile)
        }
    }

    /**
     * Reads conditionDires, so needCompatibles has to have run first or the lateinit access
     * throws.
     */
    public fun checkFileConfigDir() {
        val sf = File.separator
        print("check fileConfigDir : $conditionDires$sf$DIR_FILE")
        val file = File("$conditionDires$sf$DIR_FILE")
        if (!file.exists()) {
            file.mkdir()
        }
    }

    /**
     * Type 1 maps to the app database path, 2 and 3 to the files folder (3 with a doubled
     * separator), and any other type to the temp folder with a random UUID and endfix appended, so
     * each call gives a new temp name; configId abc, version 3, type 2 gives
     * files/TCG_Nearx_abc@3.
     */
    override fun filePath(configId: String, configVersion: Int, configType: Int, endfix: String): String {
        return with(configId + "@" + configVersion) {
            when (configType) {
                1 -> context.getDatabasePath(databasePrefix + this).absolutePath
                2 -> "$fileConfigDir${File.separator}$NEARX" + "_" + this
                3 -> "$fileConfigDir${File.separator}${File.separator}$NEARX" + "_" + this
                else -> "${createTempConfigDir()}${File.separator}$NEARX" + "_" + this + "_" + UUID.randomUUID() + "_" + endfix
            }
        }
    }

    /**
     * 产品级别本地目录，文件和DB存储的目录
     */
    private val conditionDir: File by lazy {
        with(File.separator) {
            print("create condition dir : $configDir$this$conditionDirName")
            File("$configDir$this$conditionDirName").also {
                if (!it.exists()) it.mkdir()
            }
        }
    }
    var sharePreferenceKey: String
    /**
     * Set by needCompatibles to the chosen condition directory; fileConfigDir, the temp paths and
     * checkFileConfigDir read it, so that call must come first.
     */
    lateinit var conditionDires: File

    private val conditionDirs: File by lazy {
        with(File.separator) {
            print("create condition dir : $configDir$this$conditionDirNames")
            File("$configDir$this$conditionDirNames").also {
                if (!it.exists()) it.mkdir()
            }
        }
    }

    /**
     * 产品级别本地目录，文件存储的目录
     */
    private val fileConfigDir: File by lazy {
        // Lazy, so it captures conditionDires at first access; a later change of conditionDires
        // does not move it.
        with(File.separator) {
            print("create fileConfigDir : $conditionDires$this$DIR_FILE")
            File("$conditionDires$this$DIR_FILE").also {
                if (!it.exists()) it.mkdir()
            }
        }
    }

    private val tempConfigDir: File by lazy {
        with(File.separator) {
            File("$conditionDires$this$DIR_TEMP").also {
                if (!it.exists()) it.mkdirs()
            }
        }
    }

    /**
     * Re-checks and creates the temp folder on every call, so the returned folder exists even if
     * it was removed after an earlier call.
     */
    private fun createTempConfigDir(): File {
        with(File.separator) {
            File("$conditionDires$this$DIR_TEMP").also {
                if (!it.exists()) it.mkdirs()
            }
            return File("$conditionDires$this$DIR_TEMP")
        }
    }

    /**
     * The flag key is configId_version, for example abc_3, stored in the same preferences as the
     * version counters.
     */
    internal fun isAssetsHandled(configId: String, configVersion: Int): Boolean {
        return dirSp.getBoolean("${configId}_${configVersion}", false)
    }

    internal fun markAssetsHandled(configId: String, configVersion: Int) {
        dirSp.putBoolean("${configId}_${configVersion}", true)
    }

    /**
     * Messages are dropped when no logger was supplied.
     */
    internal fun print(msg: String, tag: String = "DirData") {
        logger?.log(tag, msg)
    }

    /**
     * Same scan as the no-argument overload, but over the given folder; files become type 2 and
     * directories type 3, while databases are still matched by the current databasePrefix.
     */
    public fun validateLocalConfigs(fileConfigDir: File): List<ConfigData> {
        val configDataList = CopyOnWriteArrayList<ConfigData>()

        val localFiles = fileConfigDir.listFiles { file -> file.name.contains(NEARX) }
        localFiles?.forEach { file ->
            print(">> local cached fileConfig is $file")
            if (file.isFile) validateConfig(2, configDataList, file) else validateConfig(3, configDataList, file)
        }
        //获取所有DataBase数据
        val databaseName = context.databaseList()
        //一定要加+"@\\d+"  用于区分tcgName_version和tcgName_key@version这种格式，否则就会解析失败
        val databaseFileList = databaseName.filter {
            val regex = "^$databasePrefix\\S+@\\d+$"
            it.matches(Regex(regex))
        }
        databaseFileList.forEach {
            val databaseFile = File(it)
            validateConfig(1, configDataList, databaseFile)
        }

        // Keeps the first entry per configId, which validateConfig ensures is the newest surviving
        // version.
        val hashSet = HashSet<String>()
        val ret = ArrayList<ConfigData>()
        configDataList.forEach {
            if (hashSet.add(it.configId)) ret.add(it)
        }
        return ret

    }

    /**
     * Reads fileConfigDir, so needCompatibles must have set conditionDires first.
     */
    public fun validateLocalConfigs(): List<ConfigData> {
        val configDataList = CopyOnWriteArrayList<ConfigData>()

        val localFiles = fileConfigDir.listFiles { file -> file.name.contains(NEARX) }
        localFiles?.forEach { file ->
            print(">> local cached fileConfig is $file")
            if (file.isFile) validateConfig(2, configDataList, file) else validateConfig(3, configDataList, file)
        }
        //获取所有DataBase数据
        val databaseName = context.databaseList()
        //一定要加+"@\\d+"  用于区分tcgName_version和tcgName_key@version这种格式，否则就会解析失败
        val databaseFileList = databaseName.filter {
            val regex = "^$databasePrefix\\S+@\\d+$"
            it.matches(Regex(regex))
        }
        databaseFileList.forEach {
            val databaseFile = File(it)
            validateConfig(1, configDataList, databaseFile)
        }

        val hashSet = HashSet<String>()
        val ret = ArrayList<ConfigData>()
        configDataList.forEach {
            if (hashSet.add(it.configId)) ret.add(it)
        }
        return ret

    }

    /**预留参数 区分不同参数下的文件*/
    val productId: String
        get() = mProductId

    init {
        // String concatenation turns a null MD5 into the text null, so without conditions the name
        // is TCG_Nearxnull.
        conditionDirName = NEARX + matchConditions?.toString()?.md5()
        conditionDirNames = NEARX + matchConditiones?.toString()?.md5()
        /***按进程区分目录*/
        val processName = if (processName.isNotEmpty()) processName else ProcessProperties.getProcessName(context)
        // Example: productId p1, process com.app and a debug env give TCG_p1_com.app_test, so the
        // database prefix becomes TCG_Nearx_TCG_p1_com.app_test_ followed by conditionDirName and
        // an underscore.
        configDirName = "${CONFIG_SUFFIX}${productId}_${processName}${if (env.isDebug()) "_test" else ""}"
        databasePrefix = NEARX + "_" + configDirName + "_" + conditionDirName + "_"
        sharePreferenceKey = "${CONFIG_DEFAULT}_${configDirName.md5()}_$conditionDirName"
        print("create configDirName : $configDirName")
        print("create databasePrefix : $databasePrefix")
        print("create sharePreferenceKey : $sharePreferenceKey")
        // Created last so the store binds to the final key; needCompatibles replaces it when
        // switching to the fallback condition.
        dirSp = DirConfigSp(context, sharePreferenceKey)
    }

    companion object {
        /***当前维度参数*/
        private const val DIMEN_KEY = "ConditionsDimen"

        /***产品版本key*/
        private const val PRODUCT_KEY = "ProductVersion"

        /**
         * Prefix for the per-config maximum version key kept next to the plain version key.
         */
        const val CONFIGID_MAX_PREF = "max_"

        private const val DIR_TEMP = "temp"
        private const val DIR_FILE = "files"
        private const val DIR_DATABASE = "database"
        private const val CONFIG_SUFFIX = "TCG_"
        private const val CONFIG_DEFAULT = "TCG@Nearx"
        const val GLOBAL_DEFAULT = "GLOBAL@Nearx"
        private val REGEX = Regex("^TCG_Nearx_[A-Za-z0-9_-]+@\\d+$")

        const val SHARED_PREF = "shared_prefs"
        const val MMKV_PREF = "mmkv"
        const val DEVICE_WIDTH = "width"
        const val DEVICE_HEIGHT = "height"

        private const val NEARX = "TCG_Nearx"
        private const val SP_SUFFIX = "tcg"
    }
}
