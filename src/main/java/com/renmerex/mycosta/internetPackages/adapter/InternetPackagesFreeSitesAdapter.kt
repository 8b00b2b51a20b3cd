package com.renmerex.mycosta.internetPackages.adapter

import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.internetPackages.model.InternetPackagesFreeSiteItemModelView
import com.renmerex.mycosta.utils.SpannableUtils
import com.renmerex.mycosta.widget.CostaTextView

class InternetPackagesFreeSitesAdapter : RecyclerView.Adapter<InternetPackagesFreeSitesAdapter.ItemViewHolder>()
{
    private var dataSet: ArrayList<InternetPackagesFreeSiteItemModelView> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_internet_package_freesites_detail_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int
    {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int)
    {
        // Whether an item is last is decided at bind time. Because updateDatSet redraws every row,
        // the separators stay correct after the list changes size.
        return holder.bind(dataSet[position], position == dataSet.size - 1)
    }

    /**
     * Replaces the whole list and rebinds every row. An empty list shows no chips.
     */
    fun updateDatSet(dataSet: ArrayList<InternetPackagesFreeSiteItemModelView>)
    {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)

        this.notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        fun bind(item: InternetPackagesFreeSiteItemModelView, isLastItem: Boolean)
        {
            itemView.findViewById<CostaTextView>(R.id.internetPackagesFreeSiteDetailItemText)!!.apply()
            {
                // The title is set through SpannableUtils.underlineText rather than assigned
                // directly.
                SpannableUtils.underlineText(this, item.title)


                // recycled holders must show the separator again when they are not last
                itemView.findViewById<ImageView>(R.id.internetPackagesFreeSiteDetailItemSeparator)!!.visibility = if (isLastItem) View.GONE else View.VISIBLE

                setOnClickListener {
                    try
                    {
                        var siteURL = item.link

                        siteURL = if (!siteURL.startsWith("http://") && !siteURL.startsWith("https://")) "http://$siteURL" else siteURL
                        // If no installed app handles the intent, startActivity throws. The catch
                        // below then swallows the error and the tap does nothing.
                        ContextCompat.startActivity(it.context, Intent(Intent.ACTION_VIEW, Uri.parse(siteURL)), null)
                    }
                    catch (ex: Exception)
                    {
                        // links that can't be opened are ignored
                    }
                }
            }
        }
    }
}
