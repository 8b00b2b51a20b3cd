/*
 * A RecyclerView adapter that shows a fixed list of asset entities, one row each, with the
 * entity's name and thumbnail, and reacts to a tap according to the asset's type.
 * onCreateViewHolder inflates a single row layout. onBindViewHolder hands the entity at that
 * position to the holder's bind, which fills the views and installs the click handler. A tap
 * records an analytics event carrying the asset id, then opens the gallery, the video player or an
 * outside viewer. The click paths cast the row's context to Activity, so rows must be inflated
 * from an Activity context.
 */
package com.renmerex.mycosta.logbook.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.ui.ExcursionVideoActivity
import com.renmerex.mycosta.excursion.ui.GalleryActivity
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.logbook.AemAssetEntity
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView

/**
 * The list is read by every bind and by getItemCount, so the row count always equals its size.
 */
class AttachmentAssetAdapter(private val mData: List<AemAssetEntity>) : RecyclerView.Adapter<AttachmentAssetAdapter.EventDiaryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventDiaryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.attachment_asset_item, parent, false)
        return EventDiaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventDiaryViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
    return mData.size
    }

    inner class EventDiaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(aemAssetEntity: AemAssetEntity) {
            itemView.findViewById<CostaTextView>(R.id.title).text = aemAssetEntity.name
            // A null or empty thumbnail URL is passed on as an empty string, both to the image
            // loader and, on tap, to the video screen.
            val urlThumbnail = if (TextUtils.isEmpty(aemAssetEntity.urlThumbnail)) "" else aemAssetEntity.urlThumbnail
            ImageCache.getInstance().loadAsymmetricImageForDiaryWithPlaceHolder(itemView.context,
                                                                                itemView.findViewById<ImageView>(R.id.bkgImage),
                                                                                urlThumbnail, R.drawable.placeholder_event_list)
            // The listener is replaced on every bind, so a recycled row always acts on the entity
            // it currently shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The match is exact and case-sensitive: any other type value, including null,
                    // makes the tap do nothing, with no tracking and no navigation.
                    when (aemAssetEntity.type) {
                        "Image"    -> {
                            // The gallery takes a list of routes, so a single-entry list holding
                            // only this asset's URL is built.
                            val imagesIconRouteList = ArrayList<String>()
                            imagesIconRouteList.add(aemAssetEntity.url)
                            val assetId = aemAssetEntity.id
                            (itemView.context as Activity).track(AnalyticsEvent.trackDiaryGalleryImage(assetId))
                            GalleryActivity.startActivity(itemView.context as Activity, imagesIconRouteList, aemAssetEntity.name, GalleryActivity.Type.DIARY)
                        }
                        "Video"    -> {
                            val assetId = aemAssetEntity.id
                            (itemView.context as Activity).track(AnalyticsEvent.trackDiaryVideo(assetId))
                            // The video screen receives the thumbnail value normalised at bind
                            // time, not the raw field.
                            ExcursionVideoActivity.start(itemView.context, urlThumbnail, aemAssetEntity.url)
                        }
                        "Document" -> {
                            // A document is handed to whichever installed app resolves a view
                            // intent for its parsed URL.
                            val assetId = aemAssetEntity.id
                            (itemView.context as Activity).track(AnalyticsEvent.trackDiaryDocument(assetId))
                            (itemView.context as Activity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(aemAssetEntity.url)))
                        }
                    }
                }

            })

        }
    }
}
