/*
 * Pages through gallery items in a ViewPager, inflating one big-image page per position and
 * handing the inflated view back as the page key. Videos show their thumbnail with the video icon
 * container and open ExcursionVideoActivity when tapped. Images load from their path and ignore
 * taps. isViewFromObject and destroyItem both cast the key to LinearLayout, so the root of
 * view_gallery_big_image has to be a LinearLayout.
 */
package com.renmerex.mycosta.excursion.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.ui.ExcursionVideoActivity
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.excursions.GalleryItemData
import com.renmerex.mycosta.utils.ImageCache

class GalleryBigImagePagerAdapter(var mContext: Context) : PagerAdapter() {

   private var mData: ArrayList<GalleryItemData> = arrayListOf()

    fun updateData(list: ArrayList<GalleryItemData>){

        mData = list
        // With the default getItemPosition, pages that already exist are not rebuilt by this call;
        // only the page count and newly created pages follow the new list.
        notifyDataSetChanged()

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {

        return view == `object` as LinearLayout

    }

    override fun getCount() = mData.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val itemView = LayoutInflater.from(mContext).inflate(R.layout.view_gallery_big_image, container, false)

        val url = if (mData[position].isVideo) {

            mData[position].thumbPath

        } else {

            mData[position].path

        }

        // The placeholder drawable is shown until the image finishes loading.
        ImageCache.getInstance().loadImageWithPlaceholder(itemView.findViewById<ImageView>(R.id.bigImage), url, mContext.getDrawable(R.drawable.pop_up_join_costa_club_placeholder))

        if(mData[position].isVideo){

            itemView.findViewById<LinearLayout>(R.id.containerVideoIcon).visible()

        } else{

            itemView.findViewById<LinearLayout>(R.id.containerVideoIcon).gone()

        }

        itemView.findViewById<LinearLayout>(R.id.rootBigImage).setOnClickListener  {

            // Taps on image pages do nothing; only video pages react.
            if(mData[position].isVideo){

                ExcursionVideoActivity.start(itemView.context, mData[position].thumbPath, mData[position].path)

            }

        }

        // Under the PagerAdapter contract, instantiateItem must attach the page to the container
        // itself before returning its key.
        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container.removeView(`object` as LinearLayout)

    }
}
