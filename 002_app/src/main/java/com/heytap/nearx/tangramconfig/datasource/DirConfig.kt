/*
 * DirConfig works out where one product's cached configs live and keeps them tidy. It derives a
 * root folder, a folder per condition set, database names and a SharedPreferences name from
 * productId, process name, debug env and the MD5 of the match conditions, and stores versions and
 * flags through DirConfigSp. needCompatibles must run before anything reads conditionDires
 * (fileConfigDir, filePath types 2 and above), since that lateinit field is set only there in this
 * class. It may also move every derived name to the second condition set. validateLocalConfigs
 * scans cached files and databases, deletes all but the highest version per configId, and returns
 * one entry per id.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import app.core.v100800.LoggerHelper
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
 * matchConditions gives the primary condition folder. matchConditiones gives the fallback folder
 * that needCompatibles may switch to.
 */
class DirConfig(
    private val context: Context,
    env: Env = Env.TEST,
    productId: String,
    configRootDir: String,
    val matchConditions: MatchConditions? = null,
    private val logger: LoggerHelper? = null,
    private val networkChangeUpdateSwitch: Boolean,
    processName: String = "",
    val matchConditiones: MatchConditions? = null
) : IFilePath {

    companion object {
        private const val NEARX = "TCG_Nearx"
        private const val CONFIG_DEFAULT = "TCG@Nearx"
        private const val CONFIG_SUFFIX = "TCG_"

        private val REGEX = """^TCG_Nearx_[A-Za-z0-9_-]+@\d+$""".toRegex()

        private const val DIMEN_KEY = "ConditionsDimen"
        private const val PRODUCT_KEY = "ProductVersion"

        const val CONFIGID_MAX_PREF = "max_"
        const val MMKV_PREF = "mmkv"
        private const val SP_SUFFIX = "tcg"
        const val SHARED_PREF = "shared_prefs_$SP_SUFFIX"

        private const val DIR_FILE = "files" // 解压的文件存储目录
        private const val DIR_TEMP = "temp" // 单个文件的临时缓存文件夹
        private const val DIR_DATABASE = "database"
    }

    val mProductId: String = productId

    val productId: String
        get() = mProductId

    val netWorkChangeSettingState: Boolean
        get() = networkChangeUpdateSwitch

    private var isComposite = false
    /**
     * If matchConditions is null, the template inserts the text "null", giving "TCG_Nearxnull".
     * This is a var because needCompatibles can replace it with the fallback name.
     */
    private var conditionDirName = "$NEARX${matchConditions?.toString()?.md5()}"
    private val conditionDirNames = "$NEARX${matchConditiones?.toString()?.md5()}"
    var netWorkChangeState = -1

    /**
     * When processName is empty, the name comes from ProcessProperties. Example: product "p1",
     * process "com.x", debug env gives "TCG_p1_com.x_test".
     */
    private val configDirName =
        "$CONFIG_SUFFIX${productId}_${if (processName.isNotEmpty()) processName else ProcessProperties.getProcessName(context)}${if (env.isDebug()) "_test" else ""}"
    /**
     * Every database of this condition set starts with this prefix, e.g.
     * "TCG_Nearx_TCG_p1_com.x_test_TCG_Nearx<md5>_". needCompatibles rebuilds it after a switch.
     */
    private var databasePrefix = "${NEARX}_${configDirName}_${conditionDirName}_"

    var sharePreferenceKey =
        "${CONFIG_DEFAULT}_${configDirName.md5()}_$conditionDirName"

    init {
        print("create configDirName : $configDirName")
        print("create databasePrefix : $databasePrefix")
        print("create sharePreferenceKey : $sharePreferenceKey")
    }

    /**
     * This is declared after sharePreferenceKey, and properties initialize in order, so the key is
     * already built here. needCompatibles replaces this instance when it switches condition sets.
     */
    private var dirSp = DirConfigSp(context, sharePreferenceKey)

    /**
     * 获取最大的配置版本号
     */
    fun configMaxVersion(configId: String, default: Int = Int.MIN_VALUE) =
        dirSp.getInt("$CONFIGID_MAX_PREF$configId", default)

    /**
     * mkdirs also creates a missing configRootDir.
     */
    private val configDir by lazy {
        val dir = File("$configRootDir${File.separator}$configDirName")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        dir
    }
    lateinit var conditionDires: File

    /**
     * mkdir creates only one level; reading configDir first makes sure the parent exists.
     */
    private val conditionDir by lazy {
        print("create condition dir : ${configDir}${File.separator}$conditionDirName")
        val dir = File("${configDir}${File.separator}$conditionDirName")
        if (!dir.exists()) {
            dir.mkdir()
        }
        dir
    }
    private val conditionDirs by lazy {
        print("create condition dir : ${configDir}${File.separator}$conditionDirNames")
        val dir = File("${configDir}${File.separator}$conditionDirNames")
        if (!dir.exists()) {
            dir.mkdir()
        }
        dir
    }

    /**
     * A lazy value, so the path is fixed from conditionDires at first access and does not follow
     * later changes to that field.
     */
    private val fileConfigDir by lazy {
        print("create fileConfigDir : $conditionDires${File.separator}$DIR_FILE")
        val dir = File("$conditionDires${File.separator}$DIR_FILE")
        if (!dir.exists()) {
            dir.mkdir()
        }
        dir
    }

    private val tempConfigDir by lazy {
        val dir = File("$conditionDires${File.separator}$DIR_TEMP")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        dir
    }

    /**
     * Built fresh on each call, so the temp folder is recreated if it was deleted in between.
     */
    private fun createTempConfigDir() = File("$conditionDires${File.separator}$DIR_TEMP").apply {
        if (!exists()) {
            mkdirs()
        }
    }

    private fun clearSharePreferenceCache(name: String) {
        val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.commit()
    }

    /**
     * Drops as many leading characters as the prefix has: databasePrefix for type 1, "TCG_Nearx_"
     * for types 2 and 3. The rest splits at "@". Example: "TCG_Nearx_abc@12" gives ("abc", 12); a
     * version that is not a number becomes 0.
     */
    private fun configInfo(type: Int, config: File): Pair<String, Int> {
        val name = config.name
        val info = name.substring((if (type != 2 && type != 3) databasePrefix else "${NEARX}_").length)
            .split("@")
        val versionStr = info.last()
        return Pair(info.first(), versionStr.toIntOrNull() ?: 0)
    }

    /**
     * 拼接文件路径
     */
    override fun filePath(configId: String, version: Int, type: Int, endfix: String): String {
        // Type 1 resolves under the app's database directory; types 2 and 3 go to fileConfigDir,
        // type 3 with a doubled separator in the string. Any other type gets a unique temp name,
        // e.g. "TCG_Nearx_abc@5_<uuid>_<endfix>", so parallel downloads of one version never share
        // a file.
        val configFile = "$configId@$version"
        return when (type) {
            1 -> context.getDatabasePath("$databasePrefix$configFile").absolutePath
            2 -> "${fileConfigDir}${File.separator}${NEARX}_$configFile"
            3 -> "${fileConfigDir}${File.separator}${File.separator}${NEARX}_$configFile"
            else -> "${createTempConfigDir()}${File.separator}${NEARX}_${configFile}_${UUID.randomUUID()}_${endfix}"
        }
    }

    /**
     * Children are removed first because File.delete fails on a directory that is not empty.
     */
    private fun deleteFile(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteFile(it)
            }
        }
        file.delete()
    }

    /**
     * 清除不同条件的文件
     */
    fun clearOtherConditionsConfig() {
        // Removes sibling condition folders under this product/process folder, keeping only the
        // current conditionDirName.
        configDir.listFiles().filter {
            it.name.startsWith(NEARX) && it.name != conditionDirName
        }.forEach {
            print("delete other conditions file source: $it")
            deleteFile(it)
        }

        // Matches databases of this product/process whose prefix belongs to another condition set.
        context.databaseList().filter {
            "${NEARX}_${configDirName}_\\S+@\\d+$".toRegex().matches(it) &&
                !"^$databasePrefix\\S+@\\d+$".toRegex().matches(it)
        }.forEach {
            print("delete other conditions data source: $it")
            context.deleteDatabase(it)
        }

        // Preference files for this configDirName but another condition suffix; the current
        // "<sharePreferenceKey>.xml" is kept.
        dirSp.spDir?.listFiles(fun(file: File, name: String): Boolean {
            return name.startsWith("${CONFIG_DEFAULT}_${configDirName.md5()}_") && name != "$sharePreferenceKey.xml"
        })?.forEach {
            print("delete other conditions sharedPreference: $it")
            dirSp.clearSharePreferenceCache(
                context,
                it.name.let { fileName ->
                    val index = fileName.indexOf(".")
                    if (index != -1) fileName.substring(0, index) else fileName
                })
            it.delete()
        }
    }

    /**
     * 清除某个配置
     */
    internal fun clearConfig(
        configId: String,
        type: Int,
        configFile: File
    ) {
        // Type 1 deletes every stored version of configId's database; other types delete every
        // "TCG_Nearx_<configId>@<n>" entry next to configFile.
        if (type == 1) {
            context.databaseList().filter {
                "^$databasePrefix$configId@\\d+$".toRegex().matches(it)
            }.forEach {
                context.deleteDatabase(it)
                print("delete old data source($type): $it")
            }
        } else {
            configFile.parentFile?.listFiles(fun(file: File, name: String): Boolean {
                return "^${NEARX}_$configId@\\d+$".toRegex().matches(name)
            })?.forEach {
                deleteFile(it)
                print("delete old data source($type): $it")
            }
        }

        // Both the current and the max version keys go, so later reads return their defaults.
        dirSp.remove(configId)
        dirSp.remove("$CONFIGID_MAX_PREF$configId")
    }

    /**
     * 删除旧的配置数据
     * 只保留每个模块一个配置文件，且是最大版本的配置文件
     */
    private fun validateConfig(type: Int, configs: MutableList<ConfigData>, file: File) {

        // Example: configs holds abc v3 and the file is abc@5. abc@3 is deleted and abc v5 is put
        // at index 0. find returns the first match and the final filter keeps the first per id, so
        // the newest wins. A file whose version is not higher is deleted itself.
        val (configId, configVersion) = configInfo(type, file)
        configs.find {
            it.configId == configId
        }?.let {
            if (it.configVersion < configVersion) {
                val oldFile =
                    if (type == 1) File(filePath(configId, it.configVersion, type))
                    else File(file.parentFile, "${NEARX}_$configId@${it.configVersion}")
                deleteConfig(type, oldFile)
                print("delete old data source($type): $oldFile")
                configs.add(0, ConfigData(configId, type, configVersion, 0, null))
            } else {
                print("delete old data source($type): $it")
                deleteConfig(type, file)
            }

        } ?: configs.add(ConfigData(configId, type, configVersion, 0, null))
    }

    private fun deleteConfig(type: Int, file: File) {
        if (type == 1) {
            context.deleteDatabase(file.name)
        } else {
            deleteFile(file)
        }
    }

    fun validateLocalConfigs(): List<ConfigData> {
        val configs = CopyOnWriteArrayList<ConfigData>()
        // Directories count as type 3 and plain files as type 2. A missing folder yields null and
        // is skipped.
        fileConfigDir.listFiles { file -> file.name.contains(NEARX) }
            ?.forEach {
                print(">> local cached fileConfig is $it")
                if (it.isFile) {
                    validateConfig(2, configs, it)
                } else {
                    validateConfig(3, configs, it)
                }
            }

        context.databaseList().filter {
            "^$databasePrefix\\S+@\\d+$".toRegex().matches(it)
        }.forEach {
            // File(it) only carries the database name into configInfo.
            validateConfig(1, configs, File(it))
        }

        // Set.add returns false for an id already seen, so only the first entry per configId
        // survives.
        val maps = mutableSetOf<String>()
        return configs.filter {
            maps.add(it.configId)
        }
    }

    /**
     * Prunes the given folder. The databases are still matched with whatever databasePrefix is
     * current when this is called.
     */
    fun validateLocalConfigs(fileConfigDir: File): List<ConfigData> {
        val configs = CopyOnWriteArrayList<ConfigData>()
        fileConfigDir.listFiles { file -> file.name.contains(NEARX) }
            ?.forEach {
                print(">> local cached fileConfig is $it")
                if (it.isFile) {
                    validateConfig(2, configs, it)
                } else {
                    validateConfig(3, configs, it)
                }
            }

        context.databaseList().filter {
            "^$databasePrefix\\S+@\\d+$".toRegex().matches(it)
        }.forEach {
            validateConfig(1, configs, File(it))
        }

        val maps = mutableSetOf<String>()
        return configs.filter {
            maps.add(it.configId)
        }
    }

    /**
     * The flag key is "<configId>_<type>", so each type of one config is tracked separately.
     */
    internal fun isAssetsHandled(configId: String, type: Int) =
        dirSp.getBoolean("${configId}_$type", false)

    internal fun markAssetsHandled(configId: String, type: Int) {
        dirSp.putBoolean("${configId}_$type", true)
    }

    internal fun dimen() = dirSp.getInt(DIMEN_KEY, 0)

    internal fun updateDimen(dimen: Int) {
        dirSp.putInt(DIMEN_KEY, dimen)
    }

    /**
     * 获取SDK版本号
     */
    fun productVersion() = dirSp.getInt(PRODUCT_KEY, 0)

    /**
     * 当前条件目录下不存在文件目录而兼容条件目录下存在时，切换到兼容条件目录
     */
    fun needCompatibles(): Boolean {
        // Only the first call decides; every later call returns true whatever the first call
        // found.
        if (isComposite) {
            print("needCompatibles needn't do it again !")
            return true
        } else {
            isComposite = true
        }
        // Reading conditionDir and conditionDirs below creates both condition folders as a side
        // effect of their lazy initializers.
        val versionPath = "${File.separator}$DIR_FILE"
        val dirData = File("$conditionDir$versionPath")
        conditionDires = conditionDir
        val dirDatas = File("$conditionDirs$versionPath")
        // If the primary "files" folder exists, the primary set stays in use and false is
        // returned.
        if (dirData.exists()) {
            validateLocalConfigs(dirData)
            conditionDires = conditionDir
            return false
        }
        // Otherwise, if the fallback has a "files" folder, the folder, database prefix, preference
        // key and dirSp all move to the fallback set.
        if (dirDatas.exists()) {
            validateLocalConfigs(dirDatas)
            LogUtils.d("DirConfig", "ready to use compatible config and direction !")
            conditionDirName = conditionDirNames
            conditionDires = conditionDirs
            databasePrefix = "${NEARX}_${configDirName}_${conditionDirName}_"
            sharePreferenceKey = "${CONFIG_DEFAULT}_${configDirName.md5()}_$conditionDirName"
            dirSp = DirConfigSp(context, sharePreferenceKey)
            return true
        }
        // With neither folder present, the primary set is used.
        conditionDires = conditionDir
        return false
    }


    /**
     * 更新配置的版本号
     */
    internal fun updateConfigVersion(configId: String, version: Int) {
        // The current version is stored under the bare configId; the max version uses the "max_"
        // prefix.
        dirSp.putInt(configId, version)
    }

    /**
     * 更新最大配置版本号
     */
    internal fun updateConfigMaxVersion(configId: String, maxVersion: Int) {
        dirSp.putInt("$CONFIGID_MAX_PREF$configId", maxVersion)
    }

    /**
     * 更新SDK版本号
     */
    internal fun updateProductVersion(version: Int) {
        dirSp.putInt(PRODUCT_KEY, version)
        print("update product version. {$PRODUCT_KEY -> $version}", "DataSource")
    }

    /**
     * 获取配置版本号
     */
    fun configVersion(configId: String, default: Int = Int.MIN_VALUE) =
        dirSp.getInt(configId, default)

    /**
     * Logs only when a logger was passed in; otherwise messages are dropped.
     */
    private fun print(msg: String, tag: String = "DirData") {
        logger?.log(tag, msg)
    }

}
