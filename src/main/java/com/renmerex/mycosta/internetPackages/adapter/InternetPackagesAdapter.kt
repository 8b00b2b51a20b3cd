/*
 * Shows one list that mixes three kinds of rows: package categories, a voucher banner and a block
 * of free sites. Each model's type string is mapped to a view type constant, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the model to that holder's
 * bind, which casts it to its concrete model class. Category rows hold a nested vertical list of
 * packages and pass this adapter's listener down to it, so package taps reach whoever built this
 * adapter. Data only comes in through updateDataSet, which replaces the whole list and redraws
 * every row.
 */
package com.renmerex.mycosta.internetPackages.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.fromHtmlModeCompact
import com.renmerex.mycosta.internetPackages.model.AInternetPackagesModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryItemModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesFreeSiteModelView
import com.renmerex.mycosta.internetPackages.model.InternetPackagesVoucherItemModelView
import com.renmerex.mycosta.internetPackages.ui.InternetPackagesVoucherActivity
import com.renmerex.mycosta.utils.CostaTextUtils
import com.renmerex.mycosta.widget.CostaTextView

/**
 * The listener is used only by category rows, which forward it to their nested package adapters.
 */
class InternetPackagesAdapter(val listener: IInternetPackagesAdapter) : RecyclerView.Adapter<InternetPackagesAdapter.AItemViewHolder>()
{

    /**
     * The list is never reassigned, only cleared and refilled, so later changes to a caller's list
     * do not reach the rows.
     */
    private var dataSet: ArrayList<AInternetPackagesModelView> = ArrayList()


    override fun getItemViewType(position: Int): Int
    {
        // The type string must match one of these three values exactly, for example "voucher_item"
        // gives TYPE_VOUCHER. Any other value throws. A new row kind therefore needs a constant, a
        // branch here, a branch in onCreateViewHolder and a holder.
        return when (dataSet[position].type)
        {
            "category_item" -> TYPE_CATEGORY
            "voucher_item" -> TYPE_VOUCHER
            "freeSites_item" -> TYPE_FREESITES
            else -> throw RuntimeException("InternetPackagesCategoryAdapter type not supported: ${dataSet[position].type}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AItemViewHolder
    {
        // viewType always comes from getItemViewType, so this else branch is reached only if the
        // two mappings stop matching.
        return when (viewType)
        {
            TYPE_CATEGORY ->
            {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_internet_package_category_item, parent, false)
                CategoryItemViewHolder(view, listener)
            }

            TYPE_VOUCHER ->
            {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_internet_package_voucher_item, parent, false)
                VoucherItemViewHolder(view)
            }

            TYPE_FREESITES ->
            {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_internet_package_freesites_item, parent, false)
                FreeSitesItemViewHolder(view)
            }
            else -> throw RuntimeException("InternetPackagesCategoryAdapter viewType not supported: $viewType")
        }
    }

    override fun getItemCount(): Int
    {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: AItemViewHolder, position: Int)
    {
        // The holder was built for this position's view type, so its cast succeeds only when the
        // model's class agrees with its type string. Otherwise bind throws a ClassCastException.
        return holder.bind(dataSet[position])
    }

    /**
     * The rows are replaced, not appended, and every row is redrawn. An empty list leaves the view
     * with no rows.
     */
    fun updateDataSet(dataSet: ArrayList<AInternetPackagesModelView>)
    {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)

        this.notifyDataSetChanged()
    }

    class CategoryItemViewHolder(itemView: View, val listener: InternetPackagesAdapter.IInternetPackagesAdapter) : AItemViewHolder(itemView)
    {
        /**
         * Each category holder creates one nested adapter and keeps it. Rebinding to another
         * category only swaps that adapter's data.
         */
        private val internetPackageItemAdapter = InternetPackagesCategoryDetailItemAdapter(listener)

        /**
         * The layout manager and adapter are wired once per holder here, not in bind, so recycling
         * a row does not rebuild the nested list.
         */
        init
        {
            // list of internet packages
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.internetPackageCategoryRV)!!
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = internetPackageItemAdapter
        }

        override fun bind(item: AInternetPackagesModelView)
        {
            val category = item as InternetPackageCategoryItemModelView
            // The packages are copied into a new ArrayList because the nested adapter's
            // updateDataSet only accepts that type.
            this.internetPackageItemAdapter.updateDataSet(ArrayList(category.packagesList))

            // set category description
            val categoryDescription = itemView.findViewById<CostaTextView>(R.id.internetPackageCategoryDescription)!!
            // Unlike the title, the description goes through CostaTextUtils.customizeHtmlTags and
            // fromHtmlModeCompact instead of being set as plain text.
            categoryDescription.fromHtmlModeCompact(CostaTextUtils.customizeHtmlTags(category.description))

            // set category title
            val categoryTitle = itemView.findViewById<CostaTextView>(R.id.internetPackageCategoryTitle)!!
            categoryTitle.text = category.title
        }
    }

    class VoucherItemViewHolder(itemView: View) : AItemViewHolder(itemView)
    {
        override fun bind(item: AInternetPackagesModelView)
        {
            val voucher = item as InternetPackagesVoucherItemModelView

            // voucher description
            val description = itemView.findViewById<CostaTextView>(R.id.internetPackageVoucherItemDescription)!!
            description.text = voucher.description

            // voucher title
            val title = itemView.findViewById<CostaTextView>(R.id.internetPackageVoucherItemTitle)!!
            title.text = voucher.title

            // voucher button text
            itemView.findViewById<CostaTextView>(R.id.internetPackageVoucherItemButtonText)!!.apply()
            {
                text = voucher.buttonText

                // The click listener is set again on every bind, so a recycled row opens the image
                // of the voucher it currently shows.
                setOnClickListener()
                {
                    InternetPackagesVoucherActivity.start(itemView.context, voucher.imageUrl)
                }
            }
        }
    }

    class FreeSitesItemViewHolder(itemView: View) : AItemViewHolder(itemView)
    {
        private val freeSiteAdapter = InternetPackagesFreeSitesAdapter()

        init
        {
            // list of free sites
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.internetPackagesFreeSitesRV)!!
            // Chips are laid out in centred horizontal rows. Scrolling is turned off here, so the
            // nested list does not scroll on its own.
            recyclerView.layoutManager = ChipsLayoutManager.newBuilder(recyclerView.context)
                    .setScrollingEnabled(false)
                    .setGravityResolver { Gravity.CENTER }
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(1)
                    .build()
            recyclerView.adapter = freeSiteAdapter
        }

        override fun bind(item: AInternetPackagesModelView)
        {
            val freesites = item as InternetPackagesFreeSiteModelView

            // free sites title
            val description = itemView.findViewById<CostaTextView>(R.id.internetPackageFreesitesTitle)!!
            // The heading text comes from the current language, not from the model. The model
            // supplies only the list of sites.
            description.text = currentLanguage().getiPackagesFreeSites()

            freeSiteAdapter.updateDatSet(ArrayList(freesites.freeSiteList))
        }
    }

    abstract class AItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        abstract fun bind(item: AInternetPackagesModelView)
    }

    companion object
    {
        // These values only need to be distinct from each other.
        const val TYPE_CATEGORY = 1
        const val TYPE_VOUCHER = 2
        const val TYPE_FREESITES = 3
    }

    /**
     * This interface adds no methods of its own. Implementing it means implementing
     * onPackageItemClic, which the nested package lists call.
     */
    interface IInternetPackagesAdapter : InternetPackagesCategoryDetailItemAdapter.IInternetPackagesCategoryDetailItemAdapterListener
}
