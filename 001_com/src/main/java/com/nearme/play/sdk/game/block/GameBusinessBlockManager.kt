/*
 * Keeps, for the current game package, the list of business codes the server says to block, and
 * answers whether each shortcut prompt is blocked. init first loads the list cached in shared
 * preferences under the package name, then asks the server about the shortcut scene. A successful
 * reply replaces the in-memory list and rewrites the cache as a comma-joined string. Any failure
 * only logs, so the cached list stays in effect. The isBlock checks read whatever list is current,
 * so before init or before a reply they see the empty or cached list.
 */
package com.nearme.play.sdk.game.block

import android.content.Context
import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.common.ResponseCode
import com.heytap.instant.game.web.proto.gameblok.GameBlockRsp
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.utils.SPUtil
import com.nearme.transaction.TransactionEndListener

class GameBusinessBlockManager {

    /**
     * Starts empty, so every check returns false until something is loaded; the list is always
     * replaced as a whole and never edited in place.
     */
    private var mBlockList: List<String> = ArrayList()
    private lateinit var mContext: Context


    /**
     * mContext is set first because both the cache read and the later cache write use it. The
     * request is asynchronous, so init returns with only the cached list loaded.
     */
    fun init(context: Context) {
        mContext = context
        val scenes = SCENE_BLOCK_ADD_SHORTCUT
        val appId = InstantGameSDK.getGameInfo().appId.toInt()
        val pkgName = InstantGameSDK.getGameInfo().pkgName
        // 读取本地缓存
        getBlockListFromMMKV(pkgName)
        GameBusinessBlockRequest(appId, pkgName, scenes).request(object :
            TransactionEndListener<Response<GameBlockRsp>> {
            override fun onTransactionFailed(
                taskCodeId: Int,
                callbackId: Int,
                code: Int,
                reason: Any?
            ) {
                QGLog.d(TAG, "onTransactionFailed code=$code, reason is $reason")
            }

            override fun onTransactionSuccess(
                taskCodeId: Int,
                callbackId: Int,
                code: Int,
                response: Response<GameBlockRsp>
            ) {
                QGLog.i(TAG, "onTransactionSuccess data:" + response)
                // There are two layers of checks: the transport code must be 200, and the body's
                // own code must equal ResponseCode.SUCCESS. Either failure is routed to
                // onTransactionFailed, which only logs and leaves mBlockList untouched.
                if (code != 200) {
                    onTransactionFailed(taskCodeId, callbackId, code, "response code is not 200")
                    return
                }
                if (ResponseCode.SUCCESS.code != response.code) {
                    onTransactionFailed(
                        taskCodeId,
                        callbackId,
                        code,
                        "response code is not success, current is ${response.code} , msg is ${response.msg}"
                    )
                    return
                }
                // A missing data or blockTypes field gives an empty list, so every check turns
                // false and an empty string is cached.
                mBlockList = response.data?.blockTypes ?: listOf()
                var blockListStr = ""
                // Each code is followed by the separator, so codes 3 and 5 are saved as "3,5,".
                response.data?.blockTypes?.forEach {
                    blockListStr += "$it$SPLIT"
                }
                QGLog.d(TAG, "save blockListStr:$blockListStr")
                SPUtil.putString(
                    mContext,
                    SP_FILE_NAME,
                    pkgName,
                    blockListStr
                )
            }
        })
    }

    /**
     * 从MMKV中读取本地存储的block信息
     */
    private fun getBlockListFromMMKV(pkgName: String) {
        val blockListStr = SPUtil.getString(mContext, SP_FILE_NAME, pkgName, "")
        QGLog.d(TAG, "MMKV blockListStr:$blockListStr")
        // Splitting "3,5," gives ["3","5",""], and an empty cache gives [""]. The empty entries
        // never equal a block code, so contains is unaffected.
        mBlockList = blockListStr.split(SPLIT)
    }

    //是否屏蔽游戏启动时添加快捷方式
    fun isBlockLaunchAddShortcut(): Boolean {
        return mBlockList.contains(BLOCK_LAUNCH_ADD_SHORTCUT)
    }

    fun isBlockQuitAddShortcut(): Boolean {
        return mBlockList.contains(BLOCK_QUIT_ADD_SHORTCUT)
    }

    fun isBlockRealTimeAddShortcut(): Boolean {
        return mBlockList.contains(BLOCK_REALTIME_ADD_SHORTCUT)
    }

    fun isBlockAutoAddShortcut(): Boolean {
        return mBlockList.contains(BLOCK_AUTO_ADD_SHORTCUT)
    }


    companion object {
        private const val TAG = "GameBusinessBlockManager"
        private const val SPLIT = ","
        const val SP_FILE_NAME = "GameBusinessBlock"

        /**
         * Created on first access; the NONE mode does no synchronization of that first
         * initialization.
         */
        val instance by lazy(LazyThreadSafetyMode.NONE) {
            GameBusinessBlockManager()
        }

        //场景 快捷方式
        private const val SCENE_BLOCK_ADD_SHORTCUT = "2"

        //业务识别码
        //游戏启动时
        private const val BLOCK_LAUNCH_ADD_SHORTCUT = "3"

        //游戏退出时
        private const val BLOCK_QUIT_ADD_SHORTCUT = "4"

        //互动中 实时发起
        private const val BLOCK_REALTIME_ADD_SHORTCUT = "5"

        //互动中 自动发起
        private const val BLOCK_AUTO_ADD_SHORTCUT = "6"
    }
}
