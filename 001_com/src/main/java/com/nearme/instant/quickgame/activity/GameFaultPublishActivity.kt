/*
 * Shows a full-screen notice for a game breakdown or user-ban popup. The notice is built from a
 * JSON payload carried in an Intent, with an optional grid of four recommended games.
 * startGameFaultPublish checks its inputs and packs the extras. onCreate and onNewIntent pass the
 * Intent to initData, which stores the launch state in companion fields, parses the JSON according
 * to the start type, fills the title, content and footer, and hands converted cards to
 * showGameCards. All state sits in the companion object, so every instance in the process shares
 * it. The close view, the back button and the back key all finish the activity, and onDestroy
 * kills the process.
 */
package com.nearme.instant.quickgame.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.heytap.instant.game.web.proto.card.GameDto
import com.heytap.instant.game.web.proto.popup.BreakdownPopupRsp
import com.heytap.instant.game.web.proto.popup.PopupRsp
import com.heytap.instant.game.web.proto.popup.UserGameBanPopupRsp
import com.heytap.nearx.tangramconfig.util.isMainThread
import com.nearme.instant.quickgame.announce.GameAnnounceManager
import com.nearme.instant.quickgame.game.GameFaultRecommendRvManager
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.card.CardDto
import com.nearme.play.sdk.card.GridGameCardDto
import com.nearme.play.sdk.card.ResourceDto
import com.nearme.play.sdk.card.XGameDto
import com.nearme.play.sdk.quitguide.IGameEngineHelper
import com.nearme.play.sdk.quitguide.XGameRecommendCallback
import app.core.ActivityGameFaultPublishBinding
import app.core.GameFaultRecommendAdapter
import app.core.LoadGameRecommendTask
import app.core.StatusBarHelper

class GameFaultPublishActivity : AppCompatActivity() {

    companion object {

        /**
         * initData assigns this only when startType is 1 or 2 and the JSON parses; otherwise the
         * value from an earlier call stays.
         */
        private var popupRsp: PopupRsp? = null

        private var pkgName: String = ""

        private var appId: String = ""

        private var inOneTask: Boolean = false

        private var launchFrom: String? = ""

        private var startType: Int = 0

        /**
         * When true, initData stops after filling the texts and shows no recommendation grid.
         */
        private var skipGameList: Boolean = false

        private val TAG = "GameFaultPublishActivity"

        private val KEY_PKG = "key_pkg"
        private val KEY_DATA = "key_data"
        private val KEY_LAUNCH_FROM = "key_launch_from"
        private val KEY_ONE_TASK = "key_one_task"
        private val KEY_APP_ID = "key_App_id"
        private val KEY_SHOW_LOCK = "key_Show_lock"
        private val KEY_START_TYPE = "key_start_type"

        /**
         * Returns false without starting anything if pkg or JSON is empty, or if the caller is
         * finishing; returns true once startActivity is called. startType should be breakdownType
         * or userBanType, since initData parses nothing for other values.
         */
        fun startGameFaultPublish(activity: Activity, jsonData: String?, currentPkg: String?, currentAppId: String?, currentLaunchFrom: String?, currentInOneTask: Boolean, startType: Int): Boolean {
            if (currentPkg.isNullOrEmpty()) {
                QGLog.d(TAG, "start; pkg is null")
                return false
            }
            if (jsonData.isNullOrEmpty()) {
                return false
            }

            // 锁屏状态
            val isLock = activity.run { intent?.getBooleanExtra("show_when_locked", false) }
            val intent = Intent(activity, GameFaultPublishActivity::class.java)
            intent.putExtra(KEY_DATA, jsonData)
            intent.putExtra(KEY_PKG, currentPkg)
            intent.putExtra(KEY_LAUNCH_FROM, currentLaunchFrom)
            intent.putExtra(KEY_ONE_TASK, currentInOneTask)
            intent.putExtra(KEY_APP_ID, currentAppId)
            if (isLock == true) {
                intent.putExtra(KEY_SHOW_LOCK, true)
            }
            intent.putExtra(KEY_START_TYPE, startType)
            // The finishing check comes after the Intent is built, so a finishing caller only
            // wastes that work.
            if (activity.isFinishing) {
                return false
            }
            activity.startActivity(intent)
            return true
        }

        /**
         * Public getters expose the private type codes that callers pass as startType.
         */
        val breakdownType: Int
            get() = TYPE_BREAKDOWN

        val userBanType: Int
            get() = TYPE_USER_BAN

        private val TYPE_BREAKDOWN = 1
        private val TYPE_USER_BAN = 2
    }

