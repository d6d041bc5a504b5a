package app.core

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.nearme.instant.quickgame.R
import com.nearme.instant.quickgame.announce.GameAnnounceManager
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.card.ResourceDto
import com.nearme.play.sdk.card.XGameDto

/**
 * The fault page's recommended games, icon and name each; a tap reports the click for the page's
 * game and starts the tapped game through the engine helper, with the page's launch info.
 */
class GameFaultRecommendAdapter(private var activity: Activity?, private var games: List<ResourceDto>) :
    RecyclerView.Adapter<GameFaultRecommendAdapter.Holder>() {
    private var pkgName: String? = null
    private var startType = 0
    private var launchFrom: String? = null

    fun setLaunchInfo(pkgName: String?, startType: Int, launchFrom: String?) {
        this.pkgName = pkgName
        this.startType = startType
        this.launchFrom = launchFrom
    }

    /** Lets go of the page and its games once another adapter has replaced this one. */
    fun release() {
        activity = null
        games = emptyList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.game_fault_recommend_item, parent, false))

    override fun getItemCount(): Int = games.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val game = games[position] as? XGameDto ?: return
        val info = game.gameInfo
        Glide.with(holder.icon).load(info.iconUrl).into(holder.icon)
        holder.name.text = info.gameName
        holder.itemView.setOnClickListener {
            GameAnnounceManager.reportGameIconClick(pkgName, startType, 0, game)
            InstantGameSDK.getGameEngineHelper()?.startQuickGame(info,
                hashMapOf<String, Any>("g_intent_params" to hashMapOf<String, Any?>("E_launch_info" to launchFrom)))
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.gameIcon)!!
        val name: TextView = view.findViewById(R.id.gameTitle)!!
    }
}
