/*
 * Binds picture slots for a feedback form. A slot holding a picture shows it through loadImage
 * with a visible delete button, while a placeholder slot shows the add icon and hides the delete
 * button. Taps on the image and on the delete button go to the itemClick and deleteClick lambdas
 * given by the owner. Each tap passes through a listener that blocks repeat taps for 500 ms. The
 * binder keeps no item state of its own; each bind works only from the item passed in.
 */
package com.syvonix.lib.applet.modules.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.widget.adapter.ItemViewBinder

internal class FeedbackImgAdapter(
    private val context: Context,
    private val itemClick: (FeedbackQuestionImg) -> Unit,
    private val deleteClick: (FeedbackQuestionImg) -> Unit
) : ItemViewBinder<FeedbackQuestionImg, FeedbackImgAdapter.ImgViewHolder>() {

    class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgView: ImageView = itemView.findViewById<ImageView>(R.id.tv_img)!!

        val deleteView: View = itemView.findViewById<View>(R.id.ll_delete)!!
    }

    // Disables the view for the given delay to ignore repeated taps.
    private class ImgItemClickListener(
        private val clickView: View, private val delay: Long,
        private val adapter: FeedbackImgAdapter,
        private val item: FeedbackQuestionImg
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            clickView.isClickable = false
            adapter.itemClick(item)
            clickView.postDelayed({ clickView.isClickable = true }, delay)
        }
    }

    // Disables the view for the given delay to ignore repeated taps.
    private class ImgDeleteClickListener(
        private val clickView: View, private val delay: Long,
        private val adapter: FeedbackImgAdapter,
        private val item: FeedbackQuestionImg
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            clickView.isClickable = false
            adapter.deleteClick(item)
            clickView.postDelayed({ clickView.isClickable = true }, delay)
        }
    }

    override fun onBindViewHolder(holder: ImgViewHolder, item: FeedbackQuestionImg) {
        // isImg false marks the add-picture slot; it still gets an item click below, so the owner
        // decides what tapping it does.
        if (item.isImg) {
            loadImage(
                context, holder.imgView, item.imgPath
            )
            holder.deleteView.visibility = View.VISIBLE
            // Set on every bind because recycled holders would otherwise keep the listener for the
            // item they showed before.
            holder.deleteView.setOnClickListener(
                ImgDeleteClickListener(
                    holder.deleteView, 500, this, item
                )
            )
        } else {
            holder.imgView.setImageResource(R.drawable.fin_applet_fdbk_sdk_group_detail_addmember)
            holder.deleteView.visibility = View.GONE
        }
        // With a delay of 500, a second tap on the image within half a second of the first is
        // ignored.
        holder.imgView.setOnClickListener(
            ImgItemClickListener(
                holder.imgView, 500, this, item
            )
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ImgViewHolder {
        return ImgViewHolder(
            inflater.inflate(
                R.layout.fin_applet_activity_feedback_img_item, parent, false
            )
        )
    }
}