    lateinit var binding: ActivityGameFaultPublishBinding

    lateinit var recommendCallback: XGameRecommendCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initData, which writes into its views.
        binding = ActivityGameFaultPublishBinding.inflate(layoutInflater)
        setContentView(binding.root)
        QGLog.d(TAG, "onCreate; task id ${taskId} , hash ${hashCode()}")
        val intent = intent
        // initData runs before bindListeners, so the close buttons are bound even when initData
        // returns early on bad data.
        initData(intent)
        bindListeners()
    }

    private fun bindListeners() {
        val clickListener = View.OnClickListener { v ->
            finish()
        }
        binding.closeView.setOnClickListener(clickListener)
        binding.backButton.setOnClickListener (clickListener)
    }

    /**
     * The steps run in order: read extras, apply lock-screen flags, parse, record the announce,
     * start the recommendation task, set the texts, then build the grid. Each early return leaves
     * the later steps undone, and the screen keeps its layout defaults.
     */
    fun initData(intent: Intent) {
        pkgName = intent.getStringExtra(KEY_PKG) ?: ""
        QGLog.d(TAG, "initData; pkg is $pkgName")
        appId = intent.getStringExtra(KEY_APP_ID) ?: ""
        launchFrom = intent.getStringExtra(KEY_LAUNCH_FROM) ?: ""
        inOneTask = intent.getBooleanExtra(KEY_ONE_TASK, false)
        startType = intent.getIntExtra(KEY_START_TYPE, 0)

        val isLockShow = intent.getBooleanExtra(KEY_SHOW_LOCK, false)
        if (isLockShow) {
            // Lets the notice appear over the lock screen when the caller was itself shown there.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }

        val popupData = intent.getStringExtra(KEY_DATA) ?: ""

        try {
            // For example, startType 2 parses into UserGameBanPopupRsp and startType 1 into
            // BreakdownPopupRsp.
            if (startType == TYPE_USER_BAN) {
                popupRsp = Gson().fromJson(popupData, UserGameBanPopupRsp::class.java)
            } else if (startType == TYPE_BREAKDOWN) {
                popupRsp = Gson().fromJson(popupData, BreakdownPopupRsp::class.java)
            }
        } catch (e: Exception) {
            // A JSON error ends setup quietly, with no text set and no grid.
            return
        }

        if (popupRsp == null) {
            return
        }

        // Links the popupId to this appId in GameAnnounceManager.
        GameAnnounceManager.setCurrentAnnounce(appId, popupRsp!!.popupId)

        if (!inOneTask) {
            // Runs only when the game is not sharing one task.
            LoadGameRecommendTask(this, pkgName).execute()
        }
        binding.backButton.text = "返回"

        binding.titleText.text = popupRsp!!.title
        binding.contentText.text = popupRsp!!.content
        binding.footerText.text = popupRsp!!.footer

        if (skipGameList) {
            return
        }


        var gameDtos: List<GameDto>? = null
        // Only the ban variant reports an interdiction exposure; both variants supply gameDtos.
        if (popupRsp is UserGameBanPopupRsp) {
            val rsp = popupRsp as UserGameBanPopupRsp
            GameAnnounceManager.reportInterdictionExposure(pkgName)
            gameDtos = rsp.gameDtos
        } else if (popupRsp is BreakdownPopupRsp) {
            val rsp = popupRsp as BreakdownPopupRsp
            gameDtos = rsp.gameDtos
        }

        if (gameDtos.isNullOrEmpty()) {
            return
        }

        val cards = convertToCards(gameDtos)

        if (cards.isEmpty()) {
            return
        }

        showGameCards(cards)
    }

    /**
     * Keeps only the grid cards and uses the first one's resource list. The grid needs at least
     * four entries and shows exactly the first four. For example, six games show games one to
     * four, while three games show nothing.
     */
    fun showGameCards(cards: List<CardDto>) {

        val gridCards: ArrayList<GridGameCardDto> = ArrayList<GridGameCardDto>()
        for (dto in cards) {
            if (dto is GridGameCardDto) {
                val card = dto as GridGameCardDto
                gridCards.add(card)
            }
        }

        if (gridCards.isNullOrEmpty()) {
            return
        }

        val resourceDtos = gridCards[0].resourceDtoList
        // 数量过少
        if (resourceDtos == null || resourceDtos.size < 4) {
            return
        }
        val realData = resourceDtos.subList(0, 4)
        if (realData.size < 4) {
            return
        }

        /*************************** 四宫格排布*********************************/
        val rowCount = 4

        // Makes the container visible, installs a new layout manager and adapter, releases the old
        // adapter, and reports exposure for the four resources shown.
        val uiTask = {
            if (binding.recommendLayout.recommendContainer.visibility != View.VISIBLE) {
                binding.recommendLayout.recommendContainer.visibility = View.VISIBLE
            }
            val oldAdapter = binding.recommendLayout.recommendList.adapter
            val adapter = GameFaultRecommendAdapter(this, realData)
            adapter.setLaunchInfo(pkgName, startType, launchFrom)
            val rvManager = GameFaultRecommendRvManager(this, rowCount)
            binding.recommendLayout.recommendList.layoutManager = rvManager
            binding.recommendLayout.recommendList.adapter = adapter
            if (oldAdapter is GameFaultRecommendAdapter) {
                // The old adapter is released only after the list points at its replacement, and
                // only if it is a GameFaultRecommendAdapter.
                oldAdapter.release()
            }
            GameAnnounceManager.reportResourceExposure(pkgName, startType, realData)
        }

        run {
            // Posts the view work to the UI thread when called from another thread; otherwise it
            // runs at once.
            if (!isMainThread()) {
                runOnUiThread(
                    uiTask
                )
            } else {
                uiTask.invoke()
            }
        }

    }


    /**
     * Back only finishes the activity; no other screen is reached through the back stack.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onStart() {
        super.onStart()
        StatusBarHelper.applyStyle(this, true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 退出时结束整个进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here, so the default key handling never sees it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Ignores intents with no package or with the same package as the current one; only a
     * different game re-runs initData and rebinds the listeners.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        QGLog.d(TAG, "onNewIntent; task id ${taskId} , hash ${hashCode()}")
        if (intent == null) {
            return
        }
        val pkg = intent?.getStringExtra(KEY_PKG) ?: ""
        if (pkg.isEmpty()) {
            // 没有拿到游戏包名
            QGLog.d(TAG, "onNewIntent; pkg is null")
            return
        }
        if (pkg == pkgName) {
            // 同一个游戏
            QGLog.d(TAG, "onNewIntent; pkg is the same as $pkgName")
            return
        }
        initData(intent)
        bindListeners()
    }

    /**
     * Wraps every GameDto into one XGameDto inside a single GridGameCardDto, with the appId turned
     * into a string and the play type fixed at 1. An empty input still returns one card whose list
     * is empty.
     */
    fun convertToCards(gameDto: List<GameDto>): List<CardDto> {
        var gridDto = GridGameCardDto()
        var resourceDtos = ArrayList<ResourceDto>()
        for (e in gameDto) {
            var one = XGameDto()
            var gameInfo = IGameEngineHelper.GameInfo()
            gameInfo!!.setPkgName(e.pkgName);
            gameInfo!!.setGameName(e.name);
            gameInfo!!.setIconUrl(e.iconUrl);
            gameInfo!!.setAppId("" + e.appId);
            gameInfo!!.setVid(e.getvId());
            gameInfo!!.setPlayType(1);
            one!!.setGameInfo(gameInfo)
            resourceDtos.add(one)
        }
        gridDto.resourceDtoList = resourceDtos

        return listOf(gridDto)
    }

}
