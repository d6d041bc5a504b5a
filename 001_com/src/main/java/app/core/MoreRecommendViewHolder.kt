/*
 * Holds one recommendation row's icon and name views, looked up once at construction; a layout
 * missing either id fails with an exception right away.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.instant.quickgame.R

class MoreRecommendViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view) {

    var icon: ImageView = view.findViewById<ImageView>(R.id.ivMoreRecommendIcon)!!
    var name: TextView = view.findViewById<TextView>(R.id.tvMoreRecommendName)!!
}
