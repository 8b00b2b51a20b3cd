/*
 * Lists the packages of one category as tappable text rows showing the title, a price with two
 * decimals and an optional currency symbol. A tap passes the bound package model to the listener
 * given by the enclosing category row.
 */
package com.renmerex.mycosta.internetPackages.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.internetPackages.model.InternetPackageCategoryDetailItemModelView
import com.renmerex.mycosta.widget.CostaTextView
import java.text.DecimalFormat
import java.util.Currency

class InternetPackagesCategoryDetailItemAdapter(val listener: InternetPackagesCategoryDetailItemAdapter.IInternetPackagesCategoryDetailItemAdapterListener) : RecyclerView.Adapter<InternetPackagesCategoryDetailItemAdapter.ItemViewHolder>()
{
    private var dataSet: ArrayList<InternetPackageCategoryDetailItemModelView> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_internet_package_category_detail_item, parent, false)
        return ItemViewHolder(view, listener)
    }

    override fun getItemCount(): Int
    {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int)
    {
        return holder.bind(dataSet[position])
    }

    /**
     * Clears the rows, copies in the new list and redraws every row. It is called on every bind of
     * the enclosing category row.
     */
    fun updateDataSet(dataSet: ArrayList<InternetPackageCategoryDetailItemModelView>)
    {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
        this.notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View, val listener: IInternetPackagesCategoryDetailItemAdapterListener) : RecyclerView.ViewHolder(itemView)
    {
        @SuppressLint("SetTextI18n")
        fun bind(item: InternetPackageCategoryDetailItemModelView)
        {
            itemView.findViewById<CostaTextView>(R.id.internetPackageItemText)!!.apply()
            {
                // A null or empty currency code shows no symbol. Otherwise the code is resolved
                // with Currency.getInstance, which throws IllegalArgumentException for a code it
                // does not recognise.
                val currencySymbol: String = if (item.currency.isNullOrEmpty())
                {
                    ""
                }
                else
                {
                    val currency: Currency = Currency.getInstance(item.currency)
                    "${currency.symbol}"

                }
                // The price always shows two decimals and at least one integer digit: 5 becomes
                // "5.00", 12.5 becomes "12.50" and 0.5 becomes "0.50".
                val costWithDecimal = DecimalFormat("#0.00").format(item.unitPrice.toFloat())
                // For example, "Daily - 5.00 €". With no currency the text ends in a trailing
                // space.
                text = "${item.packageTitle} - $costWithDecimal ${currencySymbol}"

                setOnClickListener()
                {
                    // The listener is set again on each bind, so a recycled row reports the model
                    // it currently shows.
                    listener.onPackageItemClic(item)
                }
            }
        }
    }

    interface IInternetPackagesCategoryDetailItemAdapterListener
    {
        fun onPackageItemClic(item: InternetPackageCategoryDetailItemModelView)
    }
}
