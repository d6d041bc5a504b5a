package com.syvonix.lib.applet.modules.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.widget.adapter.ItemViewBinder

/**
 * Binds each FeedbackSubType to a row and reports the tapped one through itemClick.
 */
internal class FeedbackTypeAdapter(
    private val context: Context, private val itemClick: (FeedbackSubType) -> Unit
) : ItemViewBinder<FeedbackSubType, FeedbackTypeAdapter.TypeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeViewHolder {
        return TypeViewHolder(
            inflater.inflate(R.layout.fin_applet_activity_feedback_type_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TypeViewHolder, item: FeedbackSubType) {
        // The title is resolved through getLocalResString with this adapter's context.
        holder.typeText.text = getLocalResString(context, item.titleRes)

        val itemView = holder.itemView
        // The listener is recreated on every bind so a recycled row reports its current item.
        itemView.setOnClickListener(TypeItemClickListener(itemView, 500, this, item))
    }

    class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val typeText: TextView = itemView.findViewById<TextView>(R.id.tv_question_type)!!

    }

    // Disables the view for the given delay to ignore repeated taps.
    class TypeItemClickListener(
        private val clickView: View,
        private val delay: Long,
        private val adapter: FeedbackTypeAdapter,
        private val item: FeedbackSubType
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Blocks repeat taps for delay milliseconds; with 500 a second tap within half a
            // second is ignored, so the submit screen opens once.
            clickView.isClickable = false
            adapter.itemClick(item)
            clickView.postDelayed({ clickView.isClickable = true }, delay)
        }
    }
}
