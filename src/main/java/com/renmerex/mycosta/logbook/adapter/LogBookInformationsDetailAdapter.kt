/*
 * Shows each PPAAsset as one detail row with hours, a payment label, title, subtitle and
 * description. Every row uses the same layout. The title and description prefer the asset's own
 * value and fall back to the entity returned by aemAssetEntity() when that value is empty.
 */
package com.renmerex.mycosta.logbook.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.aemAssetEntity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.showHourLabel
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.logbook.PPAAsset
import com.renmerex.mycosta.utils.CollectionUtils
import kotlinx.android.synthetic.main.logbook_information_detail.view.*

class LogBookInformationsDetailAdapter(private val mData: List<PPAAsset>) : RecyclerView.Adapter<LogBookInformationsDetailAdapter.ItemViewHolder>() {

    private val TYPE_ITEM_INFORMATION_DETAIL = R.layout.logbook_information_detail

    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM_INFORMATION_DETAIL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        return InformationDetailViewHolderGroup(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Holders are marked as not recyclable, so each bound row keeps its own views. bind still
        // resets every field before filling it.
        holder.setIsRecyclable(false)
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(itemModelView: PPAAsset)
    }

    private inner class InformationDetailViewHolderGroup(itemView: View) : ItemViewHolder(itemView) {
        override fun bind(itemModelView: PPAAsset) {
            // reset
            itemView.hours.text = ""
            // Clearing every field first means a branch below that sets nothing leaves the field
            // empty instead of showing an earlier value.
            itemView.payment.gone()
            itemView.payment.text = ""
            itemView.subtitle.text = ""
            itemView.description.text = ""

            val aemAssetEntity = itemModelView.aemAssetEntity()

            itemModelView.showHourLabel(itemView.hours)
            // The label is shown only when functionalTags passes the non-empty check and contains
            // "payment". In every other case it stays hidden.
            if (!CollectionUtils.isEmpty(aemAssetEntity?.functionalTags) && aemAssetEntity!!.functionalTags.contains("payment")) {
                itemView.payment.visible()
                itemView.payment.text = currentLanguage().diaryBoardPaymentService
            } else {
                itemView.payment.gone()
            }
            // An empty own title falls back to the entity's name.
            itemView.title.text = (if (TextUtils.isEmpty(itemModelView.title)) aemAssetEntity?.name else itemModelView.title)
            // The subtitle uses only the first public area. Name "Deck 5" with position "Aft"
            // gives "Deck 5, Aft", an empty position gives just the name, and an empty name gives
            // just the position. With no area, the subtitle stays empty.
            var subTitle = ""
            if (!CollectionUtils.isEmpty(itemModelView.aemShipPublicArea)) {
                val info = itemModelView.aemShipPublicArea?.firstOrNull()
                if (info != null) {
                    subTitle = info.name
                    if (!TextUtils.isEmpty(info.name)) {
                        if (!TextUtils.isEmpty(info.positionDescription))
                            subTitle += ", " + info.positionDescription
                    } else
                        subTitle = info.positionDescription
                }
            }
            itemView.subtitle.text = subTitle
            // The description is rendered as HTML. An empty or null own description falls back to
            // the entity's shortDescription, and to "" when that is missing too.
            if (TextUtils.isEmpty(itemModelView.description)) {
                itemView.description.setTextViewHTML(aemAssetEntity?.shortDescription ?: "")
            } else
                itemView.description.setTextViewHTML(itemModelView.description ?: "")
        }
    }
}
