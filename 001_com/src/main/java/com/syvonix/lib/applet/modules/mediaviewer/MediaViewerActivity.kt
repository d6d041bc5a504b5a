package com.syvonix.lib.applet.modules.mediaviewer

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.imageloader.loadImage

/**
 * Shows the images or videos handed in as mediaData (startMediaViewerActivity), one a page from the item at
 * index; a video shows its poster. A tap closes the viewer.
 */
class MediaViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val media = intent.getParcelableArrayListExtra<MediaViewerData>("mediaData").orEmpty()
        val pages = RecyclerView(this)
        pages.setBackgroundColor(Color.BLACK)
        pages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(pages)
        pages.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setOnClickListener { finish() }
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = media[position]
                val image = holder.itemView as ImageView
                image.setImageDrawable(null)
                loadImage(this@MediaViewerActivity, image, if (item.type == 2) item.poster else item.url)
            }

            override fun getItemCount() = media.size
        }
        pages.scrollToPosition(intent.getIntExtra("index", 0))
        setContentView(pages)
    }
}
